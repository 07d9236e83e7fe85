// Stand-in for io.flutter.plugins.sharedpreferences.StringListResult (shared_preferences plugin, not served).
package io.flutter.plugins.sharedpreferences;

public final class StringListResult {
    public final String jsonEncodedValue;
    public final StringListLookupResultType type;

    public StringListResult(String jsonEncodedValue, StringListLookupResultType type) {
        this.jsonEncodedValue = jsonEncodedValue;
        this.type = type;
    }
}
