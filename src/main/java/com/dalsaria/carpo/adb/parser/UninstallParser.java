package com.dalsaria.carpo.adb.parser;

import com.dalsaria.carpo.adb.bean.UninstallBean;

import java.util.List;

/**
 * 对命令执行结果进行分析
 */
public class UninstallParser extends OutputParser<UninstallBean> {

    @Override
    public UninstallBean parseOutput(List<String> paths) {
        UninstallBean bean = new UninstallBean();
        // Scans until the first Success or Failure line, which sets the flag; any other line
        // copies all output to errMsg and scanning continues.
        for (String path : paths) {
            if (path.startsWith("Success")) {
                bean.setSuccess(true);
                break;
            } else if (path.startsWith("Failure")) {
                bean.setSuccess(false);
                // Keeps the whole Failure line, unlike the install parser.
                bean.setErrMsg(path);
                break;
            }else {
                super.appendOutput(paths,bean);
                continue;
            }
        }
        return bean;
    }
}
