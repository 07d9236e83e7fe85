package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

// kotlin's parameter checks and list builders as ServerStarter uses them
public abstract class KtUtils {
    public static void checkArgs(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static Registry newListBuilder() {
        return new Registry();
    }

    public static Registry buildList(Registry builder) {
        return builder;
    }

    public static List listOf(Object element) {
        return CollectionsKt.listOf(element);
    }
}
