/*
 * Loads the cached response stored under a type code, parses it with the parser chosen for that
 * code, and hands the resulting AdResult to a callback. Apart from a null store, the work runs as
 * a task on TaskExecutor, and the callback is invoked from that task. Every failure path (no
 * entries, no entry or empty content, an unknown code, or any Throwable while parsing) reports
 * null instead of throwing.
 */
package com.dorvalor.plugin.ads.parse;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import com.dorvalor.plugin.ads.model.AdResult;
import com.dorvalor.plugin.ads.model.CachedEntry;
import com.dorvalor.plugin.ads.parser.BannerResultParser;
import com.dorvalor.plugin.ads.parser.InterstitialResultParser;
import com.dorvalor.plugin.ads.parser.NativeResultParser;
import com.dorvalor.plugin.ads.parser.SimpleResultParser;
import com.dorvalor.plugin.ads.parser.TemplateResultParser;
import com.dorvalor.plugin.ads.parser.VideoResultParser;
import com.dorvalor.plugin.store.ResponseStore;

public class AdResultLoader {

    public static final String TYPE_CODE = "a";

    public interface ResultCallback {
        void onResult(AdResult result);
    }

    /**
     * With a null store, null is reported at once on the calling thread and nothing is scheduled;
     * a null callback is allowed everywhere, and the result is then simply dropped.
     */
    public static void load(final ResponseStore store, final String typeCode, final String slotId, final ResultCallback callback) {
        if (store == null) {
            if (callback != null)
                callback.onResult(null);
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdResult adResult = null;
                String content = "";
                try {
                    ConcurrentHashMap<String, CachedEntry> adStore = store.getEntries();
                    if (adStore == null) {
                        if (callback != null)
                            callback.onResult(null);
                        return;
                    }
                    // The type code is the map key; a null code makes ConcurrentHashMap.get throw
                    // NullPointerException, which the catch below absorbs, so the callback gets
                    // null.
                    CachedEntry cachedEntry = adStore.get(typeCode);
                    if (cachedEntry != null) {
                        content = cachedEntry.content;
                    }
                    // TextUtils.isEmpty treats both null and "" as empty, covering a missing entry
                    // and an entry with no content.
                    if (TextUtils.isEmpty(content)) {
                        if (callback != null)
                            callback.onResult(null);
                        return;
                    }
                    // Malformed content throws JSONException here, leaving adResult null for the
                    // final callback.
                    JSONObject json = new JSONObject(content);
                    // Each type code has its own parser
                    switch (typeCode) {
                        // Only code "2" is parsed without the cached entry; the other codes also
                        // pass the entry to their parser.
                        case "2":
                            adResult = SimpleResultParser.parse(json, slotId);
                            break;
                        case "6":
                            adResult = BannerResultParser.parse(json, cachedEntry, slotId);
                            break;
                        case "8":
                            adResult = InterstitialResultParser.parse(json, cachedEntry, slotId);
                            break;
                        case "15":
                            adResult = TemplateResultParser.parse(json, cachedEntry, slotId);
                            break;
                        case "28":
                            adResult = NativeResultParser.parse(json, cachedEntry, slotId);
                            break;
                        case "29":
                            adResult = VideoResultParser.parse(json, cachedEntry, slotId);
                            break;
                        // Any other code, such as "3", leaves adResult null even when content
                        // exists.
                        default:
                            break;
                    }

                } catch (Throwable th) {
                }
                // Reached after a successful parse or a swallowed exception; in the latter case
                // adResult is still null.
                if (callback != null)
                    callback.onResult(adResult);
            }
        });
    }
}
