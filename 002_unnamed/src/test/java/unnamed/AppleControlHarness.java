package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.content.Context;
import android.os.Looper;

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService;
import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The started app with an iPad bonded to the phone over Bluetooth and its AirPlay stream playing on the phone
 * (the mirror relay's STREAMING event); the test plays the Dart side through the engine messenger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHidDeviceProfile.class)
public abstract class AppleControlHarness {
    static final String PEER = "AA:BB:CC:DD:EE:01";
    static final String MODEL = "iPad13,1";
    List<SyncEntry> events;
    AppCalls app;
    ActivityController<MainActivity> activity;
    EngineHandle engine;
    WirelessCastPlugin plugin;
    BluetoothAdapter adapter;
    ShadowHidDeviceProfile hid;

    @Before
    public void startApp() {
        // The guard is a static of the app's classes, which stay loaded from test to test.
        AppleControlConnectionService.sessionGuard.active = false;
        AppleControlConnectionService.sessionGuard.task = null;
        Context context = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice peer = adapter.getRemoteDevice(PEER);
        shadowOf(peer).setName("iPad");
        shadowOf(peer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(peer));
        BluetoothHidDevice proxy = ReflectionHelpers.callConstructor(BluetoothHidDevice.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(BluetoothAdapter.class, adapter));
        hid = Shadow.extract(proxy);
        shadowOf(adapter).setProfileProxy(19, proxy);

        activity = Robolectric.buildActivity(MainActivity.class).setup();
        app = new AppCalls(activity.get().delegate.engine);
        engine = app.engine;
        plugin = app.plugin;
        events = app.events("AppleControlFlutterApi.onAppleControlEvent");
        ((Handle) plugin.mirrorHost.callback).invoke(new AppleEvent("rx1", 1, PageKind.STREAMING, "Phone", "iPad", 5L,
                1920L, 1080L, null, null, "ipad-identity", MODEL, 1920L, 1080L, 0L, 0L, null));
    }

    void grantBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
    }

    /** Starts control of the stream's iPad and selects the peer: the session is ready. */
    void readySession() {
        grantBluetooth();
        call("AppleControlHostApi.startAppleControl", "s1", "rx1", MODEL);
        call("AppleControlHostApi.selectAppleControlPeer", "s1", PEER);
        hid.reports.clear();
    }

    SyncEntry lastEvent() {
        return events.get(events.size() - 1);
    }

    List call(String channel, Object... args) {
        Object[] reply = app.start(AppCalls.PIGEON + channel, new PigeonCodec(), args);
        // Some answers wait on the app's own delays (a key's press and release): the main looper's clock runs.
        for (int waited = 0; reply[1] == null && waited < 5000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The Bluetooth callbacks the call set off run on the main looper too.
        shadowOf(Looper.getMainLooper()).idle();
        return (List) reply[0];
    }
}
