/*
 * Reads X.509 certificate serial numbers in two ways: from the signed manifest entry of an APK
 * file, and from the first signature of an installed package. CertificateVerifier compares the two
 * strings to decide whether an update carries the installed app's certificate. Both public methods
 * return null instead of throwing when anything fails.
 */
package com.dalsaria.carpo.verify.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dalsaria.carpo.util.PackageUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 签名信息读取工具类
 */
public class SignatureUtils {
    /**
     * 获取证书序列号
     *
     * @param filePath
     * @return
     */
    public static String getApkSerial(String filePath) {
        try (JarFile jarFile = new JarFile(filePath)) {
            JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
            byte[] readBuffer = new byte[8192];
            // Only the first certificate is used. It is parsed again through CertificateFactory to
            // get an X509Certificate, whose serial is returned as a decimal string.
            Certificate[] certs = readCertificates(jarFile, je, readBuffer);
            if (certs != null) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certs[0].getEncoded()));
                return x509Cert.getSerialNumber().toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static Certificate[] readCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer) {
        try (InputStream is = jarFile.getInputStream(je)) {
            // 读完整个条目，证书才会被校验并可获取
            while (is.read(readBuffer, 0, readBuffer.length) != -1) ;
            is.close();
            // getCertificates gives null for an unsigned entry, which makes getApkSerial return
            // null.
            return je != null ? je.getCertificates() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取签名的证书序列号
     *
     * @param context     上下文
     * @param packageName
     * @return
     */
    public static String getSignatureSerial(Context context, String packageName) {
        try {
            PackageInfo info = PackageUtils.getPackageInfo2(context, packageName, PackageManager.GET_SIGNATURES);
            // Only the first signer is used. If the package is absent, info is null and the
            // exception this raises is caught, giving null.
            Signature sign = info.signatures[0];
            byte[] signature = sign.toByteArray();
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream bais = new ByteArrayInputStream(signature);
            X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(bais);
            // Decimal BigInteger text, the same format as getApkSerial, so the two serials can be
            // compared as strings.
            return cert.getSerialNumber().toString();
        } catch (Exception e) {
        }
        return null;
    }
}
