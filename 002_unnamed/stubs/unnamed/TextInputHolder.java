// Stand-in for io.flutter.plugin.editing.TextInputPlugin as the "flutter/textinput" handler reaches it
// (Flutter engine, not rebuilt). plugin keeps the engine's short field names: a the view, b the input
// method manager, c the autofill manager, e the input target, f the client configuration, g the autofill
// values, h the editing state, i restart-input flag, j the last client rect, m the editable rect; d() stops
// the current input connection.
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public final class TextInputHolder {
    public final Plugin plugin;

    public TextInputHolder(Plugin plugin) {
        this.plugin = plugin;
    }

    public void setClient(int id, ClientConfig config) {
        plugin.d();
        plugin.e = new KeyEventState(2, id);
        plugin.f = config;
        plugin.i = true;
        plugin.b.restartInput(plugin.a);
    }

    public void setEditingState(Object state) {
        plugin.h.state = state;
    }

    public void setEditableSizeAndTransform(double width, double height, double[] transform) {
        // Only the translation of the 4x4 matrix is kept: the editable rect in view coordinates.
        int left = (int) transform[12];
        int top = (int) transform[13];
        plugin.m = new Rect(left, top, left + (int) width, top + (int) height);
    }

    public static final class Plugin {
        public final View a;
        public final InputMethodManager b;
        public final AutofillManager c;
        public KeyEventState e = new KeyEventState(1, 0);
        public ClientConfig f;
        public Object g;
        public final EditingState h = new EditingState();
        public boolean i;
        public Object j;
        public Rect m;

        public Plugin(View view, InputMethodManager inputMethodManager, AutofillManager autofillManager) {
            this.a = view;
            this.b = inputMethodManager;
            this.c = autofillManager;
        }

        public void d() {
            h.listeners.clear();
        }
    }

    /** The engine's ListenableEditingState: the current editing state and who listens to it. */
    public static final class EditingState {
        public Object state;
        public final List<Object> listeners = new ArrayList<>();

        public void removeListener(Object listener) {
            listeners.remove(listener);
        }
    }
}
