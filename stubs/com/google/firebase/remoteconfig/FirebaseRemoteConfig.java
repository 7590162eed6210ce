// Stand-in for Firebase Remote Config: the "server" is a properties file (UTF-8 key=value lines)
// named by the system property remoteconfig.file; unset or unreadable means not reachable.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigInfo info =
            new FirebaseRemoteConfigInfo(new FirebaseRemoteConfigSettings.Builder().build());
    private final Map<String, Object> defaults = new HashMap<>();
    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info = new FirebaseRemoteConfigInfo(settings);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    /** Adds to the defaults; a key set again takes the new value. */
    public void setDefaults(Map<String, Object> values) {
        defaults.putAll(values);
    }

    /** Reads the file now (no caching: every fetch reads it); the values wait for activateFetched. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String name = System.getProperty("remoteconfig.file");
        if (name == null) {
            return new Task<>(null, new IOException("remoteconfig.file not set: server not reachable"));
        }
        try (Reader in = new InputStreamReader(new FileInputStream(name), StandardCharsets.UTF_8)) {
            Properties values = new Properties();
            values.load(in);
            fetched = values;
            return new Task<>(null, null);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
    }

    /** Makes the last fetched values current; false when nothing new was fetched. */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.getProperty(key);
        if (value != null) {
            return value;
        }
        Object fallback = defaults.get(key);
        return fallback == null ? "" : String.valueOf(fallback);
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(getString(key).trim());
    }
}
