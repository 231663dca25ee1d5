/*
 * Deletes a folder tree depth-first, so each directory is emptied before its own delete is tried.
 */
package com.galmera.tv.yd.utils;

import java.io.File;

public class FileUtil {

    /**
     * 删除目录和其中所有文件
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles gives null for a plain file or an I/O error. Then only dir.delete runs, so a
        // plain file passed in is deleted too.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirWihtFile(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
