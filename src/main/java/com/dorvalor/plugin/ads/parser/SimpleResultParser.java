package com.dorvalor.plugin.ads.parser;

import org.json.JSONObject;

import com.dorvalor.plugin.ads.model.AdResult;

public class SimpleResultParser {

    public static AdResult parse(JSONObject json, String slotId) {
        return new AdResult("simple", slotId, json);
    }
}
