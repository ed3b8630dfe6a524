/*
 * Ignores the command output and returns an empty BaseCmdBean, for commands where only whether
 * output appeared matters.
 */
package com.dalsaria.carpo.adb.parser;

import com.dalsaria.carpo.adb.bean.BaseCmdBean;

import java.util.List;

/**
 * 对命令执行结果进行分析
 */
public class PlainParser extends OutputParser<BaseCmdBean> {

    @Override
    public BaseCmdBean parseOutput(List<String> paths) {
        BaseCmdBean output = new BaseCmdBean();
        return output;
    }
}
