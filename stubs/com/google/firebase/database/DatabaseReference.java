/*
 * Stand-in for a Realtime Database location (see FirebaseDatabase): the root, read from a JSON file.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final String file;

    DatabaseReference(String file) {
        this.file = file;
    }

    /** Calls the listener at once with the file's content, or onCancelled when it can't be read. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        if (file == null) return listener;
        try (Reader reader = new FileReader(file)) {
            Object root = new Gson().fromJson(reader, new TypeToken<HashMap<String, Object>>() {}.getType());
            listener.onDataChange(new DataSnapshot(asFirebaseValue(root)));
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError(e.toString()));
        }
        return listener;
    }

    /** Values as the database client gives them: HashMap, ArrayList, Long for whole numbers. */
    private static Object asFirebaseValue(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(entry.getKey()), asFirebaseValue(entry.getValue()));
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(asFirebaseValue(item));
            return list;
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return ((Double) value).longValue();
        return value;
    }
}
