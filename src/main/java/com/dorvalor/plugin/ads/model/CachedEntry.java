package com.dorvalor.plugin.ads.model;

public class CachedEntry {

    public final String content;

    public CachedEntry(String content) {
        this.content = content;
    }
}
