/*
 * Saves the core package's version, md5 and download URL together with the ext_config array as one
 * JSON string through SdkSPUtils, and rebuilds them on the next start. update writes the keys
 * core_version, core_md5, core_download_url and ext_config, and restore reads the same keys back.
 * getExtConfig then searches the array for a partner's id and secret.
 */
package com.weltetor.core.common.bean;

import com.weltetor.core.common.http.utils.SdkLog;
import com.weltetor.core.common.utils.SdkSPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config of /api/user/sdk-config: the core package and the partner SDKs' ids and secrets
 * (ext_config entries {"key", "id", "secret"}).
 */
public class SdkConfigCoreBean {
    private String coreVersion;
    private String coreMd5;
    private String coreUrl;
    /**
     * Starts empty, so getExtConfig can loop before any build call without a null check.
     */
    private JSONArray extConfig = new JSONArray();

    public void setCoreVersion(String coreVersion) {
        this.coreVersion = coreVersion;
    }

    public void setCoreMd5(String coreMd5) {
        this.coreMd5 = coreMd5;
    }

    public void setCoreUrl(String coreUrl) {
        this.coreUrl = coreUrl;
    }

    public void buildExtConfig(JSONArray array) {
        // A null array, which optJSONArray gives for a missing key, becomes an empty one, so
        // extConfig is never null.
        extConfig = array == null ? new JSONArray() : array;
    }

    public boolean hasExtConfig(String key) {
        return getExtConfig(key) != null;
    }

    /**
     * Linear scan that returns the first object whose key matches and skips entries that aren't
     * objects; missing id or secret come back as empty strings. Example: for
     * [{"key":"a","id":"1"}], getExtConfig("a") gives id "1" and secret "".
     */
    public ExtConfig getExtConfig(String key) {
        for (int i = 0; i < extConfig.length(); i++) {
            JSONObject item = extConfig.optJSONObject(i);
            if (item != null && key.equals(item.optString("key"))) {
                return new ExtConfig(item.optString("id"), item.optString("secret"));
            }
        }
        return null;
    }

    /** Keeps this config for the next start. */
    public void update() throws JSONException {
        SdkSPUtils.setSdkCoreConfig(new JSONObject().put("core_version", coreVersion).put("core_md5", coreMd5)
                .put("core_download_url", coreUrl).put("ext_config", extConfig).toString());
    }

    /** The config kept by the last update, or null. */
    public static SdkConfigCoreBean restore() {
        String json = SdkSPUtils.getSdkCoreConfig();
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            SdkConfigCoreBean bean = new SdkConfigCoreBean();
            // optString gives empty strings for missing keys, so a partly saved object still
            // restores.
            bean.setCoreVersion(object.optString("core_version"));
            bean.setCoreMd5(object.optString("core_md5"));
            bean.setCoreUrl(object.optString("core_download_url"));
            bean.buildExtConfig(object.optJSONArray("ext_config"));
            return bean;
        } catch (JSONException e) {
            SdkLog.error(e);
            return null;
        }
    }

    public static class ExtConfig {
        private final String id;
        private final String secret;

        ExtConfig(String id, String secret) {
            this.id = id;
            this.secret = secret;
        }

        public String getId() {
            return id;
        }

        public String getSecret() {
            return secret;
        }
    }
}
