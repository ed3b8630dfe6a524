/*
 * Checks that leading warning or daemon lines in install and uninstall output are skipped, so only
 * the Success or Failure line sets the result.
 */
package com.dalsaria.carpo.adb.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class InstallParserTest {

    /**
     * Returns a modifiable copy, unlike the fixed list that List.of gives.
     */
    private static List<String> output(String... lines) {
        return new ArrayList<>(List.of(lines));
    }

    @Test
    public void aWarningBeforeTheResultLineDoesNotDecideIt() {
        String warning = "WARNING: linker: libdvm.so has text relocations";
        assertTrue(new InstallParser().parse(output("* daemon started", warning, "Success")).isSuccess());
        assertFalse(new InstallParser().parse(output(warning, "Failure [INSTALL_FAILED_INVALID_APK]")).isSuccess());
        assertTrue(new UninstallParser().parse(output(warning, "Success")).isSuccess());
    }
}
