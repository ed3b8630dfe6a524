/*
 * Checks CertificateVerifier's result for an apk. A package that is not yet installed passes, and
 * an update passes only with the installed certificate and a higher version. A truncated archive
 * is rejected as invalid. PackageSystem supplies the test apks and records installed packages with
 * a chosen signature.
 */
package com.dalsaria.carpo.verify.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.Signature;

import com.dalsaria.carpo.PackageSystem;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.verify.bean.VerificationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateVerifierTest {

    /**
     * Reads the manifest entry to its end first, because a JarEntry reports its certificates only
     * after its data has been read and checked; the first certificate is returned as the signer.
     */
    private static Signature signer(String apkPath) throws Exception {
        try (JarFile jar = new JarFile(apkPath)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            jar.getInputStream(entry).readAllBytes();
            return new Signature(entry.getCertificates()[0].getEncoded());
        }
    }

    private VerificationBean verify(String path) {
        return new CertificateVerifier("t", path, RuntimeEnvironment.getApplication(), "").buildResult();
    }

    @Test
    public void anUpdateNeedsTheSameCertificateAndAHigherVersion() throws Exception {
        PackageSystem system = new PackageSystem(RuntimeEnvironment.getApplication());
        String v1 = system.apk("one_v1.apk");
        String v2 = system.apk("one_v2.apk");
        // Nothing is installed yet, so the first version passes.
        assertTrue(verify(v1).isVerified());

        system.install(v1, signer(v1));
        VerificationBean update = verify(v2);
        assertTrue(update.isVerified());
        assertEquals("com.carpo.test.one", update.getPackageName());
        // Verifying the installed version again fails with the code-lower type, because its
        // version is not above the installed one.
        VerificationBean same = verify(v1);
        assertFalse(same.isVerified());
        assertEquals(EmInstallerFailedType.INSTALL_FAILED__CODE_LOWER, same.getFailType());

        // Replaces the installed record with a different signature, so the same v2 now fails
        // verification.
        system.install(v1, new Signature("3082"));
        assertEquals(EmInstallerFailedType.INSTALL_FAILED_VERIFICATION_FAILURE, verify(v2).getFailType());
    }

    @Test
    public void aBrokenApkIsReportedAsInvalid() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.apk");
        // Only a zip local-header signature plus one byte, so the archive cannot be read.
        Files.write(broken.toPath(), new byte[]{'P', 'K', 3, 4, 0});
        VerificationBean bean = verify(broken.getPath());
        assertFalse(bean.isVerified());
        assertEquals(EmInstallerFailedType.INSTALL_FAILED_INVALID_APK, bean.getFailType());
        assertEquals("apk file not complete.", bean.getFailMsg());
    }
}
