// Stand-in for io.flutter.plugin.editing.TextInputPlugin.InputTarget (Flutter engine, not rebuilt):
// which client the text input goes to; type 1 none, 2 framework client, 3 virtual display platform view,
// 4 physical display platform view.
package unnamed;

public final class KeyEventState {
    public final int type;
    public final int id;

    public KeyEventState(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
