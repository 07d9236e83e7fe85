package unnamed;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The message codec of the cast_native Pigeon channels: the standard values, plus the app's enums
 * and message classes (package unnamed). An enum is written as type 129 with its class name and
 * ordinal; a message class as type 130 with its class name and its instance fields in declaration
 * order, and it is read back through the constructor that takes those fields.
 */
public class PigeonCodec extends StandardCodecHelper {
    public static final int ENUM = 129;
    public static final int MESSAGE = 130;

    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof Enum) {
            stream.write(ENUM);
            writeValue(stream, value.getClass().getName());
            writeValue(stream, (long) ((Enum) value).ordinal());
            return;
        }
        if (value != null && value.getClass().getName().startsWith("unnamed.") && !(value instanceof Throwable)) {
            stream.write(MESSAGE);
            writeValue(stream, value.getClass().getName());
            List fields = new ArrayList();
            try {
                for (Field field : instanceFields(value.getClass())) {
                    fields.add(field.get(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Unsupported value: '" + value + "'", e);
            }
            writeValue(stream, fields);
            return;
        }
        super.writeValue(stream, value);
    }

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
        int code = type & 0xff;
        if (code != ENUM && code != MESSAGE) {
            return super.readValueOfType(type, buffer);
        }
        String className = (String) readValue(buffer);
        try {
            Class valueClass = Class.forName(className);
            if (code == ENUM) {
                Number ordinal = (Number) readValue(buffer);
                return ordinal == null ? null : valueClass.getEnumConstants()[ordinal.intValue()];
            }
            List values = (List) readValue(buffer);
            List<Field> fields = instanceFields(valueClass);
            for (Constructor constructor : valueClass.getConstructors()) {
                Class[] types = constructor.getParameterTypes();
                if (types.length != fields.size()) {
                    continue;
                }
                boolean matches = true;
                for (int i = 0; i < types.length && matches; i++) {
                    matches = types[i] == fields.get(i).getType();
                }
                if (matches) {
                    Object[] arguments = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        arguments[i] = narrow(values.get(i), types[i]);
                    }
                    return constructor.newInstance(arguments);
                }
            }
            throw new IllegalArgumentException("No constructor for " + className);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    public static List<Field> instanceFields(Class valueClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : valueClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Integers come back as Integer or Long, whichever fits; a message field may want the other. */
    public static Object narrow(Object value, Class type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        return value;
    }
}
