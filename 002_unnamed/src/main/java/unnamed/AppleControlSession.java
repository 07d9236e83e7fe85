/*
 * Runs a Bluetooth HID touch-control session that is tied to a video stream from a device. start
 * checks, in order, the session id, the busy state, the foreground state, permissions, the
 * streaming phase of the cached event and the Bluetooth adapter. It then creates or reuses an
 * AppleHidController, arms its timers and receivers, and requests the HID profile proxy.
 * pairDevice binds the controller to a bonded device, refreshState reconciles the controller with
 * the latest cached event, and updateGeometry turns pointer positions into touch reports. The
 * fields are declared as Object, and the methods cast them to the types the first constructor
 * stores.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;


public final class AppleControlSession implements Session {
    public Object connection;
    public final Object listener;
    public final Object context;
    public final Object cache;
    public Object activeSession;
    public final Object bluetoothState;
    public final Object preferences;
    public final Object deviceState;
    public Object pendingPermission;
    public boolean permissionRequested;
    public boolean stopPending;
    public boolean closed;
    public boolean ready;
    public final Object sessionMap;

    /**
     * Session wired to Android: the probes, the pair-record cache and the callback handler are
     * kept as given, and the HID connection is built over the digitizer report descriptor.
     */
    public AppleControlSession(Context context, Job2 deviceStateProbe, Job2 selectedProbe, PairRecordStore cache, Job2 bluetoothProbe, PigeonCallbackHandler listener) {
        // Throws NullPointerException at once when context is null.
        context.getClass();
        this.context = context;
        this.deviceState = deviceStateProbe;
        this.sessionMap = selectedProbe;
        this.cache = cache;
        this.bluetoothState = bluetoothProbe;
        this.listener = listener;
        new Handler(Looper.getMainLooper());
        // Mode 0 is Context.MODE_PRIVATE for the "apple_control" preferences file.
        this.preferences = context.getSharedPreferences("apple_control", 0);
        this.connection = new TargetStore(HidReports.digitizerDescriptor, new PigeonCallbackHandler(1, this), new SessionCallback(0, this));
    }

    /**
     * Non-Android constructor: the label and scope fill the context and deviceState slots, and a
     * NetworkScanner gets one entry per key in set.
     */
    public AppleControlSession(String label, String scope, Set set) {
        this.context = label;
        this.deviceState = scope;
        this.sessionMap = new LinkedHashMap();
        this.cache = new ToolRegistry(1);
        NetworkScanner scanner = new NetworkScanner();
        scanner.context = scope;
        // The capacity is floored at 16, so a small set still gets a 16-slot map.
        int capacity = MapUtils.mapCapacity(CollectionSizing.sizeOrDefault(set));
        Map initialSequences = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object key : set) {
            // Each key starts at sequence -1, and a null link is added for it in the second map
            // below.
            initialSequences.put(key, -1L);
        }
        scanner.language = new LinkedHashMap(initialSequences);
        int linkCapacity = MapUtils.mapCapacity(CollectionSizing.sizeOrDefault(set));
        Map initialLinks = new LinkedHashMap(linkCapacity >= 16 ? linkCapacity : 16);
        for (Object key : set) {
            initialLinks.put(key, null);
        }
        scanner.links = new LinkedHashMap(initialLinks);
        this.bluetoothState = scanner;
        this.listener = new InputGroupGuard();
        this.activeSession = new LinkedHashSet();
        this.pendingPermission = new LinkedHashMap();
        this.preferences = new ArrayList();
    }

    /**
     * On API 31 and above the two runtime Bluetooth permissions are needed; below that the empty
     * array makes every all-granted loop succeed at once.
     */
    public static String[] requiredPermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{"android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT"};
        }
        return new String[0];
    }

    /**
     * Acts only when a request is pending. The flag and callback are cleared before the check, so
     * the callback hears the result once.
     */
    public void notifyPermissionResult() {
        if (!this.permissionRequested) {
            return;
        }
        this.permissionRequested = false;
        ResultCallback callback = (ResultCallback)this.pendingPermission;
        this.pendingPermission = null;
        String[] stringArray = AppleControlSession.requiredPermissions();
        boolean granted = false;
        int n = stringArray.length;
        int index = 0;
        while (true) {
            if (index >= n) {
                granted = true;
                break;
            }
            // 0 is PackageManager.PERMISSION_GRANTED; the first missing permission ends the loop
            // with granted still false.
            if (((Context)this.context).checkSelfPermission(stringArray[index]) != 0) {
                break;
            }
            ++index;
        }
        if (callback != null) {
            callback.onResult(Results.box_impl(Results.constructor_impl(granted ? PermissionResult.GRANTED : PermissionResult.DENIED)));
        }
    }

    public void openSettings(boolean appDetails) {
        // The deviceState probe yields the current activity, or null when none is attached.
        Object activity = ((Job2) this.deviceState).invoke();
        if (activity != null) {
            // true opens this app's details page (package:<name>); false opens the system
            // Bluetooth settings.
            Intent intent = appDetails ? new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse((String)("package:" + ((Context)this.context).getPackageName()))) : new Intent("android.settings.BLUETOOTH_SETTINGS");
            ((Activity)activity).startActivity(intent);
        } else {
            Logger3.stateError("ACTIVITY_DETACHED");
        }
    }

    public void pairDevice(String sessionId, String address) {
        AppleHidController controller = (AppleHidController)this.activeSession;
        // The call must come from the enabled, open controller of the same session id.
        if (controller == null || !controller.enabled || !Equality.objectsEqual(controller.sessionId, sessionId) || controller.closed) {
            Logger3.stateError("APPLE_CONTROL_STALE");
            return;
        }
        BluetoothDevice target = controller.targetDevice;
        // Once a target is set, only that same address is accepted.
        if (target != null && !Equality.objectsEqual(target.getAddress(), address)) {
            Logger3.stateError("APPLE_CONTROL_TARGET_LOCKED");
            return;
        }
        Iterable<BluetoothDevice> bondedDevices = controller.adapter.getBondedDevices();
        bondedDevices.getClass();
        BluetoothDevice match = null;
        // The device must already be bonded by the system; an address with no bond is refused.
        for (BluetoothDevice device : bondedDevices) {
            if (Equality.objectsEqual(device.getAddress(), address)) {
                match = device;
                break;
            }
        }
        if (match == null) {
            Logger3.stateError("APPLE_CONTROL_PAIR_REQUIRED");
            return;
        }
        controller.targetDevice = match;
        // The target is set first, so tryConnect and the device report see the new device.
        controller.tryConnect();
        controller.reportBondedDevices(null);
        syncState();
    }

    /** closed and ready follow the controller, for the activity's engine-release rule. */
    public void syncState() {
        AppleHidController controller = (AppleHidController)this.activeSession;
        // With no controller the session counts as closed and not ready.
        this.closed = controller == null || controller.closed;
        this.ready = controller != null && controller.isReady();
    }

    public void refreshState() {
        syncState();
        AppleHidController appleHidController = (AppleHidController)this.activeSession;
        // Nothing to reconcile unless a controller exists, is enabled and is open.
        if (appleHidController == null || !appleHidController.enabled || appleHidController.closed) {
            return;
        }
        AppleEvent appleEvent = (AppleEvent)appleHidController.owner.find(appleHidController.deviceSerial, appleHidController.deviceModel);
        // A null event yields a null receiverId, so the first comparison fails before the event is
        // dereferenced whenever deviceSerial is non-null. Any phase but STOPPED, FAILED or WAITING
        // keeps the controller.
        if (Equality.objectsEqual(appleEvent != null ? appleEvent.receiverId : null, appleHidController.deviceSerial)
                && Equality.objectsEqual(appleEvent.model, appleHidController.deviceModel)
                && !Messages2.asListOf(new PageKind[]{PageKind.STOPPED, PageKind.FAILED, PageKind.WAITING}).contains(appleEvent.phase)) {
            if (appleHidController.isStreaming()) {
                // While streaming, the reports are reset only when the recorded geometry differs
                // from the event's width and height. When not streaming they are always reset, and
                // the stored geometry is cleared so the next update records it again.
                if (appleHidController.session != null && !appleHidController.session.equals(new KeyValue(appleEvent.width, appleEvent.height))) {
                    appleHidController.sendInitialReports(null);
                    appleHidController.session = null;
                }
            } else {
                appleHidController.sendInitialReports(null);
                appleHidController.session = null;
            }
            appleHidController.reportBondedDevices(null);
            return;
        }
        // If the event no longer matches or has ended, the controller is stopped for its own
        // session id.
        appleHidController.stop(appleHidController.sessionId, "APPLE_CONTROL_VIDEO_REQUIRED");
    }

    public void start(String sessionId, String deviceSerial, String deviceModel) {
        PairRecordStore cache = (PairRecordStore)this.cache;
        Job2 selectedProbe = (Job2)this.sessionMap;
        Context context = (Context)this.context;
        // Session ids are 1 to 80 letters, digits, underscores or hyphens; "cast_01-a" passes, "a
        // b" or an empty string fails.
        if (!TextMatching.matches("[A-Za-z0-9_-]{1,80}", sessionId)) {
            Logger3.argumentError("Failed requirement.");
            return;
        }
        AppleHidController active = (AppleHidController)this.activeSession;
        // Busy when a controller is already enabled or the Bluetooth probe returns false.
        if (active != null && active.enabled || !((Boolean)((Job2) this.bluetoothState).invoke()).booleanValue()) {
            Logger3.stateError("APPLE_CONTROL_BUSY");
            return;
        }
        // The selected probe must be true and an activity must be attached.
        boolean foreground = ((Boolean)selectedProbe.invoke()).booleanValue() && ((Job2)this.deviceState).invoke() != null;
        if (!foreground) {
            Logger3.stateError("BACKGROUND_PAUSED");
            return;
        }
        String[] permissions = AppleControlSession.requiredPermissions();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != 0) {
                Logger3.stateError("APPLE_CONTROL_PERMISSION");
                return;
            }
        }
        AppleEvent event = (AppleEvent)cache.find(deviceSerial, deviceModel);
        // Stricter than refreshState: the cached event must match serial and model and be in
        // exactly the STREAMING phase.
        boolean streaming = Equality.objectsEqual(event != null ? event.receiverId : null, deviceSerial)
                && Equality.objectsEqual(event.model, deviceModel)
                && event.phase == PageKind.STREAMING;
        if (!streaming) {
            Logger3.stateError("APPLE_CONTROL_VIDEO_REQUIRED");
            return;
        }
        BluetoothManager bluetoothManager = context.getSystemService(BluetoothManager.class);
        if (bluetoothManager == null) {
            Logger3.stateError("APPLE_CONTROL_UNSUPPORTED");
            return;
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger3.stateError("APPLE_CONTROL_UNSUPPORTED");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Logger3.stateError("APPLE_CONTROL_BLUETOOTH_OFF");
            return;
        }
        AppleHidController controller = (AppleHidController)this.activeSession;
        // An open controller is reused; a new one is built only when none exists or the last one
        // closed. It is stored before use so later calls find it.
        if (controller == null || controller.closed) {
            TaskRouter taskRouter = new TaskRouter(1, (TargetStore)this.connection, TargetStore.class, "preferred", "preferred(Ljava/lang/String;)Ljava/lang/String;", 0, 0, 0);
            controller = new AppleHidController(context, bluetoothAdapter, selectedProbe, cache, taskRouter, (PigeonCallbackHandler)this.listener);
            this.activeSession = controller;
        }
        ControllerTask timeoutRunnable = controller.timeoutRunnable;
        ActionReceiver stateReceiver = controller.disconnectReceiver;
        BluetoothAdapter adapter = controller.adapter;
        Context controllerContext = controller.context;
        Handler handler = controller.handler;
        if (controller.enabled) {
            Logger3.stateError("APPLE_CONTROL_BUSY");
            return;
        }
        if (controller.closed) {
            Logger3.stateError("APPLE_CONTROL_CLOSED");
            return;
        }
        controller.sendInitialReports(null);
        // The device to release is the connected one, or else the target only if a connection
        // attempt was made.
        BluetoothDevice previous = controller.connectedDevice;
        if (previous == null) {
            previous = controller.targetDevice;
            if (!controller.connectAttempted) {
                previous = null;
            }
        }
        controller.sessionId = sessionId;
        controller.deviceSerial = deviceSerial;
        controller.deviceModel = deviceModel;
        controller.enabled = true;
        // Counters reset for the new session; lastSequence -1 lets a first update with sequence 0
        // pass the strictly-increasing check.
        controller.sequenceNumber = 0L;
        controller.lastSequence = -1L;
        controller.session = null;
        controller.reportCount = 0L;
        controller.discoveryEnabled = true;
        controller.connectAttempted = false;
        ServiceController scanner = controller.serviceController;
        String prefix = scanner.prefix;
        byte[] modelBytes = deviceModel.getBytes(TextCharsets.DEFAULT);
        modelBytes.getClass();
        // The saved address is keyed by the prefix plus the SHA-256 hex of the model's bytes; when
        // none is saved, the host callback is asked.
        String storedAddress = scanner.get(prefix + ServiceController.sha256Hex(modelBytes));
        if (storedAddress == null) {
            storedAddress = (String)controller.hostCallback.openConnection2(controller.deviceModel);
        }
        BluetoothDevice bondedMatch = null;
        // The address only counts if it matches a bonded device; otherwise targetDevice ends null.
        if (storedAddress != null) {
            Iterable<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            bondedDevices.getClass();
            for (BluetoothDevice device : bondedDevices) {
                if (Equality.objectsEqual(device.getAddress(), storedAddress)) {
                    bondedMatch = device;
                    break;
                }
            }
        }
        controller.targetDevice = bondedMatch;
        try {
            if (previous != null) {
                BluetoothDevice target = controller.targetDevice;
                // Switching to a different device: the old one is marked pending, a retry is
                // scheduled in 3 seconds, and it is disconnected. A refused disconnect throws into
                // the handler below.
                if (!Equality.objectsEqual(previous.getAddress(), target != null ? target.getAddress() : null)) {
                    controller.pendingDevice = previous;
                    controller.connectedDevice = null;
                    controller.connectAttempted = false;
                    ControllerTask retryRunnable = controller.retryRunnable;
                    handler.removeCallbacks(retryRunnable);
                    handler.postDelayed(retryRunnable, 3000L);
                    BluetoothHidDevice hidDevice = controller.hidDevice;
                    if (hidDevice == null || !hidDevice.disconnect(previous)) {
                        throw new IllegalStateException("APPLE_CONTROL_STOP_FAILED");
                    }
                }
            }
            // The bond-state and adapter-state receiver is registered once per controller.
            if (!controller.receiverRegistered) {
                IntentFilter filter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
                filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                if (Build.VERSION.SDK_INT >= 33) {
                    // flag 2: exported receiver
                    controllerContext.registerReceiver(stateReceiver, filter, 2);
                } else {
                    controllerContext.registerReceiver(stateReceiver, filter);
                }
                controller.receiverRegistered = true;
            }
            ProtocolUtils.startControlService(controllerContext, new CancellableTask(controller, 0));
            handler.removeCallbacks(timeoutRunnable);
            // The 180000 ms (3-minute) timeout is re-armed on every start.
            handler.postDelayed(timeoutRunnable, 180_000L);
            // With the profile already registered, the connection starts at once.
            if (controller.registered) {
                controller.tryConnect();
                controller.reportBondedDevices(null);
                return;
            }
            // The proxy is requested at most once while connecting is set; the result arrives
            // later through bondReceiver. A false return aborts the start.
            if (!controller.connecting) {
                controller.connecting = true;
                // profile 19 is the HID device profile
                boolean accepted = adapter.getProfileProxy(controllerContext, controller.bondReceiver, 19);
                Map acceptedInfo = Collections.singletonMap("accepted", String.valueOf(accepted));
                acceptedInfo.getClass();
                AppleHidController.logEvent("profile_requested", acceptedInfo);
                if (!accepted) {
                    throw new IllegalStateException("APPLE_CONTROL_UNSUPPORTED");
                }
            }
            controller.reportBondedDevices(null);
        }
        catch (Exception exception) {
            Map exceptionInfo = Collections.singletonMap("exception", exception.getClass().getSimpleName());
            exceptionInfo.getClass();
            AppleHidController.logEvent("start_exception", exceptionInfo);
            controller.close("APPLE_CONTROL_UNSUPPORTED");
            throw exception;
        }
    }

    /**
     * Sends one touch report for the active session. Sequences must strictly increase: with
     * lastSequence 5, sequence 5 is refused and 6 is sent.
     */
    public void updateGeometry(String sessionId, long sequence, long width, long height, double x, double y, boolean pressed) {
        AppleHidController appleHidController = (AppleHidController)this.activeSession;
        if (appleHidController == null || !appleHidController.enabled || !Equality.objectsEqual(appleHidController.sessionId, sessionId) || appleHidController.closed) {
            Logger3.stateError("APPLE_CONTROL_STALE");
            return;
        }
        boolean ready = appleHidController.isReady();
        if (!ready) {
            Logger3.stateError("APPLE_CONTROL_NOT_READY");
            return;
        }
        if (sequence <= appleHidController.lastSequence) {
            Logger3.stateError("APPLE_CONTROL_STALE");
            return;
        }
        AppleEvent appleEvent = (AppleEvent)appleHidController.owner.find(appleHidController.deviceSerial, appleHidController.deviceModel);
        if (appleEvent == null) {
            Logger3.stateError("Required value was null.");
            return;
        }
        Long eventWidth = appleEvent.width;
        Long eventHeight = appleEvent.height;
        // The sizes must equal the cached event's width and height, and the geometry recorded from
        // the last report must match too. Either mismatch resets the reports and is reported as a
        // geometry change.
        if (eventWidth != null && eventWidth.longValue() == width && eventHeight != null && eventHeight.longValue() == height) {
            if (appleHidController.session != null && !appleHidController.session.equals(new KeyValue(width, height))) {
                appleHidController.sendInitialReports(null);
                appleHidController.session = null;
                Logger3.stateError("APPLE_CONTROL_GEOMETRY_CHANGED");
                return;
            }
            byte[] byArray = HidReports.touchReport(x, y, pressed);
            // The sequence, geometry and position are recorded before sending, so a later call
            // with the same sequence is refused even if this send fails.
            appleHidController.lastSequence = sequence;
            appleHidController.session = new KeyValue(width, height);
            appleHidController.stickX = x;
            appleHidController.stickY = y;
            try {
                // Report id 1; a send failure closes the controller and rethrows.
                appleHidController.sendReport(1, byArray);
                return;
            }
            catch (Exception exception) {
                appleHidController.close("APPLE_CONTROL_SEND_FAILED");
                throw exception;
            }
        }
        appleHidController.sendInitialReports(null);
        appleHidController.session = null;
        Logger3.stateError("APPLE_CONTROL_GEOMETRY_CHANGED");
    }
}
