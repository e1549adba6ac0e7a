// Stand-in for the Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): the data at
// one place when it was read, children in the order of the query that read them.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final String key;
    private final Object value;
    private final DatabaseReference ref;

    DataSnapshot(String key, Object value, DatabaseReference ref) {
        this.key = key;
        this.value = value;
        this.ref = ref;
    }

    public String getKey() {
        return key;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** Maps, Long, Double, Boolean or String, as stored. */
    public Object getValue() {
        // This stub returns the stored map even for children keyed 0, 1, 2, whereas Firebase
        // returns a List for such data.
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        // Fields are filled through Gson, not by Firebase's own rules of public fields, getters
        // and setters and a no-argument constructor.
        return value == null ? null : GSON.fromJson(toJson(value), valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue(), ref.child((String) e.getKey())));
            }
        }
        return children;
    }

    /** Children keyed 0, 1, 2 ... read back as a list, as the database does. */
    private static JsonElement toJson(Object v) {
        // A map is read as a list only when every key from 0 to its size minus one is present,
        // which is stricter than Firebase, which also accepts arrays with some gaps.
        if (v instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) v;
            boolean list = true;
            for (int i = 0; i < map.size() && list; i++) {
                list = map.containsKey(String.valueOf(i));
            }
            if (list) {
                JsonArray array = new JsonArray();
                for (int i = 0; i < map.size(); i++) {
                    array.add(toJson(map.get(String.valueOf(i))));
                }
                return array;
            }
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                object.add((String) e.getKey(), toJson(e.getValue()));
            }
            return object;
        }
        return v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
