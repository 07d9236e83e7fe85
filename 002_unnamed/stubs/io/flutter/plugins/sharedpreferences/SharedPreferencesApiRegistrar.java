// Stand-in for the shared_preferences plugin's legacy host API (LegacySharedPreferencesPlugin role,
// io.flutter.plugins.sharedpreferences, not served): the calls the app's continuation frames make.
// Each call completes at once (a suspend call that returns its value without suspending).
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;

public class SharedPreferencesApiRegistrar {
    public static final String SHARED_PREFERENCES_NAME = "FlutterSharedPreferences";
    public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
    public static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    public final SharedPreferences preferences;

    public SharedPreferencesApiRegistrar(Context context) {
        this.preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public Object setBool(String key, boolean value, Continuation continuation) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    /** Every key that starts with prefix and, when allowList is given, is in it; doubles and lists decoded. */
    public Object getAll(String prefix, List allowList, Continuation continuation) {
        Map result = new java.util.HashMap();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(prefix) || (allowList != null && !allowList.contains(key))) {
                continue;
            }
            Object value = entry.getValue();
            if (value instanceof String && ((String) value).startsWith(LIST_PREFIX)) {
                try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(
                        Base64.decode(((String) value).substring(LIST_PREFIX.length()), 0)))) {
                    value = in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            } else if (value instanceof String && ((String) value).startsWith(DOUBLE_PREFIX)) {
                value = Double.valueOf(((String) value).substring(DOUBLE_PREFIX.length()));
            }
            result.put(key, value);
        }
        return result;
    }

    public Object remove(String key, Continuation continuation) {
        return preferences.edit().remove(key).commit();
    }

    public Object setString(String key, String value, Continuation continuation) {
        return preferences.edit().putString(key, value).commit();
    }

    public Object setInt(String key, long value, Continuation continuation) {
        return preferences.edit().putLong(key, value).commit();
    }

    public Object setDouble(String key, double value, Continuation continuation) {
        return preferences.edit().putString(key, DOUBLE_PREFIX + value).commit();
    }

    public Object setEncodedStringList(String key, String value, Continuation continuation) {
        return preferences.edit().putString(key, value).commit();
    }

    public Object setDeprecatedStringList(String key, List value, Continuation continuation) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList(value));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        String encoded = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        return preferences.edit().putString(key, LIST_PREFIX + encoded).commit();
    }

    /** Removes every key that starts with prefix and, when allowList is given, is in it. */
    public Object clear(String prefix, List allowList, Continuation continuation) {
        Set allowed = allowList == null ? null : new java.util.HashSet(allowList);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            if ((prefix == null || key.startsWith(prefix)) && (allowed == null || allowed.contains(key))) {
                editor.remove(key);
            }
        }
        return editor.commit();
    }
}
