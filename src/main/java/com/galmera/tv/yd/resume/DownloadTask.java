/*
 * Runs on an AsyncTask background thread. It checks the network, learns the file size with a HEAD
 * request, then fetches only the missing tail with a Range header and appends it to the file. The
 * resulting TYPE_ code becomes one DownloadListener call on the main thread. pauseDownload and
 * cancelDownload only set volatile flags that the copy loop checks once per chunk. An AsyncTask
 * runs once, so resuming after a pause needs a new task, which picks up from the file's current
 * length.
 */
package com.galmera.tv.yd.resume;

import android.content.Context;
import android.os.AsyncTask;

import com.galmera.tv.yd.utils.NetWorkUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传下载：execute(地址, 保存的文件路径, loadType)，已有的部分从断点接着下载
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Status codes passed from doInBackground to onPostExecute; TYPE_FAILED reaches onFailed
     * through the default branch.
     */
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_PAUSED = 2;
    private static final int TYPE_CANCELED = 3;
    private static final int TYPE_DOWNLOADED = 4;
    private static final int TYPE_NETWORK = 5;

    private final DownloadListener listener;
    private final Context context;
    private volatile boolean isPaused;
    private volatile boolean isCanceled;
    private int lastProgress = -1;
    private File file;

    public DownloadTask(DownloadListener listener, Context context) {
        this.listener = listener;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(String... params) {
        if (NetWorkUtil.getNetworkState(context) == 0) {
            return TYPE_NETWORK;
        }
        file = new File(params[1]);
        long downloaded = file.exists() ? file.length() : 0;
        HttpURLConnection connection = null;
        try {
            long total = contentLength(params[0]);
            if (total <= 0) {
                return TYPE_FAILED;
            }
            // Example: a 1000-byte file already on disk for a 1000-byte total ends the task
            // without any transfer.
            if (downloaded == total) {
                return TYPE_DOWNLOADED;
            }
            // A longer local file cannot be a prefix of this download, so it is removed and the
            // download starts over.
            if (downloaded > total) {
                file.delete();
                downloaded = 0;
            }
            // the folder may have gone with a package that failed its check
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            // Any reply other than 206, e.g. from a server ignoring Range, is treated as the whole
            // file from byte 0; setLength below then drops the old bytes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloaded = 0;
            }
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Example: with 300 of 1000 bytes on disk and a 206 reply, those 300 bytes are
                // kept and the next chunk is written at offset 300.
                out.setLength(downloaded);
                out.seek(downloaded);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Flags are checked after each read but before writing it, so the file ends on
                    // a whole written chunk and its length is the next resume point.
                    if (isCanceled) {
                        return TYPE_CANCELED;
                    }
                    if (isPaused) {
                        return TYPE_PAUSED;
                    }
                    out.write(buffer, 0, n);
                    downloaded += n;
                    publishProgress((int) (downloaded * 100 / total));
                }
            }
            // A stream that ends before total bytes counts as a failure, but the bytes already
            // written remain for the next attempt.
            return downloaded == total ? TYPE_SUCCESS : TYPE_FAILED;
        } catch (Exception e) {
            e.printStackTrace();
            return TYPE_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (isCanceled && file.exists()) {
                file.delete();
            }
        }
    }

    private static long contentLength(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("HEAD");
            // A reply other than 200 yields -1, as does a 200 without a length header, and
            // doInBackground then fails.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getContentLengthLong() : -1;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only increases are forwarded, so a percent repeated across small chunks reaches the
        // listener once.
        if (values[0] > lastProgress) {
            lastProgress = values[0];
            listener.onProgress(lastProgress);
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess();
                break;
            case TYPE_DOWNLOADED:
                listener.onDownloaded();
                break;
            case TYPE_NETWORK:
                listener.onNetWork();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
            default:
                listener.onFailed();
                break;
        }
    }

    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCanceled = true;
    }
}
