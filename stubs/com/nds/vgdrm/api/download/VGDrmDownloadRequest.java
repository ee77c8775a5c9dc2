// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): what to download and how it is protected.
package com.nds.vgdrm.api.download;

import com.nds.vgdrm.api.generic.VGDrmProtectionType;
import com.nds.vgdrm.api.generic.VGDrmURLType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VGDrmDownloadRequest {
    private String url;
    private VGDrmURLType urlType;
    private int contentBitrate;
    private VGDrmProtectionType protectionType;
    private String metadata;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrlType(VGDrmURLType urlType) {
        this.urlType = urlType;
    }

    public void setContentBitrate(int contentBitrate) {
        this.contentBitrate = contentBitrate;
    }

    public void setProtectionType(VGDrmProtectionType protectionType) {
        this.protectionType = protectionType;
    }

    /**
     * A JSON object whose properties become the asset's custom metadata.
     */
    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    Map<String, String> getCustomMetadata() {
        Map<String, String> properties = new HashMap<>();
        if (metadata != null) {
            try {
                JSONObject json = new JSONObject(metadata);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    properties.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
                // Not JSON: the asset gets no custom metadata.
            }
        }
        return properties;
    }
}
