package com.valdanix.ccs;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.common.util.JsonUtils;
import com.valdanix.util.dubbo.DubboUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Central cache service
 * <p>
 * 
 */
public class CentralCacheService implements ICentralCacheService {

    /**
     * Application name given to Dubbo when looking up the remote service reference.
     */
    static final String AppName = "ccs-sdk";

    // 实际的ccs service
    private ICentralCacheService2 ccs;

    /**
     * The remote reference is obtained once here, and every method below delegates to it.
     */
    public CentralCacheService(String zkConnectString) {
        super();

        // 初始化ccs
        this.ccs = DubboUtils.getServieReference(AppName, zkConnectString,
                ICentralCacheService2.class);
    }

    /**
     * 判断是否存在指定key
     * 
     * @param key
     * @return
     */
    public boolean containsKey(String key) {
        return ccs.containsKey(key);
    }

    /**
     * 删除指定键的缓存对象
     * 
     * @param key
     */
    public void removeObject(String key) {
        ccs.removeObject(key);
    }

    /**
     * 批量删除对象
     * 
     * @param keys
     */
    public void removeObjects(Collection<String> keys) {
        ccs.removeObjects(keys);
    }

    /**
     * 取得缓存对象
     * 
     * @param key
     * @return
     */
    public <T> T getObject(String key, Class<T> clazz) {
        // The remote value is read as a JSON string and decoded into clazz.
        return this.str2Pojo(ccs.getObject(key), clazz);
    }

    /**
     * 设置有效缓存对象
     * 
     * @param key
     * @param t
     */
    public <T> void putObject(String key, T t) {
        // Here t is handed over as is, while the map, set, zset and list writes turn their values
        // into JSON first.
        ccs.putObject(key, t);
    }

    /**
     * 设置有效缓存对象,并设置对象的过期时间
     * 
     * @param key
     * @param t
     * @param expireTime
     *            剔除时间
     */
    public <T> void putObjectWithExpireTime(String key, T t, long expireTime) {
        ccs.putObjectWithExpireTime(key, t, expireTime);
    }

    /**
     * 设置缓存中指定字段的值,并设置过期时间
     * 
     * @param key
     * @param fieldName
     * @param t
     * @param expireTime
     */
    public <T> void putMapValue(String key, String fieldName, T t, long expireTime) {
        ccs.putMapValue(key, fieldName, this.pojo2Str(t), expireTime);
    }

    /**
     * 设置缓存中指定字段的值
     * 
     * @param key
     * @param fieldName
     * @param t
     */
    public <T> void putMapValue(String key, String fieldName, T t) {
        ccs.putMapValue(key, fieldName, this.pojo2Str(t));
    }

    /**
     * 获取指定缓存中的字段对象
     * 
     * @param key
     * @param fieldName
     * @return
     */
    public <T> T getMapField(String key, String fieldName, Class<T> clazz) {
        return this.str2Pojo(ccs.getMapField(key, fieldName), clazz);
    }

    /**
     * 更新指定缓存中的指定字段
     * 
     * @param key
     * @param fieldName
     * @param t
     */
    public <T> void updateMapField(String key, String fieldName, T t) {
        ccs.updateMapField(key, fieldName, this.pojo2Str(t));
    }

    /**
     * 批量更新MapValue
     * 
     * @param key
     * @param fields
     */
    public <T> void updateMapFields(String key, Map<String, T> fields) {
        // Each value is turned into a JSON string before the batch is sent; an empty fields map
        // sends an empty batch.
        Map<String, Object> map = Maps.newHashMap();

        for (String k : fields.keySet()) {
            map.put(k, this.pojo2Str(fields.get(k)));
        }

        ccs.updateMapFields(key, map);
    }

    /**
     * 清除指定缓存字段
     * 
     * @param key
     * @param fieldName
     */
    public void removeMapField(String key, String fieldName) {
        ccs.removeMapField(key, fieldName);
    }

    /**
     * 获取指定缓存的指定对象
     * 
     * @param key
     * @return
     */
    public <T> Map<String, T> getAll(String key, Class<T> clazz) {
        Map<String, String> map = ccs.getAll(key);

        Map<String, T> res = Maps.newHashMap();

        // Field names are kept unchanged; only the values are decoded, each into clazz.
        for (String k : map.keySet()) {
            res.put(k, this.str2Pojo(map.get(k), clazz));
        }

        return res;
    }

    /**
     * 填充一个对象到集合中
     * 
     * @param key
     * @param t
     */
    public <T> long putObjectToSet(String key, T t) {
        return ccs.putObjectToSet(key, this.pojo2Str(t));
    }

    /**
     * 获取指定缓存的指定集合对象
     * 
     * @param key
     * @return
     */
    public <T> Set<T> getObjectsFromSet(String key, Class<T> clazz) {
        Set<String> set = ccs.getObjectsFromSet(key);

        // A HashSet is returned, so strings that decode to equal objects collapse into one entry
        // and no order is kept.
        Set<T> res = Sets.newHashSet();

        for (String s : set) {
            res.add(this.str2Pojo(s, clazz));
        }

        return res;
    }

    /**
     * 从集合中删除指定的对象
     * 
     * @param key
     * @param t
     */
    public <T> long removeObjectFromSet(String key, T t) {
        // Matching is done on the JSON text, so t must serialize to the same string it had when it
        // was added.
        return ccs.removeObjectFromSet(key, this.pojo2Str(t));
    }

    /**
     * 添加对象到zset中，并指定score
     * 
     * @param key
     * @param score
     */
    public <T> boolean putObjectToZSet(String key, T t, double score) {
        return ccs.putObjectToZSet(key, this.pojo2Str(t), score);
    }

    /**
     * 添加对象到zset中，并指定score和剔除时间点
     * 
     * @param key
     * @param score
     * @param expireTime
     *            剔除时间点
     */
    public <T> void putObjectToZSetWithExpireTime(String key, T t, double score, long expireTime) {
        ccs.putObjectToZSetWithExpireTime(key, this.pojo2Str(t), score, expireTime);
    }

    /**
     * 获取指定缓存的指定集合对象
     * 
     * @param key
     * @return
     */
    public <T> Set<T> getObjectsFromZSet(String key, double minScore, double maxScore, Class<T> clazz) {
        Set<String> set = ccs.getObjectsFromZSet(key, minScore, maxScore);

        // Any score order of the returned strings is not kept in this HashSet, and equal decoded
        // objects merge.
        Set<T> res = Sets.newHashSet();

        for (String s : set) {
            res.add(this.str2Pojo(s, clazz));
        }

        return res;
    }

    /**
     * 移除指定缓存的指定集合对象中score在指定范围内的对象
     * 
     * @param key
     * @param minScore
     * @param maxScore
     */
    public void removeObjectFromZSet(String key, double minScore, double maxScore) {
        ccs.removeObjectFromZSet(key, minScore, maxScore);
    }

    /**
     * 移除指定缓存的指定集合对象的指定对象
     * 
     * @param key
     * @param t
     */
    public <T> void removeObjectFromZSet(String key, T t) {
        // As with the set, the member is matched by its JSON text, not by object equality.
        ccs.removeObjectFromZSet(key, this.pojo2Str(t));
    }

    /**
     * 添加一个对象到List中，并指定对象集合容量和剔除时间
     * 
     * @param key
     * @param t
     * @param limit
     * @param expireTime
     */
    public <T> void putObjectToListWithLimitAndExpireTime(String key, T t, int limit, long expireTime) {
        ccs.putObjectToListWithLimitAndExpireTime(key, this.pojo2Str(t), limit, expireTime);
    }

    /**
     * 获取指定缓存的指定集合对象的指定范围内排列对象集合
     * 
     * @param key
     * @param start
     * @param end
     * @return
     */
    public <T> List<T> getObjectsFromList(String key, int start, int end, Class<T> clazz) {
        List<String> list = ccs.getObjectsFromList(key, start, end);

        // An ArrayList keeps the order in which the range was returned, duplicates included.
        List<T> res = Lists.newArrayList();

        for (String s : list) {
            res.add(this.str2Pojo(s, clazz));
        }

        return res;
    }

    /**
     * 从集合中删除指定的对象，返回删除的对象数量
     * 
     * @param key
     * @param t
     * @return
     */
    public <T> long removeObjectFormList(String key, T t) {
        return ccs.removeObjectFormList(key, this.pojo2Str(t));
    }

    /**
     * 释放相关资源
     */
    public void dispose() {
        ccs.dispose();
    }

    private <T> T str2Pojo(String json, Class<T> clazz) {
        return JsonUtils.json2Pojo(json, clazz);
    }

    private <T> String pojo2Str(T pojo) {
        return JsonUtils.pojo2Json(pojo);
    }
}
