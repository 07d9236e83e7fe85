// Stand-in for androidx.core.provider.FontsContractCompat.FontInfo (androidx core, not served):
// one font a font provider returned; resultCode is 0 when the font is usable.
package unnamed;

public final class FontInfo {
    public final int resultCode;

    public FontInfo(int resultCode) {
        this.resultCode = resultCode;
    }
}
