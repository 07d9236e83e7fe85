// Stand-in for androidx.datastore's DataStore<Preferences> over one preferences_pb file (androidx AAR, not
// served): updateData reads the file's PreferenceMap, hands a mutable copy of its values to the transform
// and writes the result back. The transform runs at once on the caller's thread (it does not suspend).
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class DataStoreUpdater {
    public final File file;

    public DataStoreUpdater(File file) {
        this.file = file;
    }

    /** The stored values: Boolean, Float, Double, Integer, Long, String or a Set of strings. */
    public synchronized Map<String, Object> data() {
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        if (!file.isFile()) {
            return values;
        }
        PreferenceMap map;
        try (InputStream in = new FileInputStream(file)) {
            map = PreferenceMap.parseFrom(in);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to parse preferences proto.", e);
        }
        for (Map.Entry<String, PreferenceValue> entry : map.preferences.entrySet()) {
            PreferenceValue value = entry.getValue();
            Object plain = value.value;
            if (plain instanceof StringSet) {
                plain = new LinkedHashSet<Object>(((StringSet) plain).getStrings());
            }
            values.put(entry.getKey(), plain);
        }
        return values;
    }

    /** transform is a suspend (Map, Continuation) -> Map function. */
    public synchronized Object updateData(Object transform, Continuation continuation) {
        Map<String, Object> values = data();
        Object updated = ((Function2) transform).invoke(values, continuation);
        write((Map<String, Object>) updated);
        return updated;
    }

    private void write(Map<String, Object> values) {
        MessageBuilder mapBuilder = PreferenceMap.newBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            MessageBuilder valueBuilder = PreferenceValue.newBuilder();
            valueBuilder.copyOnWrite();
            PreferenceValue target = (PreferenceValue) valueBuilder.instance;
            if (value instanceof Boolean) {
                PreferenceValue.setBoolean(target, (Boolean) value);
            } else if (value instanceof Float) {
                PreferenceValue.setFloat(target, (Float) value);
            } else if (value instanceof Double) {
                PreferenceValue.setDouble(target, (Double) value);
            } else if (value instanceof Integer) {
                PreferenceValue.setInteger(target, (Integer) value);
            } else if (value instanceof Long) {
                PreferenceValue.setLong(target, (Long) value);
            } else if (value instanceof String) {
                PreferenceValue.setString(target, (String) value);
            } else if (value instanceof Set) {
                MessageBuilder setBuilder = StringSet.newBuilder();
                setBuilder.copyOnWrite();
                StringSet.addAllStrings((StringSet) setBuilder.instance, (Set) value);
                PreferenceValue.setStringSet(target, (StringSet) setBuilder.build());
            } else {
                throw new IllegalStateException("PreferencesSerializer does not support type: " + value.getClass().getName());
            }
            mapBuilder.copyOnWrite();
            PreferenceMap.mutablePreferencesMap((PreferenceMap) mapBuilder.instance).put(entry.getKey(), (PreferenceValue) valueBuilder.build());
        }
        PreferenceMap message = (PreferenceMap) mapBuilder.build();
        file.getParentFile().mkdirs();
        File scratch = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(scratch)) {
            CodedOutput coded = new CodedOutput(out, Math.max(1, Math.min(4096, message.serializedSize(null))));
            message.writeTo(coded);
            if (coded.position > 0) {
                coded.flush();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (!scratch.renameTo(file)) {
            throw new IllegalStateException("Unable to rename " + scratch + " to " + file);
        }
    }
}
