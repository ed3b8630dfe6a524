/*
 * Drains a process's error stream fully and then its standard output, collecting stderr as one
 * joined string and stdout as a list of lines, and hands both to the PathsListener once per read
 * call.
 */
package com.dalsaria.carpo.adb.cmd;

import com.dalsaria.carpo.callback.PathsListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取执行过程中的进程输出，并将结果回调
 */
public class ProcessReader {

    Process process;
    PathsListener listener;

    public ProcessReader(Process p, PathsListener listener) {
        this.process = p;
        this.listener = listener;
    }

    public static ProcessReader create(Process p, PathsListener listener) {
        return new ProcessReader(p, listener);
    }

    public void read() {
        BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));

        StringBuffer errorBuffer = new StringBuffer();
        List<String> message = new ArrayList<>();

        try {
            String line;
            // 获取错误信息的buffer
            while ((line = error.readLine()) != null) {
                // Lines are appended without separators, so two stderr lines come out run
                // together.
                errorBuffer.append(line);
            }
            // 获取命令执行结果的buffer
            while ((line = input.readLine()) != null) {
                message.add(line);
            }
        } catch (IOException e) {
        } finally {
            // The listener still runs after an IOException and receives whatever lines were read
            // before it.
            if (listener != null) {
                listener.onPathsLoaded(errorBuffer.toString(), message);
            }
            try {
                error.close();
                input.close();
            } catch (IOException e) {
            }
        }
    }
}
