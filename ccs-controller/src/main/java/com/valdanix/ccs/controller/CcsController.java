/*
 * Exposes cache operations over HTTP under /ccs by checking each request's input and passing it to
 * the injected ICentralCacheService2. GET handlers read plain query parameters, while POST
 * handlers read a JSON body, either as a raw Map or as the KeyParam and KeysParam objects. Body
 * fields are turned into Java types by hand: keys and field names become strings, and numbers are
 * parsed from their text form. The only state is the injected service. Each handler returns a
 * Result: either the service's answer, an empty success from Result.newRC, or a FAILED error built
 * by the shared helpers at the end.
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
@RequestMapping("/ccs")
public class CcsController {

    /**
     * Every handler delegates to this service, so all storage, expiry and data-structure behaviour
     * lives behind it.
     */
    @Autowired
    ICentralCacheService2 ccs2;

    /**
     * The key comes from a query parameter of the same name. Its presence is checked before the
     * lookup, and the service's answer is wrapped by Result.result.
     */
    @RequestMapping(value = "/containsKey", method = RequestMethod.GET)
    public Result<?> containsKey(String key) {
        // checkNull rejects only null and "". A key of spaces, such as " ", passes and reaches the
        // service.
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.result(ccs2.containsKey(key));
    }

    @RequestMapping(value = "/removeObject", method = RequestMethod.POST)
    public Result<?> removeObject(@RequestBody KeyParam params) {
        // The key check is left to KeyParam.isNullKey, not to checkNull, so its rule is whatever
        // that class defines.
        if (params.isNullKey()) {
            return errWhenKeyIsNull();
        }
        ccs2.removeObject(params.getKey());
        // Removal returns an empty success whatever the service did, so callers cannot tell
        // whether the key existed.
        return Result.newRC();
    }

    @RequestMapping(value = "/removeObjects", method = RequestMethod.POST)
    public Result<?> removeObjects(@RequestBody KeysParam params) {
        // A null keys list gets its own message instead of errWhenKeyIsNull.
        if (params.isNullKeys()) {
            return Result.error(Result.FAILED, "keys is null");
        }
        ccs2.removeObjects(params.getKeys());
        return Result.newRC();
    }

    @RequestMapping(value = "/getObject", method = RequestMethod.GET)
    public Result<?> getObject(String key) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.result(ccs2.getObject(key));
    }

    @RequestMapping(value = "/putObject", method = RequestMethod.POST)
    public Result<?> putObject(@RequestBody Map<String, Object> params) {
        // Any JSON type is turned into text, so a number key 5 is stored under "5". A key sent as
        // JSON null is treated as missing and rejected by checkNull.
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // Only a missing "value" field is rejected. A body of {"key":"a","value":null} passes and
        // stores null, even though the message says "null or empty".
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        ccs2.putObject(key, value);
        return Result.newRC();
    }


    @RequestMapping(value = "/putObjectWithExpireTime", method = RequestMethod.POST)
    public Result<?> putObjectWithExpireTime(@RequestBody Map<String, Object> params) {
        // Converts the key the same way as putObject, so a JSON number 5 becomes the key "5".
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // The Long branch and the int 0 are promoted to long and boxed, so a missing expireTime
        // gives 0L. A JSON 60 or "60" both parse through toString to 60. A fractional value such
        // as 1.5 gives "1.5", which Long.valueOf rejects with NumberFormatException.
        Long expireTime = params.containsKey("expireTime") ?
                Long.valueOf(params.get("expireTime").toString()) : 0;
        // The expireTime is passed on unchanged, including the default 0. What 0 means is up to
        // the service.
        ccs2.putObjectWithExpireTime(key, value, expireTime);
        return Result.newRC();
    }

    /**
     * Map Methods
     */
    @RequestMapping(value = "/putMapValueWithExpire", method = RequestMethod.POST)
    public Result<?> putMapValueWithExpire(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        String fieldName = params.get("fieldName") != null ?
                String.valueOf(params.get("fieldName")) : null;
        // expireTime is parsed before the key and fieldName checks, so a non-numeric expireTime
        // throws before those checks can return their error Results.
        Long expireTime = params.containsKey("expireTime") ?
                Long.valueOf(params.get("expireTime").toString()) : 0;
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
        // Uses the four-argument putMapValue overload. putMapValue below uses the three-argument
        // overload with no expiry.
        ccs2.putMapValue(key, fieldName, value, expireTime);
        return Result.newRC();
    }

    @RequestMapping(value = "/putMapValue", method = RequestMethod.POST)
    public Result<?> putMapValue(@RequestBody Map<String, Object> params) {
        // Validation order is key, then fieldName, then the presence of value, so only the first
        // failing check is reported.
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        String fieldName = params.get("fieldName") != null ?
                String.valueOf(params.get("fieldName")) : null;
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
        ccs2.putMapValue(key, fieldName, value);
        return Result.newRC();
    }

    /**
     * Both key and fieldName come from query parameters, and both must be non-empty before the
     * field is read.
     */
    @RequestMapping(value = "/getMapField", method = RequestMethod.GET)
    public Result<?> getMapField(String key, String fieldName) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (checkNull(fieldName)) {
            return errWhenFieldIsNull();
        }
        return Result.result(ccs2.getMapField(key, fieldName));
    }

    @RequestMapping(value = "/updateMapField", method = RequestMethod.POST)
    public Result<?> updateMapField(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        String fieldName = params.get("fieldName") != null ?
                String.valueOf(params.get("fieldName")) : null;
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
        // Same checks as putMapValue, but the call goes to updateMapField. How it differs when the
        // field is missing is up to the service.
        ccs2.updateMapField(key, fieldName, value);
        return Result.newRC();
    }

    @RequestMapping(value = "/updateMapFields", method = RequestMethod.POST)
    public Result<?> updateMapFields(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // Only a missing "fields" entry is rejected. "fields": null passes the check and null
        // reaches updateMapFields.
        if (!params.containsKey("fields")) {
            return Result.error(Result.FAILED, "fields is null");
        }
        Object fields = params.get("fields");
        // A JSON object in the body arrives as a Map, so the raw cast works. A JSON array or
        // scalar would fail the cast with ClassCastException.
        ccs2.updateMapFields(key, (Map) fields);
        return Result.newRC();
    }

    @RequestMapping(value = "/removeMapField", method = RequestMethod.POST)
    public Result<?> removeMapField(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        String fieldName = params.get("fieldName") != null ?
                String.valueOf(params.get("fieldName")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (checkNull(fieldName)) {
            return errWhenFieldIsNull();
        }
        // No value is needed. Only key and fieldName locate the entry to remove.
        ccs2.removeMapField(key, fieldName);
        return Result.newRC();
    }

    @RequestMapping(value = "/getAll", method = RequestMethod.GET)
    public Result<?> getAll(String key) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // Returns everything the service holds for the key, as shaped by getAll.
        return Result.result(ccs2.getAll(key));
    }

    /**
     * Set Methods
     */

    @RequestMapping(value = "/putObjectToSet", method = RequestMethod.POST)
    public Result<?> putObjectToSet(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // Unlike putObject, the service's return value is passed back to the caller instead of an
        // empty success.
        return Result.result(ccs2.putObjectToSet(key, value));
    }

    @RequestMapping(value = "/getObjectsFromSet", method = RequestMethod.GET)
    public Result<?> getObjectsFromSet(String key) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.result(ccs2.getObjectsFromSet(key));
    }

    @RequestMapping(value = "/removeObjectFromSet", method = RequestMethod.POST)
    public Result<?> removeObjectFromSet(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // The service's result is returned, so callers can see what removeObjectFromSet reported.
        return Result.result(ccs2.removeObjectFromSet(key, value));
    }


    /**
     * ZSet Methods
     */

    @RequestMapping(value = "/putObjectToZSet", method = RequestMethod.POST)
    public Result<?> putObjectToZSet(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        // A missing score defaults to 0.0. A score sent as a JSON string such as "2.5" also
        // parses, because the value is read through toString.
        Double score = params.containsKey("score") ?
                Double.valueOf(params.get("score").toString()) : 0d;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        return Result.result(ccs2.putObjectToZSet(key, value, score));
    }

    @RequestMapping(value = "/putObjectToZSetWithExpireTime", method = RequestMethod.POST)
    public Result<?> putObjectToZSetWithExpireTime(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        Double score = params.containsKey("score") ?
                Double.valueOf(params.get("score").toString()) : 0d;
        // Here score and expireTime are both parsed before the key check, so a bad number fails
        // first.
        Long expireTime = params.containsKey("expireTime") ?
                Long.valueOf(params.get("expireTime").toString()) : 0;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        if (!params.containsKey("value")) {
            return errWhenValueIsNull();
        }
        Object value = params.get("value");
        // Unlike putObjectToZSet, this returns an empty success and not the service's answer.
        ccs2.putObjectToZSetWithExpireTime(key, value, score, expireTime);
        return Result.newRC();
    }

    @RequestMapping(value = "/getObjectsFromZSet", method = RequestMethod.GET)
    public Result<?> getObjectsFromZSet(String key, double minScore, double maxScore) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.result(ccs2.getObjectsFromZSet(key, minScore, maxScore));
    }

    @RequestMapping(value = "/removeObjectFromZSetByScore", method = RequestMethod.POST)
    public Result<?> removeObjectFromZSetByScore(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        // A missing bound defaults to 0.0. With both missing, the call removes by the range 0.0 to
        // 0.0.
        Double minScore = params.containsKey("minScore") ?
                Double.valueOf(params.get("minScore").toString()) : 0d;
        Double maxScore = params.containsKey("maxScore") ?
                Double.valueOf(params.get("maxScore").toString()) : 0d;
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        // The Double values are unboxed, which selects the score-range overload of
        // removeObjectFromZSet rather than the by-value one.
        ccs2.removeObjectFromZSet(key, minScore.doubleValue(), maxScore.doubleValue());
        return Result.newRC();
    }

    @RequestMapping(value = "/removeObjectFromZSetByValue", method = RequestMethod.POST)
    public Result<?> removeObjectFromZSetByValue(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        // value is optional here. A missing field gives null, which is passed to the by-value
        // removal.
        Object value = params.get("value");
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        ccs2.removeObjectFromZSet(key, value);
        return Result.newRC();
    }


    /**
     * List Methods
     */

    @RequestMapping(value = "/putObjectToListWithLimitAndExpireTime", method = RequestMethod.POST)
    public Result<?> putObjectToListWithLimitAndExpireTime(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        Object value = params.get("value");
        // A missing limit defaults to 0. A JSON 10 parses, but 10.0 becomes "10.0", which
        // Integer.valueOf rejects.
        Integer limit = params.containsKey("limit") ?
                Integer.valueOf(params.get("limit").toString()) : 0;
        Long expireTime = params.containsKey("expireTime") ?
                Long.valueOf(params.get("expireTime").toString()) : 0;
        // Only the key is checked. value, limit and expireTime go to the service as parsed or
        // defaulted.
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        ccs2.putObjectToListWithLimitAndExpireTime(key, value, limit, expireTime);
        return Result.newRC();
    }

    @RequestMapping(value = "/getObjectsFromList", method = RequestMethod.GET)
    public Result<?> getObjectsFromList(String key, int start, int end) {
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        return Result.result(ccs2.getObjectsFromList(key, start, end));
    }


    @RequestMapping(value = "/removeObjectFormList", method = RequestMethod.POST)
    public Result<?> removeObjectFormList(@RequestBody Map<String, Object> params) {
        String key = params.get("key") != null ?
                String.valueOf(params.get("key")) : null;
        // As with the ZSet removal, a missing value becomes null and is still forwarded.
        Object value = params.get("value");
        if (checkNull(key)) {
            return errWhenKeyIsNull();
        }
        ccs2.removeObjectFormList(key, value);
        return Result.newRC();
    }


    /**
     * Shared by every handler that checks a string. It is true for null or "" but false for
     * whitespace-only strings.
     */
    boolean checkNull(String input) {
        return Strings.isNullOrEmpty(input);
    }

    /**
     * All error helpers use Result.FAILED and differ only in the message, so clients can tell the
     * failures apart only by text.
     */
    Result<?> errWhenKeyIsNull() {
        return Result.error(Result.FAILED, "key can not be null or empty");
    }

    Result<?> errWhenValueIsNull() {
        return Result.error(Result.FAILED, "value can not be null or empty");
    }

    Result<?> errWhenFieldIsNull() {
        return Result.error(Result.FAILED, "fieldName can not be null or empty");
    }
}
