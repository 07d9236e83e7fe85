package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * The webview plugin's instance manager: native objects by the identifier Dart knows them by. Dart-made
 * instances keep the identifier Dart gave; host-made ones count from 65536. Strong references are held until
 * Dart drops them; when a weakly held object is collected, the release task (SwitchRunnable kind 1) tells
 * Dart through the finalization listener.
 */
public final class FallbackBase {
    public final ImageDecoderHolder finalizationListener;
    public final WeakHashMap<Object, Long> identifiers = new WeakHashMap<>();
    public final HashMap<Long, WeakReference<Object>> weakInstances = new HashMap<>();
    public final HashMap<Long, Object> strongInstances = new HashMap<>();
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final HashMap<WeakReference<Object>, Long> identifiersByReference = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable releaseTask = new SwitchRunnable(1, this);
    public long releaseInterval = 3000L;
    public long nextIdentifier = 65536L;
    public boolean stopped;

    public FallbackBase(ImageDecoderHolder finalizationListener) {
        this.finalizationListener = finalizationListener;
        handler.postDelayed(releaseTask, releaseInterval);
    }

    public boolean contains(Object instance) {
        return identifiers.containsKey(instance);
    }

    /** Adds an instance Dart made under the identifier Dart gave it. */
    public void addInstance(Object instance, long identifier) {
        if (identifier < 0) {
            throw new IllegalArgumentException("Identifier must be >= 0: " + identifier);
        }
        if (weakInstances.containsKey(identifier)) {
            throw new IllegalArgumentException("Identifier has already been added: " + identifier);
        }
        WeakReference<Object> reference = new WeakReference<>(instance, referenceQueue);
        identifiers.put(instance, identifier);
        weakInstances.put(identifier, reference);
        identifiersByReference.put(reference, identifier);
        strongInstances.put(identifier, instance);
    }

    /** The identifier of an instance, adding it as a host-made instance when it is new. */
    public long identifierOf(Object instance) {
        Long identifier = identifiers.get(instance);
        if (identifier != null) {
            strongInstances.put(identifier, instance);
            return identifier;
        }
        long added = nextIdentifier++;
        addInstance(instance, added);
        return added;
    }

    public Object getInstance(long identifier) {
        WeakReference<Object> reference = weakInstances.get(identifier);
        return reference == null ? null : reference.get();
    }

    /** Dart dropped its strong reference; the object stays known while something else holds it. */
    public Object remove(long identifier) {
        return strongInstances.remove(identifier);
    }

    public void clear() {
        identifiers.clear();
        weakInstances.clear();
        strongInstances.clear();
        identifiersByReference.clear();
    }

    /** The proxy-API codec: objects the standard codec does not know go as 128 and their identifier. */
    public static final class Codec extends StandardCodecHelper {
        public final FallbackBase instances;

        public Codec(FallbackBase instances) {
            this.instances = instances;
        }

        @Override
        public void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value == null || value instanceof Boolean || value instanceof Number || value instanceof CharSequence
                    || value instanceof byte[] || value instanceof int[] || value instanceof long[] || value instanceof double[] || value instanceof float[]
                    || value instanceof java.util.List || value instanceof java.util.Map) {
                super.writeValue(stream, value);
                return;
            }
            stream.write(128);
            super.writeValue(stream, instances.identifierOf(value));
        }

        @Override
        public Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type == (byte) 128) {
                return instances.getInstance(((Number) readValue(buffer)).longValue());
            }
            return super.readValueOfType(type, buffer);
        }
    }
}
