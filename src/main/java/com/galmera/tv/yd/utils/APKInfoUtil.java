/*
 * Reads the versionCode of a package file on disk, and asks a server for a file's size without
 * downloading the file.
 */
package com.galmera.tv.yd.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class APKInfoUtil {

    /**
     * 安装包的 versionCode；文件不是完整可读的安装包时为 0
     */
    public static int apkInfo(String path, Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 服务器上文件的大小，取不到时为 -1；不能在主线程调用
     */
    public static long getContentLength(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HEAD returns headers only, so the length comes from the Content-Length header and no
            // body is sent. A missing header also gives -1, the same as a failure.
            connection.setRequestMethod("HEAD");
            return connection.getContentLengthLong();
        } catch (IOException e) {
            return -1;
        } finally {
            if (connection != null) {
                // The connection is released on both the return path and the exception path.
                connection.disconnect();
            }
        }
    }
}
