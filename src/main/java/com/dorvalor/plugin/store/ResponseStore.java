package com.dorvalor.plugin.store;

import java.util.concurrent.ConcurrentHashMap;

import com.dorvalor.plugin.ads.model.CachedEntry;

public class ResponseStore {

    private final ConcurrentHashMap<String, CachedEntry> entries = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, CachedEntry> getEntries() {
        return entries;
    }
}
