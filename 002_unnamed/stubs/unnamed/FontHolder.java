// Stand-in for the Flutter engine holder whose default font manager is prefetched at start (Flutter engine,
// not rebuilt).
package unnamed;

public class FontHolder {
    public final EngineHandle engine;

    public FontHolder(EngineHandle engine) {
        this.engine = engine;
    }
}
