/*
 * Converts between objects and JSON text with one shared Jackson mapper, and lets strings through
 * in both directions so plain text is never quoted or parsed.
 */
package com.valdanix.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON与对象互转; 字符串原样保留
 */
public class JsonUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * A String is returned unchanged, so abc stays abc rather than "abc"; any other value, null
	 * included, goes through Jackson, and null becomes null as text.
	 */
	public static String pojo2Json(Object pojo) {
		if (pojo instanceof String) {
			return (String) pojo;
		}
		try {
			return MAPPER.writeValueAsString(pojo);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T json2Pojo(String json, Class<T> clazz) {
		// Null JSON yields null for any target class, and a String target returns the raw text
		// unparsed; parse failures become IllegalArgumentException.
		if (json == null || clazz == String.class) {
			return (T) json;
		}
		try {
			return MAPPER.readValue(json, clazz);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
