// Stand-in for androidx.core.provider.FontRequest (androidx core, not served): the identifier that keys the font cache.
package unnamed;

public final class FontEntry {
    public final String identifier;

    public FontEntry(String identifier) {
        this.identifier = identifier;
    }
}
