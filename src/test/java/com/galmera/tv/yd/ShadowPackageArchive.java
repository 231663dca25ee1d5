package com.galmera.tv.yd;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The device's package parser for archives: Robolectric reads a package's manifest but cannot
 * check its signature, so the signers of a v1-signed (JAR-signed) package are read here with the
 * JDK, as the device would report them.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowPackageArchive extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(archiveFilePath, flags & ~PackageManager.GET_SIGNATURES);
        if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
            info.signatures = signers(archiveFilePath);
        }
        return info;
    }

    static Signature[] signers(String path) {
        try (JarFile jar = new JarFile(path, true)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(new byte[8192]) != -1) {
                        // reading the entry checks its digest against the signature
                    }
                }
                Certificate[] certificates = entry.getCertificates();
                if (certificates == null) {
                    return null;
                }
                return new Signature[]{new Signature(certificates[0].getEncoded())};
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
