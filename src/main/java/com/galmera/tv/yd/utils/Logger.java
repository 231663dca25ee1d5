/*
 * Routes tagged messages to logcat and, optionally, to rotating text files under a directory set
 * by setLogFileBasePath. The v, d, i, w and e entry points join their varargs with commas and pass
 * them to log. log prints through print when isPrint is set, and appends a timestamped line
 * through logToFile when isWriteLogFile is set and a base path exists. File output keeps one open
 * writer and a running character count in static state. Once the count passes maxFileSize, the
 * next write closes the writer, shifts the numbered files up and reopens the first one.
 */
package com.galmera.tv.yd.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    /**
     * Compared with fileSize, which adds characters written to the byte length the file had when
     * opened, so the limit is only approximate in bytes for non-ASCII text.
     */
    public static long maxFileSize = 500000;
    /**
     * Highest rotation index kept; the file at this index is deleted on each rotation.
     */
    public static int maxNumFiles = 50;

    /**
     * Writer for file index 1; ensureFile opens it lazily, and rotateFiles closes it and sets it
     * to null.
     */
    static BufferedWriter mOutputFile;
    static long fileSize = 0;

    static boolean isPrint = true;// 是否打印日志信息 每次手动修改
    /**
     * File output stays off unless this flag is changed; setLogFileBasePath alone does not turn it
     * on.
     */
    static boolean isWriteLogFile = false;
    public static final String PATH = Environment.getExternalStorageDirectory()
            .getPath() + "/ks/log/http/";
    private static final String FILE_NAME_SUFFIX = ".txt";

    private static String logFileBasePath;

    /**
     * Maps the Android Log level constants to labels and anything else to BADPRI; the file line
     * written by log uses the numeric level instead.
     */
    static String priorityString(int level) {
        String priority = "";
        switch (level) {
            case Log.VERBOSE:
                priority = "VERBOSE ";
                break;
            case Log.DEBUG:
                priority = "DEBUG ";
                break;
            case Log.INFO:
                priority = "INFO  ";
                break;
            case Log.WARN:
                priority = "WARN  ";
                break;
            case Log.ERROR:
                priority = "ERROR ";
                break;
            case Log.ASSERT:
                priority = "ASSERT ";
                break;
            default:
                priority = "BADPRI ";
                break;
        }
        return priority;
    }

    static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss.SSS ", Locale.getDefault());

    protected static void log(int level, Throwable t, String tag, String msg) {
        if (!isPrint && !isWriteLogFile) {
            return;
        }

        if (isPrint) {
            print(level, tag, msg);
        }

        if (isWriteLogFile) {
            if (logFileBasePath != null) {
                StringBuilder sb = new StringBuilder();
                if (msg != null) {
                    // The line starts with the numeric level, such as 4 for INFO, then the
                    // timestamp, the tag, ==> and the message.
                    sb.append(level).append(":").append(" ")
                            .append(dateFormat.format(new Date())).append(" ")
                            .append(tag).append("==>").append(msg).append("\n");

                }

                if (sb.length() > 0) {
                    logToFile(level, sb.toString());
                }
            }
        }
    }

    protected static void logToFile(int level, String msg) {
        try {
            // ensureFile runs first so rotation and lazy opening happen before the write; an
            // IOException or RuntimeException there or in the write is caught, and that message is
            // lost.
            ensureFile();
            mOutputFile.write(msg.toString());
            mOutputFile.newLine();
            mOutputFile.flush();
            // Counts only the characters of msg, not the newline written above.
            fileSize += msg.toString().length();
        } catch (IOException ex) {

        } catch (RuntimeException ex) {

        }
    }

    static void ensureFile() throws IOException {
        // Rotation happens on the write after the limit is passed, so a file can exceed
        // maxFileSize by one message.
        if (fileSize > maxFileSize) {
            rotateFiles();
        }
        if (mOutputFile == null && logFileBasePath != null) {
            // Reopens index 1 in append mode and seeds fileSize from its current length, so an
            // existing file keeps counting toward the limit after a restart or rotation.
            String filePath = makeLogFilePath(1);
            mOutputFile = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(filePath, true)));
            File file = new File(filePath);
            fileSize = file.length();
        }
    }

    static void rotateFiles() throws IOException {
        if (mOutputFile != null) {
            mOutputFile.close();
            mOutputFile = null;
        }

        // Deleting the top index first frees its name, and the loop renames from high to low so
        // each target is already vacant. With 50 files, .49 becomes .50 before .48 becomes .49,
        // and index 1 ends up as .2.
        File file = new File(makeLogFilePath(maxNumFiles));
        file.delete();
        for (int i = maxNumFiles - 1; i >= 1; i--) {
            File file2 = new File(makeLogFilePath(i));
            file2.renameTo(new File(makeLogFilePath(i + 1)));
        }
    }

    /**
     * Index 1 carries no number, so paths run kshttp_log.txt, kshttp_log.2.txt and so on inside
     * logFileBasePath.
     */
    static String makeLogFilePath(int index) {
        String suffix = "";
        if (index != 1) {
            suffix = "." + index;
        }
        return (logFileBasePath + "/kshttp_log" + suffix + FILE_NAME_SUFFIX);
    }

    /**
     * Every known level, VERBOSE and DEBUG included, goes to Log.e; an unknown level prints
     * nothing.
     */
    private static void print(int level, String tag, String msg) {
        switch (level) {
            case Log.VERBOSE:
                Log.e(tag, msg);
                break;
            case Log.DEBUG:
                Log.e(tag, msg);
                break;
            case Log.INFO:
                Log.e(tag, msg);
                break;
            case Log.WARN:
                Log.e(tag, msg);
                break;
            case Log.ERROR:
            case Log.ASSERT:
                Log.e(tag, msg);
                break;
        }
    }

    /**
     * 格式化参数
     * *
     */
    private static String logFormat(Object... msg) {
        // Each non-null argument is appended after a comma and replaceFirst drops the first comma,
        // e.g. ("a", null, 3) gives a,3; with no arguments the result is empty.
        String result = "";

        for (int i = 0; i < msg.length; i++) {
            if (msg[i] != null) {
                result += "," + msg[i];
            }
        }
        result = result.replaceFirst(",", "");
        return result;
    }

    public static void v(String TAG, Object... msg) {
        log(Log.VERBOSE, null, TAG, logFormat(msg));
    }

    public static void d(String TAG, Object... msg) {
        log(Log.DEBUG, null, TAG, logFormat(msg));
    }

    public static void i(String TAG, Object... msg) {
        log(Log.INFO, null, TAG, logFormat(msg));
    }

    public static void w(String TAG, Object... msg) {
        log(Log.WARN, null, TAG, logFormat(msg));
    }

    public static void e(String TAG, Object... msg) {
        // e logs at ASSERT, not ERROR; print treats both alike, but the file line shows 7.
        log(Log.ASSERT, null, TAG, logFormat(msg));
    }

    /**
     * @param logPath 设置日志文件目录地址
     */
    public static void setLogFileBasePath(String logPath) {
        // The path is stored before the directory is made. If mkdirs fails, later opens fail
        // inside logToFile. An already-open writer keeps its old directory until the next
        // rotation.
        logFileBasePath = logPath;

        File file = new File(logPath);
        if (!file.exists()) {
            try {
                File f = new File(logPath);
                f.mkdirs();
            } catch (RuntimeException ex) {

            }
        }
    }

    public static void logSingleFile(String fileName, String msg) {
    }

}
