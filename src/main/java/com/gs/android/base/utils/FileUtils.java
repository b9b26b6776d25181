package com.gs.android.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files in the app's private files directory.
 */
public class FileUtils {

    /**
     * Returns "" when the file does not exist or cannot be read.
     */
    public static String readFileData(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Replaces the file's content.
     */
    public static void writeFileData(Context context, String fileName, String content) {
        if (context == null) {
            return;
        }
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.e("FileUtils", e.getMessage());
        }
    }

    /**
     * Whether the files directory has room for the given text.
     */
    public static boolean isEnoughToStore(Context context, String content) {
        if (context == null) {
            return false;
        }
        long size = content == null ? 0 : content.getBytes(StandardCharsets.UTF_8).length;
        return context.getFilesDir().getUsableSpace() > size;
    }
}
