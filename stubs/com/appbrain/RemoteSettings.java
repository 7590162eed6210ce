// Stand-in for the AppBrain SDK's remote settings: a properties file (UTF-8 key=value
// lines) named by the system property appbrain.settings.file, read at each look-up.
package com.appbrain;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class RemoteSettings {

    RemoteSettings() {
    }

    /** The value of the key; null when the key, the file or the property is missing. */
    public String get(String key) {
        String name = System.getProperty("appbrain.settings.file");
        if (name == null) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(name), StandardCharsets.UTF_8)) {
            Properties settings = new Properties();
            settings.load(in);
            return settings.getProperty(key);
        } catch (IOException e) {
            return null;
        }
    }
}
