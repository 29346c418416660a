// Stand-in for firebase-database, which is not served here: a small client of the Realtime
// Database's REST API with only the members that this app calls.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A node of the database as parsed from JSON: a JSONObject, a JSONArray (what the REST API serves
 * for keys 0, 1, 2, ...), or a plain value.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The children in the database's key order: keys that are integers first, by value, then the
     * others as strings.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    Long x = asInteger(a), y = asInteger(b);
                    if (x != null && y != null) return x.compareTo(y);
                    if (x != null || y != null) return x != null ? -1 : 1;
                    return a.compareTo(b);
                }
            });
            for (String name : keys) {
                children.add(new DataSnapshot(name, object.opt(name)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) children.add(new DataSnapshot(String.valueOf(i), array.opt(i)));
            }
        }
        return children;
    }

    private static Long asInteger(String key) {
        try {
            long n = Long.parseLong(key);
            return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A new instance of valueType with each public field set from the key of the same name. Keys
     * that the class has no field for are skipped.
     */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        try {
            T instance = valueType.newInstance();
            JSONObject object = (JSONObject) value;
            for (Field field : valueType.getFields()) {
                if (object.has(field.getName())) {
                    field.set(instance, object.isNull(field.getName()) ? null : object.get(field.getName()));
                }
            }
            return instance;
        } catch (Exception e) {
            throw new RuntimeException("Can't convert " + key + " to " + valueType.getName(), e);
        }
    }
}
