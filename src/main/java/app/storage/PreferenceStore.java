/*
 * Wraps one SharedPreferences file with typed getters and setters, and stores arbitrary objects as
 * Gson JSON strings. Each write opens its own editor and commits it asynchronously with apply().
 * getInstance lazily creates one shared instance, while the public constructor still lets callers
 * build separate wrappers over the same file.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceStore {
    private final SharedPreferences preferences;
    private static PreferenceStore instance;

    public PreferenceStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("dorvevo_pref_file", 0);
    }

    public static PreferenceStore getInstance(Context context) {
        // Later calls ignore their context argument and return the instance built on the first
        // call.
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public void clear() {
        // Removes every key in the file, including keys written by other code.
        this.preferences.edit().clear().apply();
    }

    public boolean getBoolean(String key, boolean value) {
        return this.preferences.getBoolean(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public <T > T getObject(String key, Class<T > clazz) {
        String json = this.getString(key);
        // getString turns a missing key into an empty string, and that case returns null instead
        // of reaching Gson.
        return json.isEmpty() ? null : new Gson().fromJson(json, clazz);
    }

    public String getString(String key) {
        return this.preferences.getString(key, "");
    }

    public void remove(String value) {
        this.preferences.edit().remove(value).apply();
    }

    public void putBoolean(String value, Boolean obj) {
        this.preferences.edit().putBoolean(value, obj).apply();
    }

    public void putInt(String key, int value) {
        this.preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String value, long obj) {
        this.preferences.edit().putLong(value, obj).apply();
    }

    public void putObject(String key, Object object) {
        // Pairs with getObject: the object is stored as a JSON string, so it must be read back
        // with a class Gson can map that JSON onto.
        this.putString(key, new Gson().toJson(object));
    }

    public void putString(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }
}
