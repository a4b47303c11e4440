/*
 * Stores one object per file with ObjectOutputStream and reads it back with ObjectInputStream. The
 * dir is created on save, and every method locates the file by the same dir and fileName pair.
 */
package com.minofen.appbasemodule.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects kept as Java-serialized files named fileName inside dir. The value must be
 * Serializable; failures are printed and reported as false or null.
 */
public class CacheFileUtils {

    public static boolean saveObject(String dir, String fileName, Object value) {
        ObjectOutputStream out = null;
        try {
            File folder = new File(dir);
            // mkdirs also creates any missing parents; an existing file of the same name is
            // overwritten.
            folder.mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(new File(folder, fileName)));
            out.writeObject(value);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean exists(String dir, String fileName) {
        return new File(dir, fileName).isFile();
    }

    /**
     * Null when there is no such file or it cannot be read back.
     */
    public static Object readObject(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A stored null and a failed read both come back as null, so callers cannot tell them
            // apart.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean delete(String dir, String fileName) {
        File file = new File(dir, fileName);
        // Returns false both when the file is absent and when deletion fails.
        return file.exists() && file.delete();
    }

    /**
     * Close errors are swallowed so they do not replace the result already returned.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
