/*
 * Opens a local file in another app. The MIME type is guessed from the extension, the file is
 * exposed through the app's FileProvider authority, and a toast appears when no app can handle it.
 */
package com.galmera.tv.yd.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.galmera.tv.yd.App;

import java.io.File;
import java.util.Locale;

/**
 * 用其他应用打开文件
 */
public class CallOtherOpeanFile {

    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Without a dot, lastIndexOf gives -1 and the whole name becomes the extension, so
        // "README" gives "readme". ROOT lower-casing maps "PDF" to "pdf" in every locale.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri uri = FileProvider.getUriForFile(context, App.fileProvider, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the target app open the content URI. NEW_TASK lets a context that is
        // not an activity start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开此文件的应用");
        }
    }
}
