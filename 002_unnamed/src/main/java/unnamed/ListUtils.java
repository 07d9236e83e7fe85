package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import org.json.JSONObject;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public abstract class ListUtils {
    // Baseline profile format versions, each four ASCII bytes ending in 0: the profile bodies the
    // installer reads and writes (N, O, O MR1, P, S) and the two metadata formats.
    public static final byte[] PROFILE_VERSION_V1 = {'0', '0', '1', 0};
    public static final byte[] PROFILE_VERSION_V2 = {'0', '0', '5', 0};
    public static final byte[] PROFILE_VERSION_ALT = {'0', '0', '9', 0};
    public static final byte[] PROFILE_VERSION = {'0', '1', '0', 0};
    public static final byte[] METADATA_VERSION = {'0', '1', '5', 0};
    public static final byte[] METADATA_VERSION_A = {'0', '0', '1', 0};
    public static final byte[] METADATA_VERSION_B = {'0', '0', '2', 0};

    protected ListUtils() {
    }

    public abstract boolean compareAndSetState(FutureState future, ReadOnlyList expect);

    public abstract boolean compareAndSetValue(FutureState future, Object expect, Object update);

    public abstract boolean compareAndSetFirst(FutureState future, ThreadHolder expect, ThreadHolder update);

    public abstract void setNext(ThreadHolder holder, ThreadHolder nextHolder);

    public abstract void setThread(ThreadHolder holder, Thread thread);

    public static <T> boolean removeAll(List<T> values, Function1 predicate) {
        return CollectionsKt.removeAll(values, predicate);
    }

    public static Object wrap(Object value) {
        return JSONObject.wrap(value);
    }

    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }

    public static <T> List<T> distinctOf(Iterable<? extends T> values) {
        return CollectionsKt.distinct(values);
    }

    @SafeVarargs
    public static <T> Set<T> setOfStrings(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }
}
