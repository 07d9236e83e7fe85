package unnamed;

import com.galtator.cast.control.service.LinuxProcessIdentity;
import com.galtator.cast.control.service.ScreencastProcessKt;

/** Reads a pid's identity from /proc; null when the process is gone or cannot be read. */
public final class ProcessIdentityReader {
    public final LinuxProcessIdentity read(long pid) {
        try {
            return ScreencastProcessKt.readLinuxProcessIdentity(pid);
        } catch (Exception e) {
            return null;
        }
    }
}
