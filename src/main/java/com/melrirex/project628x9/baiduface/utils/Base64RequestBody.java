/*
 * Reads a whole file into one byte array, throwing IOException when it cannot be read.
 */
package com.melrirex.project628x9.baiduface.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Base64RequestBody {

    public static byte[] readFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
