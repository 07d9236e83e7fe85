/*
 * Manages live cast previews and a single interactive wall session for a Flutter host.
 * startPreview and startWall validate their arguments, check the feature gate and capacity, then
 * register a session keyed by display id and start its connection. castSessions, wallSessions and
 * wallState are the shared state read by getHasSessions, setControlActive, dispatchInput and the
 * close paths. controlActive gates wall start and input, and is pushed to every session as
 * visibility or media pause. setDiscovery starts or stops network service discovery through the
 * NsdDiscoverer, which close and closeAll also shut down.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.galtator.cast.mobile.nativecast.CastConnectionService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class CastPreviewManager implements Controller2, AutoCloseable, PreviewApi {

    public final Context context;

    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;

    /**
     * Invoked as a Boolean supplier; a false result makes startPreview and startWall reject with
     * CONTROL_SESSION_ACTIVE.
     */
    public final Job2 featureGate;

    public final EmptyParameters networkEvents;

    public final SwitchFunction2 logger;

    public final Handler mainHandler;

    /**
     * Preview sessions keyed by display id; counted together with wallSessions for the 16-session
     * cap and checked for duplicate displays.
     */
    public final LinkedHashMap castSessions;

    /**
     * Wall sessions keyed by display id; startWall allows at most one, and dispatchInput looks
     * them up by view id.
     */
    public final LinkedHashMap wallSessions;

    /**
     * The wall stream checked by requestWallClose and dispatchInput; while it is non-null,
     * getHasSessions stays true and startWall is refused.
     */
    public WallStream wallState;

    public final NsdDiscoverer discoveryHub;
    /**
     * Starts true and is changed by setControlActive; startWall and dispatchInput refuse work
     * while it is false.
     */
    public boolean controlActive;
    /**
     * Only read here: while it is set, startWall answers PREVIEW_BUSY.
     */
    public boolean wallBusy;

    public CastPreviewManager(Context context, io.flutter.embedding.engine.renderer.FlutterRenderer textureRegistry, Job2 isControlActive, EmptyParameters onNetworkChanged, EmptyParameters onPairingEndpointDiscovered, SwitchFunction2 onEvent) {
        this.context = context;
        this.renderer = textureRegistry;
        this.featureGate = isControlActive;
        this.networkEvents = onNetworkChanged;
        this.logger = onEvent;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.castSessions = new LinkedHashMap();
        this.wallSessions = new LinkedHashMap();
        this.discoveryHub = new NsdDiscoverer(context, onPairingEndpointDiscovered);
        this.controlActive = true;
    }

    public final boolean getHasSessions() {
        // True when at least one preview or wall session is registered or a wall stream exists;
        // each `isEmpty() ^ true` is a plain negation.
        return (this.castSessions.isEmpty() ^ true) || (this.wallSessions.isEmpty() ^ true) || this.wallState != null;
    }

    /**
     * Pushes the new state to every session: visibility for the wall stream and the wall sessions,
     * and media pause or resume for each preview session. Deactivating also closes discovery, but
     * activating does not restart it; that takes setDiscovery(true).
     */
    public final void setControlActive(boolean active) {
        this.controlActive = active;
        WallStream wallSession = this.wallState;
        if (wallSession != null) {
            ((CastSession) wallSession.session).setVisible(active);
        }
        Iterator it = CollectionUtils2.toList(this.wallSessions.values()).iterator();
        while (it.hasNext()) {
            ((WallSession) it.next()).session.setVisible(active);
        }
        if (!active) {
            this.discoveryHub.close();
        }
        Iterator it2 = CollectionUtils2.toList(this.castSessions.values()).iterator();
        while (it2.hasNext()) {
            CastWallSession castWallSession = (CastWallSession) it2.next();
            castWallSession.pauseMedia(new FlagSupplier2(castWallSession, active, 1));
        }
    }

    /**
     * Checks run in a fixed order, and each failure returns without touching state. Format checks
     * fail with "Failed requirement.", then a false feature gate rejects with
     * CONTROL_SESSION_ACTIVE, then capacity or a duplicate display rejects with PREVIEW_BUSY.
     */
    public final void startPreview(String displayId, String deviceIp, long port, String pairedId, long viewportWidth, long viewportHeight) {
        if (!StringHelpers.matches("", displayId)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        if (!StringHelpers.matches("", deviceIp)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        // Each part of the address must parse to 0..255, so an octet of 256 fails the request.
        List parts = StringHelpers.split(deviceIp, new char[]{});
        if (!parts.isEmpty()) {
            for (Object part : parts) {
                int i = Integer.parseInt((String) part);
                if (i < 0 || i >= 256) {
                    ErrorLog.fail("Failed requirement.");
                    return;
                }
            }
        }
        // Accepted ranges are port 1..65535, viewport width 64..2048 and height 0..4096; for
        // example, width 2049 or port 65536 is rejected.
        if (!(1L <= port && port < 65536L && 64L <= viewportWidth && viewportWidth < 2049L && 0L <= viewportHeight && viewportHeight < 4097L)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        if (pairedId != null && !StringHelpers.matches("", pairedId)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        if (!((Boolean) this.featureGate.invoke()).booleanValue()) {
            ErrorLog.reject("CONTROL_SESSION_ACTIVE");
            return;
        }
        // The cap counts both maps together: with 10 previews and 6 walls the next request is
        // refused. A display id already present in either map is refused too.
        if (this.castSessions.size() + this.wallSessions.size() >= 16 || this.castSessions.containsKey(displayId) || this.wallSessions.containsKey(displayId)) {
            ErrorLog.reject("PREVIEW_BUSY");
            return;
        }
        CastWallSession castWallSession = new CastWallSession(this, displayId, deviceIp, (int) port, pairedId, new PreviewViewport((int) viewportWidth, (int) viewportHeight), this.renderer.createSurfaceProducer(1));
        // Registered before the service starts, so while the service is starting the session
        // already counts toward the cap and the duplicate check.
        this.castSessions.put(displayId, castWallSession);
        try {
            castWallSession.worker = CastConnectionService.lockRegistry.startCastService(this.context, new PostRunnable(this, castWallSession));
        } catch (Exception e) {
            // If the service cannot start, the session is stopped with PREVIEW_UNAVAILABLE, and
            // neither the delayed task nor the connection thread is started.
            castWallSession.stop("PREVIEW_UNAVAILABLE", new SessionCallback(24));
            return;
        }
        // Background permission mirrors controlActive as it stands when the preview starts.
        castWallSession.sessionState.setBackgroundAllowed(this.controlActive);
        castWallSession.notifyState(PreviewState.CONNECTING, null, null);
        PreviewTimeoutTask previewTimeoutTask = castWallSession.retryTask;
        // The session's retry task is posted to run on the main thread after 45000 ms.
        this.mainHandler.postDelayed(previewTimeoutTask, 45000L);
        // Connecting runs on a daemon thread, so it does not block the caller and does not keep
        // the process from exiting.
        Thread thread = new Thread(new ConnectionTask(this, castWallSession), "cast-vcs-preview");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Unlike startPreview, this requires controlActive as well as the feature gate, and it allows
     * only one wall. It is refused while any wall session or wall stream exists, while wallBusy is
     * set, or while the display already has a preview.
     */
    public final void startWall(String displayId, String viewId, String deviceIp, long port, String pairedId, SharpnessMode sharpness, long bitrate) {
        if (!StringHelpers.matches("", displayId)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        if (!StringHelpers.matches("", viewId)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        if (!StringHelpers.matches("", deviceIp)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        List parts = StringHelpers.split(deviceIp, new char[]{});
        if (!parts.isEmpty()) {
            for (Object part : parts) {
                int i = Integer.parseInt((String) part);
                if (i < 0 || i >= 256) {
                    ErrorLog.fail("Failed requirement.");
                    return;
                }
            }
        }
        // Only the port range 1..65535 is checked here; walls have no viewport limits.
        if (!(1L <= port && port < 65536L)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        if (pairedId != null && !StringHelpers.matches("", pairedId)) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        if (!CollectionsKt.listOf(new Long[]{}).contains(Long.valueOf(bitrate))) {
            ErrorLog.fail("Failed requirement.");
            return;
        }
        if (!this.controlActive || !((Boolean) this.featureGate.invoke()).booleanValue()) {
            ErrorLog.reject("CONTROL_SESSION_ACTIVE");
            return;
        }
        if (!this.wallSessions.isEmpty() || this.wallState != null || this.wallBusy || this.castSessions.containsKey(displayId)) {
            ErrorLog.reject("PREVIEW_BUSY");
            return;
        }
        // The session is stored before connect is called, so a second startWall made during
        // connecting already sees it and gets PREVIEW_BUSY.
        WallSession wallSession = new WallSession(this, displayId, viewId, pairedId, sharpness, (int) bitrate);
        this.wallSessions.put(displayId, wallSession);
        wallSession.session.connect(deviceIp, (int) port);
    }

    /**
     * With no wall stream, the callback completes at once with success. Otherwise the callback is
     * queued on closeCallbacks, and only the first request sets closing and starts the close
     * thread, so concurrent requests share one close.
     */
    public final void requestWallClose(ConnectionFactory callback) {
        WallStream wallSession = this.wallState;
        if (wallSession == null) {
            callback.openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
            return;
        }
        ((ArrayList) wallSession.closeCallbacks).add(callback);
        if (wallSession.closing) {
            return;
        }
        wallSession.closing = true;
        new Thread(new DispatchTask(21, this, wallSession), "cast-wall-input-close").start();
    }

    /**
     * Input goes first to a wall session found under viewId and otherwise to the wall stream. The
     * target must not be closed or closing, the given sessionId must match its live session, and
     * controlActive must be true; if not, the input is rejected as STALE_SESSION. With neither
     * target present it is rejected the same way.
     */
    public final void dispatchInput(String viewId, String sessionId, long pointerId, InputEvent2 action, double x, double y, long timestampUs) {
        WallSession wallSession = (WallSession) this.wallSessions.get(viewId);
        if (wallSession != null) {
            if (!this.controlActive || wallSession.closed || !Equality.areEqual(wallSession.session.sessionId, sessionId)) {
                ErrorLog.reject("STALE_SESSION");
                return;
            } else {
                wallSession.session.dispatchTouch(pointerId, -2L, action, x, y, timestampUs);
                return;
            }
        }
        WallStream wallSession2 = this.wallState;
        if (wallSession2 != null) {
            CastSession session = (CastSession) wallSession2.session;
            // The wall stream must also be registered under this viewId.
            if (!this.controlActive || wallSession2.closing || !((String) wallSession2.sessionId).equals(viewId) || !Equality.areEqual(session.sessionId, sessionId)) {
                ErrorLog.reject("STALE_SESSION");
                return;
            } else {
                session.dispatchTouch(pointerId, -2L, action, x, y, timestampUs);
                return;
            }
        }
        ErrorLog.reject("STALE_SESSION");
    }

    @Override
    public final void close() {
        this.discoveryHub.close();
        closeAll();
    }

    /**
     * Tears down in order: it requests the wall stream close, stops each wall session, closes
     * discovery, then stops each preview session. Every stop gets a null reason and its own
     * completion callback.
     */
    public final void closeAll() {
        requestWallClose(new SessionCallback(14));
        Iterator it = CollectionUtils2.toList(this.wallSessions.values()).iterator();
        while (it.hasNext()) {
            ((WallSession) it.next()).stop(null, new SessionCallback(15));
        }
        this.discoveryHub.close();
        Iterator it2 = CollectionUtils2.toList(this.castSessions.values()).iterator();
        while (it2.hasNext()) {
            ((CastWallSession) it2.next()).stop(null, new SessionCallback(16));
        }
    }

    /**
     * Enabling while already running does nothing, and disabling delegates to NsdDiscoverer.close.
     * Each enable step that can throw is wrapped, so one failing registration does not prevent the
     * others.
     */
    public final void setDiscovery(boolean enabled) {
        NsdDiscoverer discoveryHub = this.discoveryHub;
        if (enabled) {
            if (!discoveryHub.running) {
                discoveryHub.running = true;
                // a new generation lets callbacks from earlier rounds be ignored
                long generation = discoveryHub.generation + 1L;
                discoveryHub.generation = generation;
                ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(32);
                // Two fixed threads with a 32-slot queue: with both threads busy and 32 tasks
                // waiting, the next submission is rejected by the default policy.
                discoveryHub.executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.SECONDS, queue);
                Object lockResult;
                try {
                    // The lock is not reference counted, so a single release undoes any number of
                    // acquires. If creating or acquiring it throws, multicastLock is left null and
                    // discovery continues without it.
                    WifiManager.MulticastLock lock = discoveryHub.wifiManager.createMulticastLock("demo-cast-availability");
                    lock.setReferenceCounted(false);
                    lock.acquire();
                    lockResult = Results.constructor_impl(lock);
                } catch (Throwable th) {
                    lockResult = ResultKt.createFailure(th);
                }
                discoveryHub.multicastLock = (WifiManager.MulticastLock) (Results.isFailure_impl(lockResult) ? null : lockResult);
                NetworkStateCallback networkWatcher = new NetworkStateCallback(discoveryHub, generation);
                discoveryHub.startAdbTlsBrowser(generation);
                // The network callback carries the current generation, as does every listener
                // created below.
                discoveryHub.networkCallback = networkWatcher;
                try {
                    // Transport types 1 and 3 are Wi-Fi and Ethernet in NetworkCapabilities; a
                    // registration failure is ignored.
                    discoveryHub.connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(1).addTransportType(3)
                            .build(), networkWatcher);
                    Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                // Creates one listener per listed service type, each tagged with the generation
                // and kept in discoveryListeners; protocol 1 is DNS-SD in NsdManager.
                for (String serviceType : CollectionsKt.listOf(new String[]{"_adb-tls-connect._tcp.", ""})) {
                    ServiceDiscoveryListener scanListener = new ServiceDiscoveryListener(discoveryHub, generation);
                    discoveryHub.discoveryListeners.add(scanListener);
                    try {
                        discoveryHub.nsdManager.discoverServices(serviceType, 1, scanListener);
                        Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
            }
            return;
        }
        discoveryHub.close();
    }
}
