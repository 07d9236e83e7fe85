package unnamed;

import org.slf4j.helpers.BasicMDCAdapter;

// slf4j's BasicMDCAdapter under the name the daemon uses
public final class LocalCache extends BasicMDCAdapter {
}
