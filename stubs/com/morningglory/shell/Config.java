// Stand-in for the game engine shell's configuration: values come from JVM system properties,
// read each time instance() is called.
package com.morningglory.shell;

public class Config {

    public String resDir = System.getProperty("resDir", "res");
    public String resVersion = System.getProperty("resVersion", "1");

    public static Config instance() {
        return new Config();
    }

    public String getString(String key, String def) {
        return System.getProperty(key, def);
    }
}
