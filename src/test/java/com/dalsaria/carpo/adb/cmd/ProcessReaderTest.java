/*
 * Checks that ProcessReader reports to its callback exactly once when the process's standard
 * output fails on its first read and its error stream holds one line.
 */
package com.dalsaria.carpo.adb.cmd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ProcessReaderTest {

    @Test
    public void aReadErrorGivesOneResult() {
        // Stub process with exit code 1, an output stream that discards writes, and a stdout that
        // throws on every read.
        Process process = new Process() {
            public OutputStream getOutputStream() {
                return OutputStream.nullOutputStream();
            }

            public InputStream getInputStream() {
                return new InputStream() {
                    public int read() throws IOException {
                        throw new IOException("broken pipe");
                    }
                };
            }

            public InputStream getErrorStream() {
                return new ByteArrayInputStream("error: closed\n".getBytes());
            }

            public int waitFor() {
                return 1;
            }

            public int exitValue() {
                return 1;
            }

            public void destroy() {
            }
        };
        List<String> results = new ArrayList<>();
        // The callback joins its two arguments, so "error: closed[]" means the error line without
        // its newline followed by an empty line list.
        ProcessReader.create(process, (error, lines) -> results.add(error + lines)).read();
        assertEquals(List.of("error: closed[]"), results);
    }
}
