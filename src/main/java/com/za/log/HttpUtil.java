package com.za.log;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffer of recorded events, each a URL query string ("event=click&code=99&..."). saveUrlBuffer
 * moves them into the SDK log file (LogUtil.writeLogFile, read back with openLogReader).
 */
public class HttpUtil {
    private static final List<String> urlBuffer = new ArrayList<>();

    public static void addUrl(String query) {
        synchronized (urlBuffer) {
            urlBuffer.add(query);
        }
    }

    /**
     * Writes every buffered event as one line of the log file and empties the buffer. While
     * external storage is not mounted (the log file lives there) the events stay buffered.
     */
    public static void saveUrlBuffer() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        synchronized (urlBuffer) {
            while (!urlBuffer.isEmpty()) {
                if (!LogUtil.writeLogFile("HttpUtil", urlBuffer.get(0))) {
                    return;
                }
                urlBuffer.remove(0);
            }
        }
    }
}
