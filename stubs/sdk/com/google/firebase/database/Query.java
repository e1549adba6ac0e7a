// Stand-in for the Firebase Realtime Database's Query (see FirebaseDatabase): children ordered by
// key, or by one child's value (null, false, true, numbers, strings, then maps; ties by key), kept
// if that value equals the equalTo value, then cut to the first or last n.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    private String orderBy;
    private String equalTo;
    private int limitFirst;
    private int limitLast;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.equalTo = equalTo;
        q.limitFirst = limitFirst;
        q.limitLast = limitLast;
        return q;
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.orderBy = child;
        return q;
    }

    /**
     * In this stub only string values can be matched, while Firebase also takes numbers and
     * booleans, so a stored number never matches here.
     */
    public Query equalTo(String value) {
        Query q = copy();
        q.equalTo = value;
        return q;
    }

    /**
     * In this stub a limit of zero or less means no limit, while Firebase rejects a limit that is
     * not positive.
     */
    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limitFirst = limit;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.limitLast = limit;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.deliver(this, listener, true);
    }

    /** Stops a listener added at this place, whatever its query. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    DataSnapshot snapshot() {
        Object node = db.read(path);
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        DatabaseReference ref = new DatabaseReference(db, path);
        if (!(node instanceof Map)) {
            return new DataSnapshot(key, node, ref);
        }
        List<Map.Entry<?, ?>> children = new ArrayList<>(((Map<?, ?>) node).entrySet());
        Comparator<Map.Entry<?, ?>> byKey = (a, b) -> compareKeys((String) a.getKey(), (String) b.getKey());
        children.sort(orderBy == null ? byKey
                : Comparator.<Map.Entry<?, ?>>comparingInt(e -> rank(child(e)))
                .thenComparing((a, b) -> compareSameRank(child(a), child(b))).thenComparing(byKey));
        if (equalTo != null) {
            children.removeIf(e -> !Objects.equals(orderBy == null ? e.getKey() : child(e), equalTo));
        }
        if (limitFirst > 0 && children.size() > limitFirst) {
            children = children.subList(0, limitFirst);
        }
        // In this stub both limits can be set and are applied one after the other, while Firebase
        // rejects a second limit on a query.
        if (limitLast > 0 && children.size() > limitLast) {
            children = children.subList(children.size() - limitLast, children.size());
        }
        Map<Object, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : children) {
            ordered.put(e.getKey(), e.getValue());
        }
        return new DataSnapshot(key, ordered.isEmpty() ? null : ordered, ref);
    }

    private Object child(Map.Entry<?, ?> e) {
        // Only a direct child is looked up, so a path such as a/b finds nothing, while Firebase
        // follows nested paths.
        return e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static int compareSameRank(Object a, Object b) {
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    /** Keys that are 32-bit integers come first, in number order; then the rest as strings. */
    static int compareKeys(String a, String b) {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        try {
            return key.matches("-?[1-9][0-9]*|0") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
