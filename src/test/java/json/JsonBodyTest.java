package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonBodyTest {

    @Test
    public void parsesPutsAndReadsByTheCallersRules() throws Exception {
        JsonBody json = new JsonBody("{\"age\":30,\"data\":{\"token\":\"t1\"}}");
        assertSame(json.map, json.values);
        assertTrue(json.map.get("data") instanceof JsonBody);
        assertEquals("t1", ((JsonBody) json.map.get("data")).optString("token", null));
        assertEquals("30", json.optString("age", null));
        assertNull(json.optString("name", null));

        JsonBody request = new JsonBody();
        request.put("a@b.com", "email");
        assertEquals("{\"email\":\"a@b.com\"}", request.toString());
        assertEquals("{\"age\":30,\"data\":{\"token\":\"t1\"}}", json.toString());

        assertThrows(JSONException.class, () -> new JsonBody("not json"));
    }
}
