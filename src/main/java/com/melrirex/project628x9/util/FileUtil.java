/*
 * Prepares a fresh file on disk at a given path so it can be written.
 */
package com.melrirex.project628x9.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /** Creates the file, and its folders, empty. */
    public static File createNewFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // createNewFile leaves an existing file untouched, so deleting it first is what makes the
        // result empty.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }
}
