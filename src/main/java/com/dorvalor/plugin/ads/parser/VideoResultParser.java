package com.dorvalor.plugin.ads.parser;

import org.json.JSONObject;

import com.dorvalor.plugin.ads.model.AdResult;
import com.dorvalor.plugin.ads.model.CachedEntry;

public class VideoResultParser {

    public static AdResult parse(JSONObject json, CachedEntry entry, String slotId) {
        return new AdResult("video", slotId, json);
    }
}
