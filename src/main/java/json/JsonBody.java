package json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read and written with org.json. Its members live in one map, readable as {@code map}
 * and as {@code values}; nested objects are JsonBody instances.
 */
public class JsonBody {

    public final Map<String, Object> map = new LinkedHashMap<>();
    public final Map<String, Object> values = map;

    public JsonBody() {
    }

    /** Parses JSON object text; throws on anything else. */
    public JsonBody(String text) throws JSONException {
        this(new JSONObject(text));
    }

    private JsonBody(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value instanceof JSONObject ? new JsonBody((JSONObject) value) : value);
        }
    }

    /** Value first, then key: put(email, "email"). */
    public void put(Object value, String key) {
        map.put(key, value);
    }

    /** The member as text (numbers and booleans too), or fallback when there is no such member. */
    public String optString(String key, String fallback) {
        Object value = map.get(key);
        return value == null ? fallback : String.valueOf(value);
    }

    private JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            json.put(entry.getKey(), value instanceof JsonBody ? ((JsonBody) value).toJson() : value);
        }
        return json;
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
