/*
 * Boots the whole application on a random port with an in-process ZooKeeper test server, whose
 * connect string becomes zookeeper.address before the context starts. Each test drives the /ccs
 * HTTP endpoints through TestRestTemplate and checks the data, code or msg field of the JSON
 * reply. The last test reaches the same store through the SDK client that CCS returns for the same
 * connect string. Keys are short literals per data type, and the sdk test uses an sdk. prefix.
 */
package com.valdanix.ccs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CcsApplicationTest {

    /**
     * Static so that the static property method can create it and sdkRoundTrip can reuse its
     * connect string; the no-arg TestingServer constructor starts the server at once.
     */
    static TestingServer zookeeper;

    @Autowired
    TestRestTemplate rest;

    @DynamicPropertySource
    static void registry(DynamicPropertyRegistry registry) throws Exception {
        zookeeper = new TestingServer();
        // A supplier is registered rather than a value, so the connect string is read when Spring
        // resolves the property.
        registry.add("zookeeper.address", zookeeper::getConnectString);
    }

    @Test
    void objects() {
        post("putObject", Map.of("key", "o", "value", Map.of("a", 1)));
        // A map stored under o comes back as its JSON text, not as a map, so the comparison is
        // against the string {"a":1}.
        assertEquals("{\"a\":1}", get("getObject?key=o").get("data"));
        assertEquals(true, get("containsKey?key=o").get("data"));
        post("removeObjects", Map.of("keys", List.of("o")));
        assertEquals(false, get("containsKey?key=o").get("data"));
    }

    @Test
    void maps() {
        post("putMapValue", Map.of("key", "m", "fieldName", "a", "value", "1"));
        post("updateMapFields", Map.of("key", "m", "fields", Map.of("b", "2")));
        post("removeMapField", Map.of("key", "m", "fieldName", "a"));
        // Trace: a=1 is put, b=2 is added, then a is removed, which leaves only {b=2}.
        assertEquals(Map.of("b", "2"), get("getAll?key=m").get("data"));
        assertEquals("2", get("getMapField?key=m&fieldName=b").get("data"));
    }

    @Test
    void sets() {
        // The data of the reply is expected to be 1 after one member is added.
        assertEquals(1, post("putObjectToSet", Map.of("key", "s", "value", "a")).get("data"));
        assertEquals(List.of("a"), get("getObjectsFromSet?key=s").get("data"));
    }

    @Test
    void zsets() {
        post("putObjectToZSet", Map.of("key", "z", "value", "a", "score", 2));
        post("putObjectToZSet", Map.of("key", "z", "value", "b", "score", 1));
        // Members are ordered by score, so b (score 1) comes before a (score 2), and both lie
        // inside the 0..5 window.
        assertEquals(List.of("b", "a"), get("getObjectsFromZSet?key=z&minScore=0&maxScore=5").get("data"));
    }

    @Test
    void lists() {
        post("putObjectToListWithLimitAndExpireTime", Map.of("key", "l", "value", "a", "limit", 2));
        post("putObjectToListWithLimitAndExpireTime", Map.of("key", "l", "value", "b", "limit", 2));
        // Each push puts the newest value first, so pushing a then b reads back [b, a]; end -1
        // reads to the last element, and limit 2 keeps both.
        assertEquals(List.of("b", "a"), get("getObjectsFromList?key=l&start=0&end=-1").get("data"));
    }

    @Test
    void missingFieldNameFails() {
        // A missing fieldName gives a normal reply with code -1 and this message, not an HTTP
        // error.
        Map<?, ?> result = post("putMapValue", Map.of("key", "m", "value", "1"));
        assertEquals(-1, result.get("code"));
        assertEquals("fieldName can not be null or empty", result.get("msg"));
    }

    @Test
    void nullKeyFails() {
        // Map.of rejects null values, so the null key is set on a mutable HashMap.
        Map<String, Object> body = new HashMap<>(Map.of("value", "1"));
        body.put("key", null);
        Map<?, ?> result = post("putObject", body);
        assertEquals(-1, result.get("code"));
        assertEquals("key can not be null or empty", result.get("msg"));
    }

    /**
     * Caller-side value type for the SDK round trip; the record's generated equals lets the
     * assertions compare the instances read back.
     */
    record Point(int x, int y) implements Serializable {
    }

    @Test
    void sdkRoundTrip() {
        ICentralCacheService ccs = CCS.getService(zookeeper.getConnectString());
        Point point = new Point(1, 2);
        ccs.putObject("sdk.object", point);
        ccs.putObject("sdk.text", "plain");
        ccs.putMapValue("sdk.map", "p", point);
        ccs.putObjectToSet("sdk.set", point);
        ccs.putObjectToZSet("sdk.zset", point, 1);
        ccs.putObjectToListWithLimitAndExpireTime("sdk.list", point, 10, 0);
        ccs.dispose();
        assertEquals(point, ccs.getObject("sdk.object", Point.class));
        assertEquals("plain", ccs.getObject("sdk.text", String.class));
        assertEquals(Map.of("p", point), ccs.getAll("sdk.map", Point.class));
        assertEquals(Set.of(point), ccs.getObjectsFromSet("sdk.set", Point.class));
        // Score 1 lies within 0..2, and the zset result is compared as a Set.
        assertEquals(Set.of(point), ccs.getObjectsFromZSet("sdk.zset", 0, 2, Point.class));
        assertEquals(List.of(point), ccs.getObjectsFromList("sdk.list", 0, -1, Point.class));
    }

    /**
     * Both helpers add the /ccs/ prefix and parse the reply into an untyped Map, so numbers arrive
     * as Integer and booleans as Boolean, which matches the assertEquals literals.
     */
    private Map<?, ?> post(String path, Object body) {
        return rest.postForObject("/ccs/" + path, body, Map.class);
    }

    private Map<?, ?> get(String pathAndQuery) {
        return rest.getForObject("/ccs/" + pathAndQuery, Map.class);
    }
}
