// Stand-in for io.flutter.plugins.sharedpreferences.StringListLookupResultType (shared_preferences plugin, not served).
package io.flutter.plugins.sharedpreferences;

public enum StringListLookupResultType {
    PLATFORM_ENCODED,
    JSON_ENCODED,
    UNEXPECTED_STRING
}
