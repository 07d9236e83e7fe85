package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app list of the connected device (DeviceToolsApi, ApiHandler kind 1): the package names the
 * package manager lists, sorted; system apps only when includeSystem is set.
 */
public final class BoolHandler implements BodyFunction {
    public final boolean includeSystem;

    public BoolHandler(boolean includeSystem) {
        this.includeSystem = includeSystem;
    }

    @Override
    public final Object invoke(Object tool, Object connection, Object client) {
        CancellableTool running = (CancellableTool) tool;
        running.checkCancelled();
        String output = ((AdbConnection) connection).shell(includeSystem ? "pm list packages" : "pm list packages -3");
        List<String> packages = new ArrayList<>();
        for (String line : output.split("\n")) {
            line = line.trim();
            if (line.startsWith("package:")) {
                packages.add(line.substring(8));
            }
        }
        Collections.sort(packages);
        return packages;
    }
}
