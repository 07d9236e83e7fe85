package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Result;

/**
 * Runs one Bluetooth HID device session toward a bonded target. Fields are plain and
 * unsynchronized. Delayed tasks go through a handler bound to the main looper.
 */
public final class AppleHidController {
    public final Context context;
    public final BluetoothAdapter adapter;
    public final Job2 result;
    public final PairRecordStore owner;
    public final ConnectionFactory hostCallback;
    public final ConnectionFactory listener;
    public final Handler handler;
    public final SharedPreferences preferences;
    public final ServiceController serviceController;
    public final AppleReceiverManager stateMachine;
    public final ControllerTask timeoutRunnable;
    public final ControllerTask retryRunnable;
    public final HidProfileListener bondReceiver;
    public final ActionReceiver disconnectReceiver;
    public final HidDeviceCallback hidCallback;
    public BluetoothHidDevice hidDevice;
    public boolean registered;
    public boolean receiverRegistered;
    public BluetoothDevice targetDevice;
    public BluetoothDevice connectedDevice;
    public BluetoothDevice pendingDevice;
    public boolean connecting;
    public boolean connectAttempted;
    public boolean closed;
    public double stickX;
    public double stickY;
    public KeyValue session;
    public long sequenceNumber;
    public long reportCount;
    public String sessionId;
    public String deviceSerial;
    public String deviceModel;
    public boolean enabled;
    public ToggleScheduler pendingRequest;
    public boolean discoveryEnabled;
    public long lastSequence;

    public AppleHidController(Context context, BluetoothAdapter adapter, Job2 result, PairRecordStore owner, ConnectionFactory hostCallback, ConnectionFactory listener) {
        this.context = context;
        this.adapter = adapter;
        this.result = result;
        this.owner = owner;
        this.hostCallback = hostCallback;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("apple_classic_control", 0);
        byte[] descriptor = HidReports.digitizerDescriptor;
        PrefsHandler prefsHandler = new PrefsHandler(this, 1);
        CoroutineStateMachine stateCallback = new CoroutineStateMachine(this, 1);
        CancellableTask cancellableTask = new CancellableTask(this, 1);
        ServiceController controller = new ServiceController();
        controller.callback = prefsHandler;
        controller.listener = stateCallback;
        controller.state = cancellableTask;
        // Key prefix has the form "classic_<sha256 hex of descriptor>_". Changing the descriptor
        // bytes therefore moves the controller to a fresh set of keys.
        controller.prefix = StringUtils.concat3("classic_", ServiceController.sha256Hex(descriptor), "_");
        this.serviceController = controller;
        this.sessionId = "";
        this.deviceSerial = "";
        this.deviceModel = "";
        this.discoveryEnabled = true;
        this.lastSequence = -1;
        this.stateMachine = new AppleReceiverManager(
            new CoroutineStateMachine(this, 2),
            new PrefsHandler(this, 2),
            new CancellableTask(this, 2),
            new PrefsHandler(this, 3)
        );
        this.timeoutRunnable = new ControllerTask(this, 0);
        this.retryRunnable = new ControllerTask(this, 1);
        this.bondReceiver = new HidProfileListener(this);
        this.disconnectReceiver = new ActionReceiver(0, this);
        this.hidCallback = new HidDeviceCallback(this);
    }

    /**
     * Idempotent through closed. stop runs before closed is set because stop returns early once
     * closed is true.
     */
    public void close(String code) {
        if (this.closed) {
            return;
        }
        logEvent("close", MapUtils.mapOf(new KeyValue[]{new KeyValue("code", code), new KeyValue("registered", String.valueOf(this.registered))}));
        if (this.enabled) {
            stop(this.sessionId, code);
        }
        this.closed = true;
        this.registered = false;
        Handler handler = this.handler;
        handler.removeCallbacks(this.timeoutRunnable);
        handler.removeCallbacks(this.retryRunnable);
        AppleReceiverManager manager = this.stateMachine;
        manager.handler = RegistrationState.CLOSED;
        ((PrefsHandler) manager.requests).invoke(manager.activeSession);
        Context context = this.context;
        if (this.receiverRegistered) {
            try {
                context.unregisterReceiver(this.disconnectReceiver);
            } catch (Throwable error) {
                StringUtils.createFailure(error);
            }
            // Cleared even if unregistering threw, so a later close does not try again.
            this.receiverRegistered = false;
        }
        PendingState serviceState = AppleControlConnectionService.sessionGuard;
        serviceState.active = false;
        serviceState.task = null;
        // Each teardown bumps the owner id as well as clearing active and the task.
        serviceState.owner += 1;
        context.stopService(new Intent(context, AppleControlConnectionService.class));
        BluetoothHidDevice device = this.hidDevice;
        // The proxy is detached from this object before disconnecting, so calls made meanwhile see
        // no device.
        this.hidDevice = null;
        try {
            BluetoothDevice connected = this.connectedDevice;
            if (connected != null && device != null) {
                device.disconnect(connected);
            }
            BluetoothDevice pending = this.pendingDevice;
            if (pending != null && device != null) {
                device.disconnect(pending);
            }
            if (device != null) {
                device.unregisterApp();
            }
        } catch (Throwable error) {
            StringUtils.createFailure(error);
        }
        if (device != null) {
            // 19 is BluetoothProfile.HID_DEVICE. The proxy is released even if disconnect or
            // unregisterApp failed.
            this.adapter.closeProfileProxy(19, device);
        }
        this.connectedDevice = null;
        this.targetDevice = null;
        this.pendingDevice = null;
    }

    /**
     * Connects only once per attempt. connectAttempted and pendingDevice block repeats, and every
     * readiness flag must hold.
     */
    public void tryConnect() {
        BluetoothDevice device = this.targetDevice;
        if (device != null && this.hidDevice != null && this.enabled && this.registered && !this.connectAttempted && this.pendingDevice == null && isStreaming()) {
            BluetoothHidDevice hid = this.hidDevice;
            // 2 is BluetoothProfile.STATE_CONNECTED. An existing link is adopted and primed
            // instead of reconnecting.
            if (hid.getConnectionState(device) == 2) {
                this.connectedDevice = device;
                sendInitialReports(null);
                return;
            }
            this.connectAttempted = true;
            // If connect is refused outright, the whole controller closes.
            if (!hid.connect(device)) {
                close("APPLE_CONTROL_FAILED");
            }
        }
    }

    /**
     * Publishes the bonded devices, narrowed to the target address when one is set. Names are cut
     * to 80 characters, with a fallback label when null.
     */
    public void reportBondedDevices(String status) {
        if (this.enabled && !this.closed) {
            boolean ready = isReady();
            if (ready) {
                this.handler.removeCallbacks(this.timeoutRunnable);
            }
            Iterable<BluetoothDevice> bonded = this.adapter.getBondedDevices();
            List<BluetoothDevice> devices = new ArrayList<>();
            for (BluetoothDevice d : bonded) {
                if (this.targetDevice == null || VmosUtils.objectsEqual(d.getAddress(), this.targetDevice.getAddress())) {
                    devices.add(d);
                }
            }
            List<ProcessingContinuation> result = new ArrayList<>(CollectionUtils3.collectionSize(devices));
            for (BluetoothDevice d : devices) {
                String name = d.getName();
                result.add(new ProcessingContinuation(Objects.requireNonNull(d.getAddress()), true,
                    name != null ? StringUtils3.take(name, 80) : "iPhone / iPad"));
            }
            // Incremented before every outgoing SyncEntry, so the listener receives increasing
            // sequence numbers.
            this.sequenceNumber = this.sequenceNumber + 1;
            String adapterName = this.adapter.getName();
            SyncEntry response = new SyncEntry(this.sessionId, this.sequenceNumber,
                ready ? SuspendCallState.READY : this.registered ? SuspendCallState.CONNECTED : SuspendCallState.ADVERTISING,
                result, ready,
                adapterName != null ? StringUtils3.take(adapterName, 80) : "Android",
                this.targetDevice != null ? this.targetDevice.getAddress() : null, status);
            this.listener.openConnection2(response);
        }
    }

    /**
     * Every report goes out with id 2. On an exception the controller closes and rethrows, and
     * reports already sent stay sent.
     */
    public void sendReports(String sessionId, List<byte[]> reports) {
        if (!this.enabled || !VmosUtils.objectsEqual(this.sessionId, sessionId) || this.closed) {
            Logger3.fail("APPLE_CONTROL_STALE");
            return;
        }
        if (!isReady()) {
            Logger3.fail("APPLE_CONTROL_NOT_READY");
            return;
        }
        try {
            for (byte[] r : reports) {
                sendReport(2, r);
            }
        } catch (Exception t) {
            close("APPLE_CONTROL_SEND_FAILED");
            throw t;
        }
    }

    /**
     * 12 is BluetoothDevice.BOND_BONDED. The connected device must have the same address as the
     * target.
     */
    public boolean isReady() {
        return this.enabled && this.registered && !this.closed && this.discoveryEnabled && isStreaming() && this.targetDevice != null && VmosUtils.objectsEqual(this.targetDevice.getAddress(), this.connectedDevice != null ? this.connectedDevice.getAddress() : null)
            && this.targetDevice.getBondState() == 12;
    }

    /**
     * A null sessionId matches any session. Any pending request is failed as stale first. Then one
     * report each for ids 1, 2 and 3 is sent from zero or false inputs. Send errors are swallowed.
     */
    public void sendInitialReports(String sessionId) {
        if (sessionId != null && !sessionId.equals(this.sessionId)) return;
        ToggleScheduler request = this.pendingRequest;
        if (request != null) request.finish(new Result.Failure(new IllegalStateException("APPLE_CONTROL_STALE")));
        this.pendingRequest = null;
        if (this.closed || this.connectedDevice == null || (sessionId != null && !sessionId.equals(this.sessionId))) return;
        try {
            byte[] t = HidReports.digitizerDescriptor;
            sendReport(1, HidReports.touchReport(this.stickX, this.stickY, false));
            sendReport(2, HidReports.keyboardReport(0, 0));
            sendReport(3, new byte[]{0});
        } catch (Throwable error) {
            StringUtils.createFailure(error);
        }
    }

    /**
     * reportCount counts attempts, including failed sends and a missing proxy.
     */
    public void sendReport(int type, byte[] data) {
        if (this.connectedDevice == null) {
            Logger3.fail("APPLE_CONTROL_DISCONNECTED");
            return;
        }
        BluetoothHidDevice hid = this.hidDevice;
        boolean success = hid != null && hid.sendReport(this.connectedDevice, type, data);
        this.reportCount = this.reportCount + 1;
        if (this.reportCount > 4) {
            long remainder = this.reportCount % 64;
        }
        if (!success) {
            Logger3.fail("APPLE_CONTROL_SEND_FAILED");
        }
    }

    /**
     * close passes its code here and then stops the service itself. The service is stopped here
     * only on a clean stop, when failureCode is null.
     */
    public void stop(String sessionId, String failureCode) {
        if (!this.enabled || !sessionId.equals(this.sessionId) || this.closed) return;
        sendInitialReports(null);
        this.session = null;
        this.enabled = false;
        this.handler.removeCallbacks(this.timeoutRunnable);
        if (failureCode == null) {
            Context context = this.context;
            PendingState serviceState = AppleControlConnectionService.sessionGuard;
            serviceState.active = false;
            serviceState.task = null;
            serviceState.owner += 1;
            context.stopService(new Intent(context, AppleControlConnectionService.class));
        }
        this.sequenceNumber = this.sequenceNumber + 1;
        // A terminal update always carries an empty device list and ready set to false.
        SyncEntry response = new SyncEntry(this.sessionId, this.sequenceNumber,
            failureCode == null ? SuspendCallState.STOPPED : SuspendCallState.FAILED,
            EmptyCollection.INSTANCE, false,
            this.adapter.getName(),
            this.targetDevice != null ? this.targetDevice.getAddress() : null,
            failureCode);
        this.listener.openConnection2(response);
    }

    /**
     * Only one request may be pending at a time. APP_SWITCHER uses 2 and every other key uses 1.
     */
    public void beginSession(String sessionId, RemoteKey key, ResultCallback callback) {
        if (!this.enabled || !VmosUtils.objectsEqual(this.sessionId, sessionId) || this.closed || !isReady()) {
            Logger3.fail("APPLE_CONTROL_NOT_READY");
            return;
        }
        if (this.pendingRequest != null) {
            Logger3.fail("APPLE_CONTROL_BUSY");
            return;
        }
        String address = this.connectedDevice != null ? this.connectedDevice.getAddress() : null;
        ObjectHolder holder = new ObjectHolder();
        ToggleScheduler scheduler = new ToggleScheduler(
            key == RemoteKey.APP_SWITCHER ? 2 : 1,
            new WriteTask(this, sessionId, address, 0),
            new LabeledContinuation(0, key, this),
            new CoroutineStateMachine(this, 0),
            new PrefsHandler(this, 0),
            new DispatchLambda(this, holder, callback, 0)
        );
        // The holder is filled before advance so the dispatch step can reach its own scheduler.
        holder.value = scheduler;
        this.pendingRequest = scheduler;
        scheduler.advance();
    }

    /**
     * The owner's record for the current serial and model must match both values again and be
     * STREAMING. A false result source short-circuits the check.
     */
    public boolean isStreaming() {
        if (!((Boolean) this.result.invoke())) return false;
        AppleEvent event = (AppleEvent) this.owner.find(this.deviceSerial, this.deviceModel);
        return event != null && VmosUtils.objectsEqual(event.receiverId, this.deviceSerial)
            && VmosUtils.objectsEqual(event.model, this.deviceModel)
            && event.phase == PageKind.STREAMING;
    }

    /**
     * Logs to logcat, then to analytics. The analytics map always carries "stage", which overrides
     * any "stage" key in data.
     */
    public static void logEvent(String stage, Map<String, String> data) {
        Log.i("VmosAppleHid", "classic stage=" + stage + " " + CollectionUtils2.joinToString(data.entrySet(), " ", null, null, new ClassLoaderAction(1), 30));
        Analytics analytics = Analytics.INSTANCE;
        Map<String, Object> map;
        if (data.isEmpty()) {
            // An empty data map yields an immutable single-entry map.
            map = Collections.singletonMap("stage", stage);
        } else {
            map = new LinkedHashMap<>(data);
            map.put("stage", stage);
        }
        Analytics.logEvent("apple_classic_lifecycle", "apple_control", map);
    }
}
