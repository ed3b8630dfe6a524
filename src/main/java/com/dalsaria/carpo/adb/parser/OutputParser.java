/*
 * Base for the output parsers: parse strips leading adb daemon notice lines and hands the rest to
 * the subclass, and appendOutput lets a subclass store all remaining lines as errMsg.
 */
package com.dalsaria.carpo.adb.parser;

import com.dalsaria.carpo.adb.bean.BaseCmdBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 对命令执行结果进行分析
 */
public abstract class OutputParser<T extends BaseCmdBean> {

    public abstract T parseOutput(List<String> paths);

    private static final String PS_DAEMON = "* daemon";

    // 移除开头连续的 daemon 提示行
    private void removeDaemonLines(List<String> paths) {
        int i = 0;
        List<Integer> linesToRemove = new ArrayList<>();
        Iterator<String> iterator = paths.iterator();
        // Stops at the first line not starting with * daemon, so only a leading run is counted and
        // later daemon lines stay.
        while (iterator.hasNext() && iterator.next().startsWith(PS_DAEMON)) {
            linesToRemove.add(new Integer(i));
            i++;
        }
        for (Integer ln : linesToRemove) {
            // Removing index 0 once per counted line works because the counted lines form a prefix
            // of the list.
            paths.remove(0);
        }
    }

    public T parse(List<String> paths) {
        T output = null;
        if (paths != null && !paths.isEmpty()) {
            removeDaemonLines(paths);
            output = parseOutput(paths);
        }
        return output;
    }

    public void appendOutput(List<String> paths, T output) {
        StringBuffer errOut = new StringBuffer();
        for (String s : paths) {
            errOut.append(s);
        }
        output.setErrMsg(errOut.toString());
    }
}
