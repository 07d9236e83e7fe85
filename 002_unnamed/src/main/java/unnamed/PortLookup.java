package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The fallback port of a paired host for findConnection: the port of a "host:port" pairing record
 * (JSON with guid and identity, as pair() saves it) whose guid is the pairing name looked for.
 */
public final class PortLookup {
    public final FileConstants service;
    public final String host;
    public final String identity;
    public final DiscoveryClient finder;
    public final NonEmptyAtIndex probe;

    public PortLookup(FileConstants service, String host, String identity, DiscoveryClient finder, NonEmptyAtIndex probe) {
        this.service = service;
        this.host = host;
        this.identity = identity;
        this.finder = finder;
        this.probe = probe;
    }

    /** Returns the stored port as an Integer, or null when no record matches. */
    public Object lookup() {
        Context context = this.service.context;
        Pattern keyPattern = Pattern.compile(Pattern.quote(this.host) + ":([0-9]+)");
        for (Map.Entry<String, ?> entry : context.getSharedPreferences("wireless_adb", 0).getAll().entrySet()) {
            Matcher matcher = keyPattern.matcher(entry.getKey());
            if (!matcher.matches() || !(entry.getValue() instanceof String)) {
                continue;
            }
            try {
                if (this.identity.equals(new JSONObject((String) entry.getValue()).optString("guid"))) {
                    return Integer.valueOf(matcher.group(1));
                }
            } catch (Exception e) {
                // A record that is not valid JSON or whose port does not fit is skipped.
            }
        }
        return null;
    }
}
