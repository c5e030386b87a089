package com.dorvalor.plugin.ads.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.dorvalor.plugin.ads.model.AdResult;
import com.dorvalor.plugin.ads.model.CachedEntry;
import com.dorvalor.plugin.store.ResponseStore;

public class AdResultLoaderTest {

    private static ResponseStore store(String typeCode, String content) {
        ResponseStore store = new ResponseStore();
        store.getEntries().put(typeCode, new CachedEntry(content));
        return store;
    }

    /**
     * load is asynchronous. The latch waits up to 5 seconds for the callback and fails the test if
     * it never comes. The one-element array lets the lambda hand back the result.
     */
    private static AdResult load(ResponseStore store, String typeCode) throws InterruptedException {
        AdResult[] result = new AdResult[1];
        CountDownLatch done = new CountDownLatch(1);
        AdResultLoader.load(store, typeCode, "slot-1", r -> { result[0] = r; done.countDown(); });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void loadParsesCachedResponseForSlot() throws Exception {
        AdResult result = load(store("6", "{\"id\":7}"), "6");
        assertEquals("banner", result.format);
        assertEquals("slot-1", result.slotId);
        assertEquals(7, result.response.getInt("id"));
    }

    /**
     * A null store, a missing entry, empty content, an unknown type code and unparsable JSON all
     * deliver null rather than throwing.
     */
    @Test
    public void loadBranches() throws Exception {
        assertNull(load(null, "2"));
        assertNull(load(new ResponseStore(), "2"));
        assertNull(load(store("2", ""), "2"));
        // Type code paired with the format name it must produce.
        String[][] formats = {{"2", "simple"}, {"6", "banner"}, {"8", "interstitial"},
                {"15", "template"}, {"28", "native"}, {"29", "video"}};
        for (String[] f : formats) {
            AdResult result = load(store(f[0], "{}"), f[0]);
            assertEquals(f[1], result.format);
            assertEquals("slot-1", result.slotId);
        }
        assertNull(load(store("99", "{}"), "99"));
        assertNull(load(store("2", "not json"), "2"));
    }
}
