/*
 * Maps HTTP requests under /ccs onto the injected ICentralCacheService2, with one handler per
 * service method. GET handlers bind query parameters by name. POST handlers mostly read a raw JSON
 * map: they turn key and fieldName into text with String.valueOf, parse numbers from their text,
 * and check required entries before one delegated call. Validation failures come back as a normal
 * failure Result from newFalid. Parse and cast errors instead throw out of the handler.
 */
package com.valdanix.ccs.controller;

import com.google.common.base.Strings;
import com.valdanix.ccs.ICentralCacheService2;
import com.valdanix.ccs.dto.KeyParam;
import com.valdanix.ccs.dto.KeysParam;
import com.valdanix.dto.Result;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/ccs")
public class CcsController {

    /**
     * Field-injected, so whichever ICentralCacheService2 bean the context provides serves every
     * handler.
     */
    @Autowired
    ICentralCacheService2 ccs;

    @RequestMapping(value = "/containsKey", method = RequestMethod.GET)
    public Result<?> containsKey(String key) {
        // A missing query parameter arrives as null and is rejected with the key message.
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // The service's boolean is wrapped as the success payload.
        return Result.newSuccess(ccs.containsKey(key));
    }

    @RequestMapping(value = "/removeObject", method = RequestMethod.POST)
    public Result<?> removeObject(@RequestBody KeyParam params) {
        // A body without key leaves the bound key null, which isNullKey rejects.
        if (params.isNullKey()) {
            return errWhenKeyIsNull();
        }
        ccs.removeObject(params.getKey());
        // Removing an absent key still reports success.
        return Result.newSuccess();
    }

    @RequestMapping(value = "/removeObjects", method = RequestMethod.POST)
    public Result<?> removeObjects(@RequestBody KeysParam params) {
        if (params.isNullKeys()) {
            // An empty list is rejected too, under its own message.
            return Result.newFalid("keys is null");
        }
        ccs.removeObjects(params.getKeys());
        return Result.newSuccess();
    }

    @RequestMapping(value = "/getObject", method = RequestMethod.GET)
    public Result<?> getObject(String key) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.newSuccess(ccs.getObject(key));
    }

    @RequestMapping(value = "/putObject", method = RequestMethod.POST)
    public Result<?> putObject(@RequestBody Map<String, Object> params) {
        // Any JSON type becomes text, so the number 5 gives the key 5 as a string. JSON null gives
        // null, which checkNull rejects.
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // Only presence is checked, so an explicit JSON null value is passed on as null.
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        ccs.putObject(key, value);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/putObjectWithExpireTime", method = RequestMethod.POST)
    public Result<?> putObjectWithExpireTime(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // A missing expireTime means 0. Both 30 and "30" parse to 30, but 1.5 throws
        // NumberFormatException. An explicit null throws NullPointerException at toString.
        Long expireTime = params.containsKey("expireTime") ? Long.valueOf(params.get("expireTime").toString()) : 0L;
        ccs.putObjectWithExpireTime(key, value, expireTime);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/putMapValueWithExpire", method = RequestMethod.POST)
    public Result<?> putMapValueWithExpire(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        String fieldName = params.get("fieldName") != null ? String.valueOf(params.get("fieldName")) : null;
        // Parsed before the key check, so a malformed expireTime fails the request even when the
        // key is also missing.
        Long expireTime = params.containsKey("expireTime") ? Long.valueOf(params.get("expireTime").toString()) : 0L;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (checkNull(fieldName)) {
            return errWhenFieldIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // In the in-memory service the expiry applies to the whole map, not to this field.
        ccs.putMapValue(key, fieldName, value, expireTime);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/putMapValue", method = RequestMethod.POST)
    public Result<?> putMapValue(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        String fieldName = params.get("fieldName") != null ? String.valueOf(params.get("fieldName")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (checkNull(fieldName)) {
            return errWhenFieldIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // Leaves any expiry already on the key unchanged.
        ccs.putMapValue(key, fieldName, value);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/getMapField", method = RequestMethod.GET)
    public Result<?> getMapField(String key, String fieldName) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (checkNull(fieldName)) {
            return errWhenFieldIsNull();
        }
        // The in-memory service gives the field's stored text, or null when the key or field is
        // absent.
        return Result.newSuccess(ccs.getMapField(key, fieldName));
    }

    @RequestMapping(value = "/updateMapField", method = RequestMethod.POST)
    public Result<?> updateMapField(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        String fieldName = params.get("fieldName") != null ? String.valueOf(params.get("fieldName")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (checkNull(fieldName)) {
            return errWhenFieldIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // The in-memory service treats this exactly like putMapValue and creates the map if
        // needed.
        ccs.updateMapField(key, fieldName, value);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/updateMapFields", method = RequestMethod.POST)
    public Result<?> updateMapFields(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // Only presence is checked, so an explicit null is passed on as null.
        if (!params.containsKey("fields")) {
            return Result.newFalid("fields is null");
        }
        Object fields = params.get("fields");
        // The unchecked cast succeeds for a JSON object, which binds as a Map. An array or any
        // other non-null type throws ClassCastException.
        ccs.updateMapFields(key, (Map<String, Object>) fields);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/removeMapField", method = RequestMethod.POST)
    public Result<?> removeMapField(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        String fieldName = params.get("fieldName") != null ? String.valueOf(params.get("fieldName")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (checkNull(fieldName)) {
            return errWhenFieldIsNull();
        }
        // Removing a missing field or key does nothing in the in-memory service.
        ccs.removeMapField(key, fieldName);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/getAll", method = RequestMethod.GET)
    public Result<?> getAll(String key) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // A missing key gives an empty map in the in-memory service, not null.
        return Result.newSuccess(ccs.getAll(key));
    }

    @RequestMapping(value = "/putObjectToSet", method = RequestMethod.POST)
    public Result<?> putObjectToSet(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // The in-memory service returns the added count: 1 for a new member and 0 if it was
        // already present.
        return Result.newSuccess(ccs.putObjectToSet(key, value));
    }

    @RequestMapping(value = "/getObjectsFromSet", method = RequestMethod.GET)
    public Result<?> getObjectsFromSet(String key) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.newSuccess(ccs.getObjectsFromSet(key));
    }

    @RequestMapping(value = "/removeObjectFromSet", method = RequestMethod.POST)
    public Result<?> removeObjectFromSet(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // The payload is the removed count, which is 1 or 0 in the in-memory service.
        return Result.newSuccess(ccs.removeObjectFromSet(key, value));
    }

    @RequestMapping(value = "/putObjectToZSet", method = RequestMethod.POST)
    public Result<?> putObjectToZSet(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        // A missing score means 0, and the int default widens to double. The score is parsed
        // before the key check, so a non-numeric score fails first.
        Double score = params.containsKey("score") ? Double.valueOf(params.get("score").toString()) : 0;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // In memory, the payload is true for a new member and false when an existing score was
        // replaced.
        return Result.newSuccess(ccs.putObjectToZSet(key, value, score));
    }

    @RequestMapping(value = "/putObjectToZSetWithExpireTime", method = RequestMethod.POST)
    public Result<?> putObjectToZSetWithExpireTime(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        Double score = params.containsKey("score") ? Double.valueOf(params.get("score").toString()) : 0;
        // A missing expireTime means 0, which in the in-memory service clears any earlier expiry
        // on the key.
        Long expireTime = params.containsKey("expireTime") ? Long.valueOf(params.get("expireTime").toString()) : 0L;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        ccs.putObjectToZSetWithExpireTime(key, value, score, expireTime);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/getObjectsFromZSet", method = RequestMethod.GET)
    public Result<?> getObjectsFromZSet(String key, double minScore, double maxScore) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.newSuccess(ccs.getObjectsFromZSet(key, minScore, maxScore));
    }

    @RequestMapping(value = "/removeObjectFromZSetByScore", method = RequestMethod.POST)
    public Result<?> removeObjectFromZSetByScore(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        // With both bounds omitted the range is 0 to 0. That removes only members scored exactly
        // 0, not all of them.
        Double minScore = params.containsKey("minScore") ? Double.valueOf(params.get("minScore").toString()) : 0;
        Double maxScore = params.containsKey("maxScore") ? Double.valueOf(params.get("maxScore").toString()) : 0;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // The boxed bounds unbox to the service's double parameters.
        ccs.removeObjectFromZSet(key, minScore, maxScore);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/removeObjectFromZSetByValue", method = RequestMethod.POST)
    public Result<?> removeObjectFromZSetByValue(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        // Unlike the put handlers, value is optional here, and an absent one is passed on as null.
        Object value = params.get("value");
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        ccs.removeObjectFromZSet(key, value);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/putObjectToListWithLimitAndExpireTime", method = RequestMethod.POST)
    public Result<?> putObjectToListWithLimitAndExpireTime(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        Object value = params.get("value");
        // A missing limit means 0, which the in-memory service treats as no trimming. A fraction
        // such as 2.5 throws NumberFormatException.
        Integer limit = params.containsKey("limit") ? Integer.valueOf(params.get("limit").toString()) : 0;
        Long expireTime = params.containsKey("expireTime") ? Long.valueOf(params.get("expireTime").toString()) : 0L;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // In the in-memory service an expireTime of 0 clears any earlier expiry on the whole list.
        ccs.putObjectToListWithLimitAndExpireTime(key, value, limit, expireTime);
        return Result.newSuccess();
    }

    @RequestMapping(value = "/getObjectsFromList", method = RequestMethod.GET)
    public Result<?> getObjectsFromList(String key, int start, int end) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.newSuccess(ccs.getObjectsFromList(key, start, end));
    }

    @RequestMapping(value = "/removeObjectFormList", method = RequestMethod.POST)
    public Result<?> removeObjectFormList(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ? String.valueOf(params.get("key")) : null;
        Object value = params.get("value");
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // The removed count returned by the service is dropped, so the response carries no data.
        ccs.removeObjectFormList(key, value);
        return Result.newSuccess();
    }

    /**
     * True only for null or empty, so a blank key such as a single space is accepted.
     */
    boolean checkNull(String input) {
        return Strings.isNullOrEmpty(input);
    }

    /**
     * Every validation failure goes through newFalid and differs only in its message, so clients
     * must read the message to tell failures apart.
     */
    Result<?> errWhenKeyIsNull() {
        return Result.newFalid("key can not be null or empty");
    }

    Result<?> errWhenValueIsNull() {
        return Result.newFalid("value can not be null or empty");
    }

    Result<?> errWhenFieldIsNull() {
        return Result.newFalid("fieldName can not be null or empty");
    }
}
