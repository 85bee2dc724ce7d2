/*
 * Declares the untyped cache contract that the controller is wired to and that
 * OwnCentralCacheService implements in memory. Writes accept any Object, and reads return the
 * stored text, leaving any parsing to the caller. A key holds one of several kinds of value: a
 * plain value, a field map, a set, a score-ordered set or a list. Each kind has its own group of
 * methods.
 */
package com.valdanix.ccs;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 远程ccs服务: 值以文本保存, 字符串原样保存, 其他对象保存为JSON
 * <p>
 * expireTime为从现在起的秒数, 0或负数表示不过期
 */
public interface ICentralCacheService2 {

    boolean containsKey(String key);

    void removeObject(String key);

    void removeObjects(Collection<String> keys);

    String getObject(String key);

    void putObject(String key, Object obj);

    void putObjectWithExpireTime(String key, Object obj, long expireTime);

    void putMapValue(String key, String fieldName, Object obj, long expireTime);

    void putMapValue(String key, String fieldName, Object obj);

    String getMapField(String key, String fieldName);

    void updateMapField(String key, String fieldName, Object obj);

    void updateMapFields(String key, Map<String, Object> fields);

    void removeMapField(String key, String fieldName);

    Map<String, String> getAll(String key);

    /**
     * Returns a count. The in-memory implementation gives 1 for a new member and 0 for one already
     * present.
     */
    long putObjectToSet(String key, Object obj);

    Set<String> getObjectsFromSet(String key);

    long removeObjectFromSet(String key, Object obj);

    boolean putObjectToZSet(String key, Object obj, double score);

    void putObjectToZSetWithExpireTime(String key, Object obj, double score, long expireTime);

    Set<String> getObjectsFromZSet(String key, double minScore, double maxScore);

    void removeObjectFromZSet(String key, double minScore, double maxScore);

    void removeObjectFromZSet(String key, Object obj);

    void putObjectToListWithLimitAndExpireTime(String key, Object obj, int limit, long expireTime);

    List<String> getObjectsFromList(String key, int start, int end);

    /**
     * Returns how many elements were removed. In memory every equal element goes, so the count can
     * exceed one.
     */
    long removeObjectFormList(String key, Object obj);

    /**
     * 释放相关资源
     */
    void dispose();
}
