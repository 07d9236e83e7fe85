// Stand-in for androidx.core.provider.FontProvider (androidx core, not served): asks the system font
// provider for the requested fonts. No provider is available here, so every query answers
// FAIL_REASON_PROVIDER_NOT_FOUND (status 1) with no fonts.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public final class FontProvider {
    private FontProvider() {
    }

    public static FontQueryResult getFontFamilyResult(Context context, List requests) throws PackageManager.NameNotFoundException {
        return new FontQueryResult(1, null);
    }
}
