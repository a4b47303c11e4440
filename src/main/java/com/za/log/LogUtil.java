/*
 * A static logging helper. verbose, info, debug and error write to Android's Log only while
 * enabled is true. A separate group of methods appends lines to zalog.txt in a za/log folder on
 * external storage, reads it back, closes the writer and deletes the file. The writer is opened on
 * the first file write and shared until closeWriter resets it, and reader holds the last reader
 * opened. Most file methods check that external storage is mounted and report failure by returning
 * false or null.
 */
package com.za.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogUtil {

    /**
     * Off by default, so the four level methods print nothing until setEnabled(true) is called.
     */
    public static boolean enabled = false;

    public static BufferedReader reader;

    private static BufferedWriter writer;

    /**
     * Created when the class is loaded, so the folder may be made on the first use of any method
     * here.
     */
    private static File logDir = createLogDir();

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void verbose(String tag, String log) {
        if (enabled) {
            try {
                // Exceptions from Log are caught and printed so logging never interrupts the
                // caller; the other level methods do the same.
                Log.v(tag, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void info(String tag, String log) {
        if (enabled) {
            try {
                Log.i(tag, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void debug(String tag, String log) {
        if (enabled) {
            try {
                Log.d(tag, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void error(String tag, String log) {
        if (enabled) {
            try {
                Log.e(tag, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static File createLogDir() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "./za/log");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static boolean isStorageMounted() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when storage is not mounted or creating the folder throws. The result of mkdirs
     * is not checked.
     */
    private static File ensureDirectory(String path) {
        File file = null;
        if (isStorageMounted()) {
            try {
                file = new File(path);

                if (!file.exists())
                    file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    public static boolean writeLogFile(String tag, String log) {
        if (log == null) {
            return false;
        }
        // always logged, regardless of the enabled flag
        Log.d(tag, "writeLogFile:" + log);

        // The writer is opened only once. FileWriter without the append flag truncates an existing
        // file, so the first write after process start or after closeWriter starts the file fresh.
        if (writer == null && isStorageMounted()) {
            try {
                File parent = ensureDirectory(logDir.getAbsolutePath());
                String path = parent.getPath();
                String parentPath = path + File.separator;
                File file = new File(parentPath + "zalog.txt");
                writer = new BufferedWriter(new FileWriter(file));
                if (!file.exists()) {
                    LogUtil.info("ZALog", "!file.exists");
                    return false;
                }
                else {
                    LogUtil.verbose("ZALog", "file exists");
                }
            } catch (IOException e) {
                e.printStackTrace();
                writer = null;
                return false;
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(log).append("\n");

        // Each line is flushed at once, so it reaches the file even if closeWriter never runs.
        // Write errors are printed, but true is still returned.
        try {
            writer.append(sb);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static BufferedReader openLogReader() {
        // Opens a new reader on each call when storage is mounted. When storage is not mounted, it
        // returns whatever reader was stored before, which may be null.
        if (isStorageMounted()) {
            try {
                File parent = ensureDirectory(logDir.getAbsolutePath());
                String path = parent.getPath();
                String parentPath = path + File.separator;
                File file = new File(parentPath + "zalog.txt");
                if (!file.exists()) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file)));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return reader;
    }

    public static void closeWriter() {
        // Flushes and closes the writer, and clearing it makes the next writeLogFile reopen and
        // truncate the file.
        if (writer != null) {
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }

    public static boolean deleteLogFile() {
        // Returns true only if the file existed and was deleted. Any exception, or a missing file,
        // gives false.
        try {
            boolean result = false;
            File parent = ensureDirectory(logDir.getAbsolutePath());
            String path = parent.getPath();
            String parentPath = path + File.separator;
            File file = new File(parentPath + "zalog.txt");
            if (file.exists()) {
                result = file.delete();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
