/*
 * Runs one command on a TaskExecutor thread, reads its output through ProcessReader, and reports
 * to a TaskCallback. Non-empty standard output is parsed and passed to onSuccess; otherwise the
 * stderr text, or null when there is none, goes to onFailure. Exceptions from starting the
 * process, reading it or parsing its output are reported as onFailure with the exception text.
 */
package com.dalsaria.carpo.adb.cmd;

import android.text.TextUtils;

import com.dalsaria.carpo.callback.PathsListener;
import com.dalsaria.carpo.callback.TaskCallback;
import com.dalsaria.carpo.adb.parser.OutputParser;
import com.dalsaria.carpo.executor.TaskExecutor;
import com.dalsaria.carpo.util.LibLogger;

import java.util.List;

/**
 * 执行命令，并将解析后的结果回调
 */
public class CommandTask implements Runnable {
    private OutputParser parser;
    private String command;
    private TaskCallback listener;

    private CommandTask(String command, OutputParser parser, TaskCallback listener) {
        this.parser = parser;
        this.listener = listener;
        this.command = command;
    }

    public static CommandTask create(String command, TaskCallback listener, OutputParser parser) {
        return new CommandTask(command, parser, listener);
    }

    private void execute() {
        LibLogger.logDebug("cmdTask = " + command);
        try {
            // Runtime.exec splits the string on whitespace without shell parsing, so quote
            // characters reach the program literally.
            final Process process = Runtime.getRuntime().exec(command);
            ProcessReader.create(process, new PathsListener() {
                @Override
                public void onPathsLoaded(String errorMsg, List<String> paths) {
                    // read() calls this from its finally block after both streams have been
                    // drained, so the process is only destroyed once its output is collected.
                    if (process != null) {
                        // 结束进程
                        process.destroy();
                    }
                    // Success is decided by standard output alone: any stdout line sends the
                    // result to the parser even when stderr text is present.
                    if (paths != null && !paths.isEmpty()) {
                        LibLogger.logDebug("messsage size= " + paths.size());
                        if (listener != null) {
                            if (parser != null) {
                                // An exception thrown while parsing propagates out of read() and
                                // is reported by the catch below as onFailure.
                                Object o = parser.parse(paths);
                                listener.onSuccess(o);
                            } else {
                                listener.onSuccess(null);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if (listener != null) {
                                listener.onFailure(errorMsg);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(null);
                            }
                        }
                    }
                }
            }).read();
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(e.toString());
            }
        }
    }

    /**
     * Returns at once; the command runs later on a TaskExecutor thread.
     */
    public void submit() {
        TaskExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        execute();
    }
}
