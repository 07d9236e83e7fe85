package unnamed;

import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

/**
 * Test shadows: the system side of the package installer. Robolectric's installer records a session's commit and an
 * uninstall but never answers their status receivers; these hand each status receiver, in order, to the test, which
 * answers it as the system would. The names of the files written into sessions are kept too.
 */
public final class PackageInstallerShadows {
    public static final BlockingQueue<IntentSender> STATUS_RECEIVERS = new LinkedBlockingQueue<>();
    public static final List<String> WRITTEN = new CopyOnWriteArrayList<>();

    @Implements(PackageInstaller.class)
    public static class InstallerShadow extends ShadowPackageInstaller {
        @Implementation @Override protected void uninstall(String packageName, IntentSender statusReceiver) {
            super.uninstall(packageName, statusReceiver);
            STATUS_RECEIVERS.add(statusReceiver);
        }
    }

    @Implements(PackageInstaller.Session.class)
    public static class SessionShadow extends ShadowPackageInstaller.ShadowSession {
        @Implementation @Override protected OutputStream openWrite(String name, long offset, long length) throws IOException {
            WRITTEN.add(name);
            return super.openWrite(name, offset, length);
        }

        @Implementation @Override protected void commit(IntentSender statusReceiver) {
            super.commit(statusReceiver);
            STATUS_RECEIVERS.add(statusReceiver);
        }
    }

    private PackageInstallerShadows() {}
}
