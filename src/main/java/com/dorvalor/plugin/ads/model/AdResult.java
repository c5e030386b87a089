package com.dorvalor.plugin.ads.model;

import org.json.JSONObject;

public class AdResult {

    public final String format;
    public final String slotId;
    public final JSONObject response;

    public AdResult(String format, String slotId, JSONObject response) {
        this.format = format;
        this.slotId = slotId;
        this.response = response;
    }
}
