/*
 * Declares the cache operations in a typed form: each read takes a Class<T> and returns T, or a
 * Set, List or Map of T, and each write takes a T. The methods match ICentralCacheService2 by
 * name, parameters and order. That interface instead passes values as Object and returns stored
 * text.
 */
package com.valdanix.ccs;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Central cache service: 值以JSON传输, 读取时转为指定类型
 */
public interface ICentralCacheService {

    boolean containsKey(String key);

    void removeObject(String key);

    void removeObjects(Collection<String> keys);

    <T> T getObject(String key, Class<T> clazz);

    <T> void putObject(String key, T t);

    <T> void putObjectWithExpireTime(String key, T t, long expireTime);

    <T> void putMapValue(String key, String fieldName, T t, long expireTime);

    <T> void putMapValue(String key, String fieldName, T t);

    <T> T getMapField(String key, String fieldName, Class<T> clazz);

    <T> void updateMapField(String key, String fieldName, T t);

    <T> void updateMapFields(String key, Map<String, T> fields);

    void removeMapField(String key, String fieldName);

    <T> Map<String, T> getAll(String key, Class<T> clazz);

    <T> long putObjectToSet(String key, T t);

    <T> Set<T> getObjectsFromSet(String key, Class<T> clazz);

    <T> long removeObjectFromSet(String key, T t);

    <T> boolean putObjectToZSet(String key, T t, double score);

    <T> void putObjectToZSetWithExpireTime(String key, T t, double score, long expireTime);

    <T> Set<T> getObjectsFromZSet(String key, double minScore, double maxScore, Class<T> clazz);

    /**
     * This is the only remove method without a type parameter, because it matches members by score
     * alone and takes no value.
     */
    void removeObjectFromZSet(String key, double minScore, double maxScore);

    <T> void removeObjectFromZSet(String key, T t);

    <T> void putObjectToListWithLimitAndExpireTime(String key, T t, int limit, long expireTime);

    <T> List<T> getObjectsFromList(String key, int start, int end, Class<T> clazz);

    <T> long removeObjectFormList(String key, T t);

    /**
     * Takes no key and returns nothing. What it releases is left to each implementation.
     */
    void dispose();
}
