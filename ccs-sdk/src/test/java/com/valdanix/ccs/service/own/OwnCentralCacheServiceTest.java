/*
 * Exercises the in-memory cache directly: text storage, whole-key expiry, and the map, set,
 * score-range and list operations. Expected values are traced through the stored texts.
 */
package com.valdanix.ccs.service.own;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class OwnCentralCacheServiceTest {

    /**
     * JUnit creates a new test instance for each method, so each test starts with an empty cache.
     */
    private final OwnCentralCacheService ccs = new OwnCentralCacheService();

    @Test
    void objectsAreKeptAsText() {
        ccs.putObject("text", "plain");
        ccs.putObject("pojo", Map.of("a", 1));
        assertEquals("plain", ccs.getObject("text"));
        // A non-string value comes back as its JSON text.
        assertEquals("{\"a\":1}", ccs.getObject("pojo"));
        ccs.removeObjects(List.of("text", "pojo"));
        assertFalse(ccs.containsKey("text"));
        assertNull(ccs.getObject("pojo"));
    }

    @Test
    void expireTimeRemovesTheWholeKey() throws InterruptedException {
        ccs.putObjectWithExpireTime("object", "v", 1);
        ccs.putMapValue("map", "old", "v");
        // Setting the expiry through a field covers the whole map, so the earlier field old
        // disappears too.
        ccs.putMapValue("map", "new", "v", 1);
        ccs.putObjectToZSetWithExpireTime("zset", "v", 1, 1);
        // Limit 0 means no trimming, so only the one-second expiry matters here.
        ccs.putObjectToListWithLimitAndExpireTime("list", "v", 0, 1);
        ccs.putObjectWithExpireTime("kept", "v", 0);
        // Sleeps past the one-second expiry. Expired keys then read as absent and give empty
        // results.
        Thread.sleep(1100);
        assertFalse(ccs.containsKey("object"));
        assertEquals(Map.of(), ccs.getAll("map"));
        assertEquals(Set.of(), ccs.getObjectsFromZSet("zset", 0, 2));
        assertEquals(List.of(), ccs.getObjectsFromList("list", 0, -1));
        assertEquals("v", ccs.getObject("kept"));
    }

    @Test
    void mapFields() {
        ccs.putMapValue("m", "a", 1);
        ccs.updateMapFields("m", Map.of("b", "two", "c", 3));
        ccs.updateMapField("m", "a", 4);
        ccs.removeMapField("m", "c");
        // Field values are stored as text, so the numbers read back as strings. Field a was
        // overwritten and field c was removed.
        assertEquals(Map.of("a", "4", "b", "two"), ccs.getAll("m"));
        assertNull(ccs.getMapField("m", "c"));
        assertEquals(Map.of(), ccs.getAll("missing"));
    }

    @Test
    void setCounts() {
        assertEquals(1, ccs.putObjectToSet("s", "a"));
        assertEquals(0, ccs.putObjectToSet("s", "a"));
        assertEquals(Set.of("a"), ccs.getObjectsFromSet("s"));
        assertEquals(1, ccs.removeObjectFromSet("s", "a"));
        assertEquals(0, ccs.removeObjectFromSet("s", "a"));
        assertEquals(Set.of(), ccs.getObjectsFromSet("missing"));
    }

    @Test
    void zsetScoreRangeInScoreOrder() {
        assertTrue(ccs.putObjectToZSet("z", "a", 3));
        ccs.putObjectToZSet("z", "b", 1);
        ccs.putObjectToZSet("z", "c", 2);
        ccs.putObjectToZSet("z", "d", 10);
        // Re-adding d returns false but moves its score from 10 to 0, which brings it into the
        // range.
        assertFalse(ccs.putObjectToZSet("z", "d", 0));
        // Range 0 to 3 in score order: d=0, b=1, c=2, a=3.
        assertEquals(List.of("d", "b", "c", "a"), List.copyOf(ccs.getObjectsFromZSet("z", 0, 3)));
        ccs.removeObjectFromZSet("z", 1, 2);
        ccs.removeObjectFromZSet("z", "d");
        assertEquals(List.of("a"), List.copyOf(ccs.getObjectsFromZSet("z", 0, 3)));
    }

    @Test
    void listLimitAndRanges() {
        for (String value : List.of("a", "b", "c", "d")) {
            ccs.putObjectToListWithLimitAndExpireTime("l", value, 3, 0);
        }
        assertEquals(List.of("d", "c", "b"), ccs.getObjectsFromList("l", 0, -1));
        // With size 3, start -2 becomes 1 and end 5 is capped at 2.
        assertEquals(List.of("c", "b"), ccs.getObjectsFromList("l", -2, 5));
        assertEquals(List.of(), ccs.getObjectsFromList("l", 2, 1));
        // Limit 0 adds a second c without trimming, so the removal counts two.
        ccs.putObjectToListWithLimitAndExpireTime("l", "c", 0, 0);
        assertEquals(2, ccs.removeObjectFormList("l", "c"));
        assertEquals(List.of("d", "b"), ccs.getObjectsFromList("l", 0, -1));
    }
}
