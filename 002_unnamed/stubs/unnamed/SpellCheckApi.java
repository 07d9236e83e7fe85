// Stand-in for io.flutter.embedding.engine.systemchannels.SpellCheckChannel.SpellCheckMethodHandler
// (Flutter engine, not rebuilt): answers a spell check of text in a locale through the result.
package unnamed;

public interface SpellCheckApi {
    void initiate(String locale, String text, Result2 result);
}
