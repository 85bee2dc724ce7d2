/*
 * Satisfies ICentralCacheService2 without holding any data: the class has no fields, so no call
 * affects another and call order does not matter. Every mutating call returns at once. Every query
 * returns a fixed empty answer: false, null or 0, depending on its return type.
 */
package com.valdanix.ccs.service.aws;

import com.valdanix.ccs.ICentralCacheService2;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AwsCentralCacheService implements ICentralCacheService2 {

	@Override
	public boolean containsKey(String key) {
		// Always false, whatever keys were put before.
		return false;
	}

	@Override
	public void removeObject(String key) {
	}

	@Override
	public void removeObjects(Collection<String> keys) {
	}

	@Override
	public String getObject(String key) {
		// Gives null for every key, so a caller that dereferences the result without a check will
		// throw; getMapField and getAll share this.
		return null;
	}

	@Override
	public void putObject(String key, Object obj) {
	}

	@Override
	public void putObjectWithExpireTime(String key, Object obj, long expireTime) {
	}

	@Override
	public void putMapValue(String key, String fieldName, Object obj, long expireTime) {
	}

	@Override
	public void putMapValue(String key, String fieldName, Object obj) {
	}

	@Override
	public String getMapField(String key, String fieldName) {
		return null;
	}

	@Override
	public void updateMapField(String key, String fieldName, Object obj) {
	}

	@Override
	public void updateMapFields(String key, Map<String, Object> fields) {
	}

	@Override
	public void removeMapField(String key, String fieldName) {
	}

	@Override
	public Map<String, String> getAll(String key) {
		return null;
	}

	@Override
	public long putObjectToSet(String key, Object obj) {
		// Zero here means no member was added; the set-removal and list-removal counts are also
		// always zero.
		return 0;
	}

	public java.util.Set<String> getObjectsFromSet(String key) {
		return null;
	}

	@Override
	public long removeObjectFromSet(String key, Object obj) {
		return 0;
	}

	@Override
	public boolean putObjectToZSet(String key, Object obj, double score) {
		// Returns false for every score and member, so a caller treating true as success sees
		// failure.
		return false;
	}

	@Override
	public void putObjectToZSetWithExpireTime(String key, Object obj, double score, long expireTime) {
	}

	@Override
	public java.util.Set<String> getObjectsFromZSet(String key, double minScore, double maxScore) {
		return null;
	}

	@Override
	public void removeObjectFromZSet(String key, double minScore, double maxScore) {
	}

	@Override
	public void removeObjectFromZSet(String key, Object obj) {
	}

	@Override
	public void putObjectToListWithLimitAndExpireTime(String key, Object obj, int limit, long expireTime) {
	}

	@Override
	public List<String> getObjectsFromList(String key, int start, int end) {
		// The index range is ignored; null comes back even for 0 to -1.
		return null;
	}

	@Override
	public long removeObjectFormList(String key, Object obj) {
		return 0;
	}

	/**
	 * 销毁
	 */
	public void dispose(){

	}

}
