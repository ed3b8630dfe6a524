/*
 * Reads pm install output in order and stops at the first line starting with Success or Failure;
 * for Failure the text after that word becomes errMsg, replacing any earlier copy of the output.
 */
package com.dalsaria.carpo.adb.parser;

import com.dalsaria.carpo.adb.bean.InstallBean;

import java.util.List;

/**
 * 对命令执行结果进行分析
 */
public class InstallParser extends OutputParser<InstallBean> {

    @Override
    public InstallBean parseOutput(List<String> paths) {
        InstallBean output = new InstallBean();

        for (String path : paths) {
            if (path.startsWith("Success")) {
                output.setSuccess(true);
                break;
            } else if (path.startsWith("Failure")) {
                String error = path.split("Failure")[1];
                output.setErrMsg(error);
                break;
            } else {
                if (path.contains("pkg:")) {
                    String[] s = path.split("/");
                    // Keeps the last slash-separated part, e.g. pkg: /data/local/tmp/app.apk gives
                    // app.apk.
                    output.setApkFileName(s[s.length - 1]);
                } else {
                    // Any other line copies all output to errMsg and scanning continues.
                    super.appendOutput(paths, output);
                    continue;
                }
            }
        }
        return output;
    }
}
