// Stand-in for PlatformChannel.SystemChromeStyle (Flutter engine, not rebuilt): the bar style Dart sends.
// The two bar styles are 0 (unset) or 1 + the brightness ordinal (0 dark, 1 light).
package unnamed;

public class SystemBarsStyle {
    public int statusBarStyle;
    public Integer statusBarColor;
    public Boolean statusBarContrastEnforced;
    public int navigationBarStyle;
    public Integer navigationBarColor;
    public Integer navigationBarDividerColor;
    public Boolean navigationBarContrastEnforced;
}
