// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database is not served
// here): one in-memory tree per database url, kept for the life of the process. Writes apply at
// once; value listeners are called on the main thread, at once when added and again after every
// write at, above or below the place they watch.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCount;

    final String url;
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase db = instances.get(url);
        if (db == null) {
            db = new FirebaseDatabase(url);
            instances.put(url, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** A key of 8 characters of time and 12 of a running count: later keys sort after earlier ones. */
    static synchronized String pushKey() {
        lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
        pushCount++;
        char[] key = new char[20];
        long time = lastPushTime, count = pushCount;
        for (int i = 7; i >= 0; i--, time >>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (time & 63));
        }
        // The last 12 characters come from a count shared by the whole process, where Firebase
        // push keys use random characters.
        for (int i = 19; i >= 8; i--, count >>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (count & 63));
        }
        return new String(key);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Object tree = toTree(value == null ? null : new Gson().toJsonTree(value));
        synchronized (this) {
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> node = root;
            for (int i = 0; i < path.size() - 1; i++) {
                parents.add(node);
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(path.get(i), next);
                }
                node = (Map<String, Object>) next;
            }
            if (path.isEmpty()) {
                root.clear();
                // In this stub a primitive written at the root is dropped and leaves the tree
                // empty, whereas Firebase stores a primitive there.
                if (tree instanceof Map) {
                    root.putAll((Map<String, Object>) tree);
                }
            } else if (tree == null) {
                node.remove(path.get(path.size() - 1));
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            } else {
                node.put(path.get(path.size() - 1), tree);
            }
            // Each overlapping write calls these listeners, even when the data ends up unchanged,
            // while Firebase raises value events only when the data changes.
            for (Object[] l : listeners) {
                Query query = (Query) l[0];
                if (isPrefix(query.path, path) || isPrefix(path, query.path)) {
                    deliver(query, (ValueEventListener) l[1], false);
                }
            }
        }
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    /** Maps Gson's tree to the stored one: maps, Boolean, Long, Double, String; ServerValue.TIMESTAMP becomes the time now. */
    private static Object toTree(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // In this stub the device clock is used instead of the server's, and any object with a .sv
        // key becomes the time now, whatever that key's value.
        if (e.isJsonObject() && ((JsonObject) e).has(".sv")) {
            return System.currentTimeMillis();
        }
        if (e.isJsonObject() || e.isJsonArray()) {
            Map<String, Object> map = new LinkedHashMap<>();
            if (e.isJsonArray()) {
                JsonArray array = e.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    Object child = toTree(array.get(i));
                    if (child != null) {
                        map.put(String.valueOf(i), child);
                    }
                }
            } else {
                for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                    Object child = toTree(entry.getValue());
                    if (child != null) {
                        map.put(entry.getKey(), child);
                    }
                }
            }
            return map.isEmpty() ? null : map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) p.getAsLong() : (Object) d;
        }
        return p.getAsString();
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        listeners.add(new Object[]{query, listener});
        deliver(query, listener, false);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.removeIf(l -> ((Query) l[0]).path.equals(path) && l[1] == listener);
    }

    /** Calls the listener on the main thread with the query's data as it is then. */
    void deliver(Query query, ValueEventListener listener, boolean once) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!once && !listeners.stream().anyMatch(l -> l[0] == query && l[1] == listener)) {
                    return;
                }
            }
            listener.onDataChange(query.snapshot());
        });
    }
}
