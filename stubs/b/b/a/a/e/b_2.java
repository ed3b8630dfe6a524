// Stand-in for the HTTP request library (not served): IO helper.
package b.b.a.a.e;

import java.io.Closeable;
import java.io.IOException;

public class b_2 {
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
