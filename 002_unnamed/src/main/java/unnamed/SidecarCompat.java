package unnamed;

import androidx.window.sidecar.SidecarDeviceState;
import androidx.window.sidecar.SidecarWindowLayoutInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class SidecarCompat {
    public static int getPosture(SidecarDeviceState sidecarDeviceState) {
        sidecarDeviceState.getClass();
        // The field is read directly first. NoSuchFieldError means the field is absent, and the
        // code falls back to a reflective getter.
        try {
            return sidecarDeviceState.posture;
        } catch (NoSuchFieldError fieldError) {
            try {
                Method method = SidecarDeviceState.class.getMethod("getPosture", (Class[]) null);
                Object invoke = method.invoke(sidecarDeviceState, (Object[]) null);
                invoke.getClass();
                return ((Integer) invoke).intValue();
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException reflectionError) {
                // If neither the field nor the getter exists, posture is reported as 0.
                return 0;
            }
        }
    }

    public static int getNormalizedPosture(SidecarDeviceState sidecarDeviceState) {
        sidecarDeviceState.getClass();
        int posture = getPosture(sidecarDeviceState);
        boolean z = false;
        // Only values from 0 to 4 pass through. Anything outside that range, including a failed
        // read, becomes 0.
        if (posture >= 0 && posture <= 4) {
            z = true;
        }
        if (z) {
            return posture;
        }
        return 0;
    }

    public static List getDisplayFeatures(SidecarWindowLayoutInfo sidecarWindowLayoutInfo) {
        List list = null;
        List emptyList = EmptyCollections.LIST;
        sidecarWindowLayoutInfo.getClass();
        try {
            List list2 = sidecarWindowLayoutInfo.displayFeatures;
            if (list2 != null) {
                list = list2;
            }
            // A null field yields the emptyList fallback, so callers never receive null from the
            // direct path.
            if (list == null) {
                return emptyList;
            }
            return list;
        } catch (NoSuchFieldError fieldError) {
            try {
                Method method = SidecarWindowLayoutInfo.class.getMethod("getDisplayFeatures", (Class[]) null);
                Object invoke = method.invoke(sidecarWindowLayoutInfo, (Object[]) null);
                // A null result from the reflective getter throws here. It does not fall back to
                // emptyList.
                invoke.getClass();
                return (List) invoke;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException reflectionError) {
                return emptyList;
            }
        }
    }

    public static void setPosture(SidecarDeviceState sidecarDeviceState, int i) {
        try {
            sidecarDeviceState.posture = i;
            return;
        } catch (NoSuchFieldError fieldError) {
            try {
                Method method = SidecarDeviceState.class.getMethod("setPosture", Integer.TYPE);
                method.invoke(sidecarDeviceState, Integer.valueOf(i));
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException reflectionError) {
            }
        }
    }
}
