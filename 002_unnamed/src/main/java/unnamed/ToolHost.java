package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * The plugin's host of the device tools (DeviceToolsApi: state is the ToolRegistry of running tools)
 * and of the prompts (PromptApi: state is the PendingPrompt shown, or null).
 */
public final class ToolHost implements DeviceToolsApi, PromptApi {
    public Context context;
    public Object callback;
    public Handler handler;
    public Object state;

    public final boolean isBusy() {
        Object current = state;
        if (current instanceof ToolRegistry) {
            return ((ToolRegistry) current).count() != 0;
        }
        return current != null;
    }
}
