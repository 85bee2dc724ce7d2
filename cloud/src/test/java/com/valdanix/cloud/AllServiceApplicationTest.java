/*
 * Runs the combined application on a random port against an in-process ZooKeeper server and
 * exercises the /ccs endpoints for objects, maps, sets, sorted sets and lists. It covers the
 * expiring, updating and removing variants and the code -1 error replies. The helpers and
 * assertions follow the same pattern as the ccs module test.
 */
package com.valdanix.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AllServiceApplicationTest {

    @Autowired
    TestRestTemplate rest;

    @DynamicPropertySource
    static void registry(DynamicPropertyRegistry registry) throws Exception {
        // The server is referenced only by this method reference, so no test can read it later;
        // the no-arg constructor starts it at once.
        registry.add("zookeeper.address", new TestingServer()::getConnectString);
    }

    @Test
    void objects() {
        post("putObjectWithExpireTime", Map.of("key", "o", "value", List.of(1, 2), "expireTime", 60));
        // A list value comes back as its JSON text, [1,2].
        assertEquals("[1,2]", get("getObject?key=o").get("data"));
        post("removeObject", Map.of("key", "o"));
        assertEquals(false, get("containsKey?key=o").get("data"));
    }

    @Test
    void maps() {
        post("putMapValueWithExpire", Map.of("key", "m", "fieldName", "a", "value", "1", "expireTime", 60));
        post("updateMapField", Map.of("key", "m", "fieldName", "a", "value", "2"));
        assertEquals(Map.of("a", "2"), get("getAll?key=m").get("data"));
    }

    @Test
    void sets() {
        post("putObjectToSet", Map.of("key", "s", "value", "a"));
        assertEquals(List.of("a"), get("getObjectsFromSet?key=s").get("data"));
        // The reply data is 1 when one member is removed.
        assertEquals(1, post("removeObjectFromSet", Map.of("key", "s", "value", "a")).get("data"));
    }

    @Test
    void zsets() {
        post("putObjectToZSetWithExpireTime", Map.of("key", "z", "value", "a", "score", 2, "expireTime", 60));
        post("putObjectToZSet", Map.of("key", "z", "value", "b", "score", 5));
        // The score window 4..6 removes b (score 5) and keeps a (score 2), so the later range 0..9
        // returns only a.
        post("removeObjectFromZSetByScore", Map.of("key", "z", "minScore", 4, "maxScore", 6));
        assertEquals(List.of("a"), get("getObjectsFromZSet?key=z&minScore=0&maxScore=9").get("data"));
    }

    @Test
    void lists() {
        // No limit is sent, and both pushes are kept; after a is removed, only [b] remains.
        post("putObjectToListWithLimitAndExpireTime", Map.of("key", "l", "value", "a"));
        post("putObjectToListWithLimitAndExpireTime", Map.of("key", "l", "value", "b"));
        post("removeObjectFormList", Map.of("key", "l", "value", "a"));
        assertEquals(List.of("b"), get("getObjectsFromList?key=l&start=0&end=-1").get("data"));
    }

    @Test
    void nullKeysFails() {
        // An empty body leaves keys absent, which yields code -1 and the message "keys is null".
        Map<?, ?> result = post("removeObjects", Map.of());
        assertEquals(-1, result.get("code"));
        assertEquals("keys is null", result.get("msg"));
    }

    @Test
    void nullKeyFails() {
        Map<String, Object> body = new HashMap<>(Map.of("value", "1"));
        body.put("key", null);
        Map<?, ?> result = post("putObject", body);
        assertEquals(-1, result.get("code"));
        assertEquals("key can not be null or empty", result.get("msg"));
    }

    private Map<?, ?> post(String path, Object body) {
        return rest.postForObject("/ccs/" + path, body, Map.class);
    }

    private Map<?, ?> get(String pathAndQuery) {
        return rest.getForObject("/ccs/" + pathAndQuery, Map.class);
    }
}
