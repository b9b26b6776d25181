package com.http.lib.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Creates the directory and an empty file in it when they are missing. Returns whether the file
     * exists afterwards.
     */
    public static boolean createFile(String dir, String fileName) {
        File parent = new File(dir);
        if (!parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File file = new File(parent, fileName);
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
