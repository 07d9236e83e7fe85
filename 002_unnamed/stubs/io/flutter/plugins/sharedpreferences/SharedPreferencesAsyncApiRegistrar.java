// Stand-in for the shared_preferences plugin's async host API (SharedPreferencesPlugin role,
// io.flutter.plugins.sharedpreferences, not served): the calls the app's continuation frames make,
// on the SharedPreferences file the options name. Each call completes at once (a suspend call that
// returns its value without suspending).
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class SharedPreferencesAsyncApiRegistrar {
    public static final String LIST_PREFIX = SharedPreferencesApiRegistrar.LIST_PREFIX;
    public static final String JSON_LIST_PREFIX = LIST_PREFIX + "!";

    public final Context context;

    public SharedPreferencesAsyncApiRegistrar(Context context) {
        this.context = context;
    }

    public SharedPreferences preferences(SharedPreferencesPigeonOptions options) {
        String name = options == null || options.fileName == null
                ? context.getPackageName() + "_preferences" : options.fileName;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static boolean allowed(String key, List allowList) {
        return allowList == null || allowList.contains(key);
    }

    public Object setBool(String key, boolean value, SharedPreferencesPigeonOptions options, Continuation continuation) {
        preferences(options).edit().putBoolean(key, value).apply();
        return Unit.INSTANCE;
    }

    public Object setInt(String key, long value, SharedPreferencesPigeonOptions options, Continuation continuation) {
        preferences(options).edit().putLong(key, value).apply();
        return Unit.INSTANCE;
    }

    public Object setDouble(String key, double value, SharedPreferencesPigeonOptions options, Continuation continuation) {
        preferences(options).edit().putString(key, SharedPreferencesApiRegistrar.DOUBLE_PREFIX + value).apply();
        return Unit.INSTANCE;
    }

    public Object setEncodedStringList(String key, String value, SharedPreferencesPigeonOptions options, Continuation continuation) {
        preferences(options).edit().putString(key, value).apply();
        return Unit.INSTANCE;
    }

    public Object getBool(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        SharedPreferences prefs = preferences(options);
        return prefs.contains(key) ? (Object) prefs.getBoolean(key, true) : null;
    }

    public Object getInt(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        SharedPreferences prefs = preferences(options);
        if (!prefs.contains(key)) {
            return null;
        }
        try {
            return prefs.getLong(key, 0L);
        } catch (ClassCastException e) {
            return (long) prefs.getInt(key, 0);
        }
    }

    public Object getDouble(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        SharedPreferences prefs = preferences(options);
        if (!prefs.contains(key)) {
            return null;
        }
        String value = prefs.getString(key, "");
        return Double.valueOf(value.substring(SharedPreferencesApiRegistrar.DOUBLE_PREFIX.length()));
    }

    public Object getString(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        SharedPreferences prefs = preferences(options);
        return prefs.contains(key) ? prefs.getString(key, "") : null;
    }

    /** The JSON-encoded list kept under key, or null. */
    public Object getStringList(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        SharedPreferences prefs = preferences(options);
        if (!prefs.contains(key)) {
            return null;
        }
        String value = prefs.getString(key, "");
        return value.startsWith(JSON_LIST_PREFIX) ? new StringListResult(value, StringListLookupResultType.JSON_ENCODED) : null;
    }

    /** A list stored in the platform encoding (LIST_PREFIX + Base64 of a serialized list), or null. */
    public Object getPlatformEncodedStringList(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        SharedPreferences prefs = preferences(options);
        if (!prefs.contains(key)) {
            return null;
        }
        String value = prefs.getString(key, "");
        if (!value.startsWith(LIST_PREFIX) || value.startsWith(JSON_LIST_PREFIX)) {
            return null;
        }
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(
                android.util.Base64.decode(value.substring(LIST_PREFIX.length()), 0)))) {
            List result = new ArrayList();
            for (Object item : (List) in.readObject()) {
                if (item instanceof String) {
                    result.add(item);
                }
            }
            return result;
        } catch (java.io.IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public Object getKeys(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation) {
        List keys = new ArrayList();
        for (String key : preferences(options).getAll().keySet()) {
            if (allowed(key, allowList)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public Object getAll(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation) {
        Map result = new HashMap();
        for (Map.Entry<String, ?> entry : preferences(options).getAll().entrySet()) {
            if (allowed(entry.getKey(), allowList)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public Object clear(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation) {
        SharedPreferences prefs = preferences(options);
        SharedPreferences.Editor editor = prefs.edit();
        Set keys = new HashSet(prefs.getAll().keySet());
        for (Object key : keys) {
            if (allowed((String) key, allowList)) {
                editor.remove((String) key);
            }
        }
        editor.apply();
        return Unit.INSTANCE;
    }
}
