/*
 * Reads the system build properties file into a Properties table when an instance is made, then
 * answers key lookups with a caller-supplied default.
 */
package com.melrirex.project628x9.util.statusbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system build properties (/system/build.prop).
 */
public class BuildProperties {

    private final Properties properties = new Properties();

    /**
     * The file is read in the constructor, so newInstance throws IOException when it is missing or
     * unreadable. Try-with-resources closes the stream.
     */
    private BuildProperties() throws IOException {
        try (InputStream in = new FileInputStream(new File("/system/build.prop"))) {
            properties.load(in);
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String key, String def) {
        return properties.getProperty(key, def);
    }
}
