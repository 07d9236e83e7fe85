// Stand-in for io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin (shared_preferences_android
// plugin, not served): sets up the SharedPreferencesApi (legacy, on the FlutterSharedPreferences file) and
// SharedPreferencesAsyncApi channels. An async call whose options ask for the data store goes through the
// tree's datastore steps (SuspendHelper, CoreUtils) on
// datastore/FlutterSharedPreferences.preferences_pb; others go to the SharedPreferences file the options name.
// Errors reply as [class name, message, details], as Pigeon's wrapError does.
package io.flutter.plugins.sharedpreferences;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import unnamed.CacheState2;
import unnamed.DataStoreUpdater;
import unnamed.SuspendHelper;
import unnamed.MessageChannel;
import unnamed.Plugin;
import unnamed.PluginBinding;
import unnamed.StandardCodecHelper;

public class SharedPreferencesPlugin implements Plugin {
    public static final String LEGACY = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.";
    public static final String ASYNC = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.";
    public static final String DOUBLE_PREFIX = SharedPreferencesApiRegistrar.DOUBLE_PREFIX;
    public static final String JSON_LIST_PREFIX = SharedPreferencesAsyncApiRegistrar.JSON_LIST_PREFIX;

    /** Pigeon's codec for these APIs: options as type 129, StringListResult as 130, its type as 131. */
    public static final StandardCodecHelper CODEC = new StandardCodecHelper() {
        @Override
        public Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type == (byte) 129) {
                List fields = (List) readValue(buffer);
                return new SharedPreferencesPigeonOptions((String) fields.get(0), (Boolean) fields.get(1));
            }
            if (type == (byte) 130) {
                List fields = (List) readValue(buffer);
                return new StringListResult((String) fields.get(0), (StringListLookupResultType) fields.get(1));
            }
            if (type == (byte) 131) {
                Object index = readValue(buffer);
                return index == null ? null : StringListLookupResultType.values()[((Number) index).intValue()];
            }
            return super.readValueOfType(type, buffer);
        }

        @Override
        public void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof SharedPreferencesPigeonOptions) {
                SharedPreferencesPigeonOptions options = (SharedPreferencesPigeonOptions) value;
                stream.write(129);
                writeValue(stream, Arrays.asList(options.fileName, options.useDataStore));
            } else if (value instanceof StringListResult) {
                StringListResult result = (StringListResult) value;
                stream.write(130);
                writeValue(stream, Arrays.asList(result.jsonEncodedValue, result.type));
            } else if (value instanceof StringListLookupResultType) {
                stream.write(131);
                writeValue(stream, ((StringListLookupResultType) value).ordinal());
            } else {
                super.writeValue(stream, value);
            }
        }
    };

    public interface Call {
        Object run(List args) throws Exception;
    }

    public SharedPreferencesApiRegistrar legacy;
    public SharedPreferencesAsyncApiRegistrar async;
    public DataStoreUpdater dataStore;
    public SuspendHelper prefs;

    @Override
    public void onAttachedToEngine(PluginBinding binding) {
        Context context = binding.applicationContext;
        legacy = new SharedPreferencesApiRegistrar(context);
        async = new SharedPreferencesAsyncApiRegistrar(context);
        dataStore = new DataStoreUpdater(new File(context.getFilesDir(), "datastore/FlutterSharedPreferences.preferences_pb"));
        prefs = new SuspendHelper(dataStore);
        setUp(binding, LEGACY + "setBool", a -> legacy.setBool((String) a.get(0), (Boolean) a.get(1), null));
        setUp(binding, LEGACY + "setString", a -> legacy.setString((String) a.get(0), (String) a.get(1), null));
        setUp(binding, LEGACY + "setInt", a -> legacy.setInt((String) a.get(0), ((Number) a.get(1)).longValue(), null));
        setUp(binding, LEGACY + "setDouble", a -> legacy.setDouble((String) a.get(0), (Double) a.get(1), null));
        setUp(binding, LEGACY + "setEncodedStringList", a -> legacy.setEncodedStringList((String) a.get(0), (String) a.get(1), null));
        setUp(binding, LEGACY + "setDeprecatedStringList", a -> legacy.setDeprecatedStringList((String) a.get(0), (List) a.get(1), null));
        setUp(binding, LEGACY + "remove", a -> legacy.remove((String) a.get(0), null));
        setUp(binding, LEGACY + "clear", a -> legacy.clear((String) a.get(0), (List) a.get(1), null));
        setUp(binding, LEGACY + "getAll", a -> legacy.getAll((String) a.get(0), (List) a.get(1), null));

        setUp(binding, ASYNC + "setBool", a -> set(a, a.get(1)));
        setUp(binding, ASYNC + "setString", a -> set(a, a.get(1)));
        setUp(binding, ASYNC + "setInt", a -> set(a, ((Number) a.get(1)).longValue()));
        setUp(binding, ASYNC + "setDouble", a -> set(a, DOUBLE_PREFIX + a.get(1)));
        setUp(binding, ASYNC + "setEncodedStringList", a -> set(a, a.get(1)));
        setUp(binding, ASYNC + "getString", a -> get(a, String.class));
        setUp(binding, ASYNC + "getBool", a -> get(a, Boolean.class));
        setUp(binding, ASYNC + "getInt", a -> get(a, Long.class));
        setUp(binding, ASYNC + "getDouble", a -> get(a, Double.class));
        setUp(binding, ASYNC + "getStringList", a -> get(a, StringListResult.class));
        setUp(binding, ASYNC + "getPlatformEncodedStringList", a -> options(a, 1).useDataStore
                ? null : async.getPlatformEncodedStringList((String) a.get(0), options(a, 1), null));
        setUp(binding, ASYNC + "getKeys", a -> options(a, 1).useDataStore
                ? new ArrayList(select((List) a.get(0)).keySet()) : async.getKeys((List) a.get(0), options(a, 1), null));
        setUp(binding, ASYNC + "getAll", a -> options(a, 1).useDataStore
                ? select((List) a.get(0)) : async.getAll((List) a.get(0), options(a, 1), null));
        setUp(binding, ASYNC + "clear", a -> {
            if (!options(a, 1).useDataStore) {
                return async.clear((List) a.get(0), options(a, 1), null);
            }
            dataStore.block((s, c) -> prefs.clear(a.get(0), a.get(1), (Continuation) c));
            return null;
        });
    }

    @Override
    public void onDetachedFromEngine(PluginBinding binding) {
        for (String name : new ArrayList<>(binding.messenger.handlers.keySet())) {
            if (name.startsWith(LEGACY) || name.startsWith(ASYNC)) {
                binding.messenger.setMessageHandler(name, null);
            }
        }
    }

    private static void setUp(PluginBinding binding, String name, Call call) {
        new MessageChannel(binding.messenger, name, CODEC).setMessageHandler((message, reply) -> {
            List<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(call.run((List) message));
            } catch (Throwable error) {
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(error.getMessage());
                wrapped.add("Cause: " + error.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(error));
            }
            ((CacheState2) reply).reply(wrapped);
        });
    }

    private static SharedPreferencesPigeonOptions options(List args, int index) {
        return (SharedPreferencesPigeonOptions) args.get(index);
    }

    private Object set(List args, Object value) {
        SharedPreferencesPigeonOptions options = options(args, 2);
        String key = (String) args.get(0);
        if (!options.useDataStore) {
            android.content.SharedPreferences.Editor editor = async.preferences(options).edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, (String) value);
            }
            editor.apply();
            return null;
        }
        if (value instanceof Long) {
            dataStore.block((s, c) -> prefs.setInt(key, (Long) value, options, (Continuation) c));
        } else if (value instanceof String) {
            dataStore.block((s, c) -> SuspendHelper.suspendOn(prefs, key, value, (Continuation) c));
        } else {
            dataStore.edit((Function2) (values, c) -> {
                ((Map) values).put(key, value);
                return values;
            });
        }
        return null;
    }

    /** The value of key as type; a value of another type is a ClassCastException. */
    private Object get(List args, Class type) throws Exception {
        SharedPreferencesPigeonOptions options = options(args, 1);
        String key = (String) args.get(0);
        if (!options.useDataStore) {
            if (type == String.class) {
                return async.getString(key, options, null);
            } else if (type == Boolean.class) {
                return async.getBool(key, options, null);
            } else if (type == Long.class) {
                return async.getInt(key, options, null);
            } else if (type == Double.class) {
                return async.getDouble(key, options, null);
            }
            return async.getStringList(key, options, null);
        }
        Object value = dataStore.data().get(key);
        if (value == null) {
            return null;
        }
        if (type == Double.class) {
            String stored = (String) value;
            return Double.valueOf(stored.substring(DOUBLE_PREFIX.length()));
        }
        if (type == StringListResult.class) {
            String stored = (String) value;
            return stored.startsWith(JSON_LIST_PREFIX)
                    ? new StringListResult(stored, StringListLookupResultType.JSON_ENCODED)
                    : new StringListResult(null, StringListLookupResultType.UNEXPECTED_STRING);
        }
        return type.cast(value);
    }

    /** The data store's values whose keys are in allowList (all when it is null), doubles decoded. */
    private Map select(List allowList) {
        return (Map) dataStore.block((s, c) -> SuspendHelper.readPreferences(prefs, allowList, (Continuation) c));
    }
}
