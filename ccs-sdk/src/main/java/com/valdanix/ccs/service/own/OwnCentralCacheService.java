/*
 * Keeps each key in one HashMap of Entry holders. An entry's value is text, a field map, a set, a
 * member-to-score map or a linked list, depending on the write that created it. Reads and
 * container writes pass through entry(), which drops a key lazily once its expiry has passed.
 * read() gives a fallback for absent keys, and holder() creates the container on first write. Both
 * cast unchecked, so mixing kinds on one key throws ClassCastException. Values become text via
 * JsonUtils.pojo2Json before they are stored or compared.
 */
package com.valdanix.ccs.service.own;

import com.valdanix.ccs.ICentralCacheService2;
import com.valdanix.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * 自有ccs: 数据保存在服务进程内存中, 由所有客户端共享
 * <p>
 * 值以文本保存: 字符串原样保存, 其他对象保存为JSON. 方法均为同步方法, 供HTTP与Dubbo线程同时调用
 */
public class OwnCentralCacheService implements ICentralCacheService2 {

	/**
	 * 缓存项: value为String, Map(字段->值), Set, ZSet(成员->score)或List; expireAt为过期时间点(毫秒), 0表示不过期
	 */
	private static class Entry {

		private final Object value;

		/**
		 * Set after construction by expire(). entry() compares it with the current time on each
		 * access.
		 */
		private long expireAt;

		Entry(Object value) {
			this.value = value;
		}
	}

	/**
	 * HashMap is not thread-safe on its own. All access happens inside synchronized methods, and
	 * the unsynchronized methods only delegate to synchronized ones.
	 */
	private final Map<String, Entry> store = new HashMap<>();

	@Override
	public synchronized boolean containsKey(String key) {
		return entry(key) != null;
	}

	@Override
	public synchronized void removeObject(String key) {
		store.remove(key);
	}

	@Override
	public synchronized void removeObjects(Collection<String> keys) {
		keys.forEach(store::remove);
	}

	@Override
	public synchronized String getObject(String key) {
		return read(key, null);
	}

	@Override
	public void putObject(String key, Object obj) {
		// Replaces the whole entry, so any expiry set earlier on this key is cleared.
		putObjectWithExpireTime(key, obj, 0);
	}

	@Override
	public synchronized void putObjectWithExpireTime(String key, Object obj, long expireTime) {
		Entry entry = new Entry(JsonUtils.pojo2Json(obj));
		expire(entry, expireTime);
		store.put(key, entry);
	}

	@Override
	public synchronized void putMapValue(String key, String fieldName, Object obj, long expireTime) {
		putMapValue(key, fieldName, obj);
		// The expiry covers the whole key, not just this field, and each call restarts the
		// countdown from now. holder() has just ensured the entry exists, so entry(key) is not
		// null here.
		expire(entry(key), expireTime);
	}

	@Override
	public synchronized void putMapValue(String key, String fieldName, Object obj) {
		holder(key, HashMap::new).put(fieldName, JsonUtils.pojo2Json(obj));
	}

	@Override
	public synchronized String getMapField(String key, String fieldName) {
		return read(key, Map.<String, String>of()).get(fieldName);
	}

	@Override
	public void updateMapField(String key, String fieldName, Object obj) {
		putMapValue(key, fieldName, obj);
	}

	@Override
	public synchronized void updateMapFields(String key, Map<String, Object> fields) {
		fields.forEach((fieldName, obj) -> putMapValue(key, fieldName, obj));
	}

	@Override
	public synchronized void removeMapField(String key, String fieldName) {
		// A missing key gets a throwaway mutable map, so the remove does nothing. Removing the
		// last field leaves an empty map behind, and containsKey stays true.
		read(key, new HashMap<String, String>()).remove(fieldName);
	}

	@Override
	public synchronized Map<String, String> getAll(String key) {
		// Returns a copy, so callers cannot change the stored map.
		return new HashMap<>(read(key, Map.of()));
	}

	@Override
	public synchronized long putObjectToSet(String key, Object obj) {
		return holder(key, HashSet::new).add(JsonUtils.pojo2Json(obj)) ? 1 : 0;
	}

	@Override
	public synchronized Set<String> getObjectsFromSet(String key) {
		return new HashSet<>(read(key, Set.of()));
	}

	@Override
	public synchronized long removeObjectFromSet(String key, Object obj) {
		return read(key, new HashSet<String>()).remove(JsonUtils.pojo2Json(obj)) ? 1 : 0;
	}

	@Override
	public synchronized boolean putObjectToZSet(String key, Object obj, double score) {
		// HashMap.put returns the previous score, so true means a new member. An existing member
		// gets the new score and the method returns false.
		return holder(key, HashMap<String, Double>::new).put(JsonUtils.pojo2Json(obj), score) == null;
	}

	@Override
	public synchronized void putObjectToZSetWithExpireTime(String key, Object obj, double score, long expireTime) {
		putObjectToZSet(key, obj, score);
		expire(entry(key), expireTime);
	}

	/**
	 * score在[minScore, maxScore]内的成员, 按score升序, score相同时按成员排序
	 */
	@Override
	public synchronized Set<String> getObjectsFromZSet(String key, double minScore, double maxScore) {
		// Example: scores a=3, b=1, c=2, d=0 with range 0 to 3 give d, b, c, a. The LinkedHashSet
		// keeps that order.
		return read(key, Map.<String, Double>of()).entrySet().stream()
				.filter(member -> member.getValue() >= minScore && member.getValue() <= maxScore)
				.sorted(Map.Entry.<String, Double>comparingByValue().thenComparing(Map.Entry.comparingByKey()))
				.map(Map.Entry::getKey)
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}

	@Override
	public synchronized void removeObjectFromZSet(String key, double minScore, double maxScore) {
		// Removing through the values view deletes the whole member. Both bounds are inclusive, so
		// the range 1 to 2 removes members scored 1 and 2.
		read(key, new HashMap<String, Double>()).values().removeIf(score -> score >= minScore && score <= maxScore);
	}

	@Override
	public synchronized void removeObjectFromZSet(String key, Object obj) {
		read(key, new HashMap<String, Double>()).remove(JsonUtils.pojo2Json(obj));
	}

	/**
	 * 新值放在表头; limit大于0时只保留最新的limit个
	 */
	@Override
	public synchronized void putObjectToListWithLimitAndExpireTime(String key, Object obj, int limit, long expireTime) {
		LinkedList<String> list = holder(key, LinkedList::new);
		list.addFirst(JsonUtils.pojo2Json(obj));
		// Trims from the tail, which is the oldest end. With limit 3, pushing a, b, c, d leaves d,
		// c, b.
		while (limit > 0 && list.size() > limit) {
			list.removeLast();
		}
		// An expireTime of 0 clears any earlier expiry on the list.
		expire(entry(key), expireTime);
	}

	/**
	 * start与end均包含在内, 负数从表尾算起, -1为最后一个
	 */
	@Override
	public synchronized List<String> getObjectsFromList(String key, int start, int end) {
		List<String> list = read(key, List.of());
		// Negative indices count from the end. With size 3, start -2 becomes 1 and end 5 is capped
		// at 2, so elements 1 and 2 are returned. An empty list makes to -1, so the result is
		// empty.
		int from = Math.max(start < 0 ? list.size() + start : start, 0);
		int to = Math.min(end < 0 ? list.size() + end : end, list.size() - 1);
		return from > to ? new ArrayList<>() : new ArrayList<>(list.subList(from, to + 1));
	}

	@Override
	public synchronized long removeObjectFormList(String key, Object obj) {
		List<String> list = read(key, new LinkedList<String>());
		int size = list.size();
		list.removeIf(JsonUtils.pojo2Json(obj)::equals);
		// Every equal element is removed, and the count is the difference in size.
		return size - list.size();
	}

	/**
	 * 缓存由所有客户端共享, 客户端的释放不清除任何数据
	 */
	@Override
	public void dispose() {
	}

	/**
	 * 取得未过期的缓存项, 已过期的删除并返回null
	 */
	private Entry entry(String key) {
		Entry entry = store.get(key);
		// An entry expires at the exact instant expireAt is reached, not after it.
		if (entry != null && entry.expireAt > 0 && entry.expireAt <= System.currentTimeMillis()) {
			store.remove(key);
			return null;
		}
		return entry;
	}

	@SuppressWarnings("unchecked")
	private <C> C read(String key, C absent) {
		Entry entry = entry(key);
		return entry == null ? absent : (C) entry.value;
	}

	@SuppressWarnings("unchecked")
	private <C> C holder(String key, Supplier<C> creator) {
		Entry entry = entry(key);
		if (entry == null) {
			entry = new Entry(creator.get());
			store.put(key, entry);
		}
		return (C) entry.value;
	}

	private void expire(Entry entry, long expireTime) {
		// Converts seconds to milliseconds: 1 becomes now plus 1000, and 0 or less stores 0.
		entry.expireAt = expireTime > 0 ? System.currentTimeMillis() + expireTime * 1000 : 0;
	}
}
