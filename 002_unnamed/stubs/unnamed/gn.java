// Stand-in for androidx.core.provider.FontsContractCompat.FontInfo (androidx core, not served):
// one font a font provider returned; f is its result code, 0 when the font is usable.
package unnamed;

public final class gn {
    public final int f;

    public gn(int resultCode) {
        this.f = resultCode;
    }
}
