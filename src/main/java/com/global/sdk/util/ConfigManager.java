package com.global.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's settings file, sdk_config.json on the class path: the server's base address, the ad
 * networks' keys and the Google Play billing public key.
 */
public class ConfigManager {

    private static final String CONFIG_FILE = "sdk_config.json";

    private static volatile ConfigManager mInstance;
    private final JSONObject config;

    private ConfigManager() {
        try (InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
            config = new JSONObject(readString(in));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }

    /**
     * The whole stream as UTF-8 text.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    public String getBase_url() {
        return config.optString("base_url");
    }

    public String getGooglead_cpkey() {
        return config.optString("googlead_cpkey");
    }

    public String getGoogle_billing() {
        return config.optString("google_billing");
    }

    /**
     * A value of one group of the settings, e.g. getValue("iron", "appkey").
     */
    public String getValue(String group, String key) {
        return config.optJSONObject(group).optString(key);
    }
}
