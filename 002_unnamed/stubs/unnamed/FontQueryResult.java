// Stand-in for a merged pair (Flutter engine and androidx core, not rebuilt): a status code with a value, as
// KeyboardMap.TogglingGoal (mask and key pairs) and FontsContractCompat.FontFamilyResult (status and fonts).
package unnamed;

public class FontQueryResult {
    public final int statusCode;
    public final Object fonts;

    public FontQueryResult(int statusCode, Object fonts) {
        this.statusCode = statusCode;
        this.fonts = fonts;
    }
}
