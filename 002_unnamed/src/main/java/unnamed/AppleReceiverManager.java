/*
 * Bundles several unrelated jobs into one class whose six Object fields take a different role
 * depending on which constructor built the instance: drawable-id tables for tint lookup, a
 * registration state holder, a Flutter-side receiver launcher, NSD service resolution, and
 * activity permission listeners. Each method casts the fields to the types one particular
 * constructor stored, so an instance only works with the methods matching its constructor.
 * Receiver startup picks a network, creates an AppleReceiver, arms a timeout, and hands the work
 * to a background thread. Tint lookup maps a drawable id to a ColorStateList, and the static
 * helpers build or apply tints.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.galtator.cast.mobile.R;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.view.TextureRegistry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.Result;

public final class AppleReceiverManager implements PermissionResultListener, ConstantsHolder {

    /**
     * The meaning of these six fields depends on the constructor: int[] tables for getTintList,
     * callbacks and a RegistrationState for the state-machine constructors, a Context, Handler and
     * active AppleReceiver for startReceiver, or an NsdManager, DiscoveryTracker and current
     * resolver for resolveNextService.
     */
    public final Object nsdManager;
    public final Object requests;
    public final Object queue;
    public Object callback;
    public Object handler;
    public Object activeSession;

    /**
     * Fills the fields with drawable-id tables; getTintList reads requests, handler and
     * activeSession through contains to choose a tint for ids not handled by its explicit checks.
     */
    public AppleReceiverManager() {
        nsdManager = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha,
                R.drawable.abc_ab_share_pack_mtrl_alpha};
        requests = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        queue = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl_dark,
                R.drawable.abc_text_select_handle_middle_mtrl_dark, R.drawable.abc_text_select_handle_right_mtrl_dark,
                R.drawable.abc_text_select_handle_left_mtrl_light, R.drawable.abc_text_select_handle_middle_mtrl_light,
                R.drawable.abc_text_select_handle_right_mtrl_light};
        callback = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        handler = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        activeSession = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }

    /**
     * The HID app registration state machine: scheduler posts the registration timeout (activeSession),
     * canceller removes it, onRegistered runs once registered, onFailure closes with a code; handler
     * holds the RegistrationState.
     */
    public AppleReceiverManager(Object scheduler, Object canceller, Object onRegistered, Object onFailure) {
        nsdManager = scheduler;
        requests = canceller;
        queue = onRegistered;
        callback = onFailure;
        handler = RegistrationState.IDLE;
        activeSession = new SwitchRunnable(3, this);
    }

    /**
     * Marks a Flutter view track as shown or hidden for the stream whose texture it displays, then
     * tells that stream's decoder whether any view is still showing it.
     */
    public void updateViewTrack(boolean visible, String streamId, String viewTrackId, long textureId) {
        // An id that does not match the pattern is reported and no session state is touched.
        if (!Strings.matches("apple_view_[0-9]+", viewTrackId)) {
            ErrorLog.illegalArgument("APPLE_VIDEO_FORMAT");
            return;
        }

        // With no receiver running there are no sessions, so the call does nothing.
        AppleReceiver handle = (AppleReceiver) this.activeSession;
        if (handle == null) {
            return;
        }

        // Linear search over the receiver's sessions; the first session whose streamId matches
        // wins, and session stays null when none does.
        Iterator iterator = handle.sessions.values().iterator();

        CastStreamSession session;
        while (true) {
            if (!iterator.hasNext()) {
                session = null;
                break;
            }

            session = (CastStreamSession) iterator.next();
            if (Equality.areEqual(session.streamId, streamId)) {
                break;
            }
        }

        CastStreamSession s = session;
        if (s != null && !s.released) {
            TextureRegistry.SurfaceProducer producer = s.surfaceProducer;

            // The update applies only when the caller's texture id is the id of the session's
            // current surface producer; any other texture id is ignored.
            if (producer != null && producer.id() == textureId) {
                Set p = s.pendingCallbacks;
                if (visible) {
                    p.add(viewTrackId);
                } else {
                    p.remove(viewTrackId);
                }

                VideoDecoder2 recorder = s.recorder;

                if (recorder != null) {
                    // Foreground is true while at least one view track is registered; for example,
                    // with two visible tracks and one hidden, the set holds one id and foreground
                    // stays true.
                    boolean foreground = !s.pendingCallbacks.isEmpty();
                    // The change is posted to the decoder's own handler, and skipped once the
                    // decoder is closed.
                    if (!recorder.closed.get()) {
                        recorder.handler.post(new ScheduledTask(recorder, foreground, 0));
                    }
                }
            }
        }
    }


    /**
     * Passes a permission result to every registered WirelessCastPlugin and returns true when at
     * least one of them consumed it; an empty set returns false.
     */
    public boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Iterator iterator = ((HashSet) this.requests).iterator();
        boolean handled = false;

        while (iterator.hasNext()) {
            WirelessCastPlugin tracker = (WirelessCastPlugin) iterator.next();
            PermissionPrompt prompt = tracker.permissionPrompt;
            // For code 7315, each tracker with an open prompt is marked as returned, and the
            // prompt proceeds only when its condition now yields true.
            if (prompt != null && requestCode == 7315) {
                prompt.returned = true;
                if ((Boolean) ((Job2) prompt.condition).invoke()) {
                    prompt.proceed();
                }
            } else if (requestCode != 7314) {
                if (!handled) {
                    continue;
                }
            } else {
                ResultCallback pending = tracker.pendingPermissionReply;
                Integer firstResult = null;
                // The reply is taken and cleared before it is resumed, so a later result with the
                // same code finds nothing to resume for this tracker.
                tracker.pendingPermissionReply = null;
                if (pending != null) {
                    // An empty grantResults array resumes with false; otherwise the reply is true
                    // only when the first result is 0, the Android value for a granted permission.
                    if (grantResults.length != 0) {
                        firstResult = grantResults[0];
                    }
                    pending.resumeWith(Results.box_impl(Results.constructor_impl(firstResult != null && firstResult.intValue() == 0)));
                }
            }
            handled = true;
        }

        return handled;
    }


    /**
     * Starts an Apple receiver for targetId: validates the arguments, requires the queue condition
     * to hold and no receiver to be active, then binds to a local network. On success the session
     * becomes activeSession.
     */
    public void startReceiver(String targetId, String passCode) {
        Context context = (Context) this.nsdManager;
        if (passCode != null && !Strings.matches("", passCode)) {
            ErrorLog.illegalArgument("Failed requirement.".toString());
        } else if (Strings.matches("", targetId)) {
            // A false condition reports BACKGROUND_PAUSED and starts nothing.
            if ((Boolean) ((Job2) this.queue).invoke()) {
                if ((AppleReceiver) this.activeSession != null) {
                    ErrorLog.illegalState("APPLE_BUSY");
                } else {
                    ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
                    Network[] networks = connectivity.getAllNetworks();
                    Network found = null;
                    int count = networks.length;

                    // First non-VPN network that uses Wi-Fi or Ethernet
                    for (int index = 0; index < count; ++index) {
                        Network candidate = networks[index];
                        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(candidate);
                        if (capabilities != null && !capabilities.hasTransport(4) && (capabilities.hasTransport(1) || capabilities.hasTransport(3))) {
                            found = candidate;
                            break;
                        }
                    }

                    Network network = found;
                    if (found == null) {
                        ErrorLog.illegalState("APPLE_NO_NETWORK");
                    } else {
                        AppleReceiver s = new AppleReceiver(this, targetId, network);
                        ConnectivityManager manager = s.connectivityManager;
                        // The CONNECTING state is published first, and the session's timeout task
                        // is posted to run 10000 ms later on the handler.
                        AppleReceiver.notifyState(s, PageKind.CONNECTING, null, null, 6);
                        ((Handler) this.handler).postDelayed(s.timeoutTask, 10000L);

                        try {
                            NetworkCapabilities caps = manager.getNetworkCapabilities(network);
                            // The multicast lock is taken only when the chosen network uses
                            // transport 1 (Wi-Fi); an Ethernet-only network gets none.
                            if (caps != null && caps.hasTransport(1)) {
                                WifiManager wifiManager = context.getSystemService(WifiManager.class);
                                WifiManager.MulticastLock lock = wifiManager.createMulticastLock("acme-cast-apple-receiver");
                                // With reference counting off, one release frees the lock however
                                // many times acquire ran.
                                lock.setReferenceCounted(false);
                                lock.acquire();
                                s.multicastLock = lock;
                            }

                            // The callback watches every Wi-Fi or Ethernet network; the flag
                            // records that it must be unregistered later.
                            manager.registerNetworkCallback((new NetworkRequest.Builder()).addTransportType(1).addTransportType(3).build(), s.networkCallback);
                            s.networkCallbackRegistered = true;
                        } catch (Exception e) {
                            // If taking the lock or registering the callback throws, the session
                            // is stopped with APPLE_RECEIVER_FAILED and still stored as
                            // activeSession, and no background thread is started.
                            s.stop("APPLE_RECEIVER_FAILED", value -> kotlin.Unit.INSTANCE);
                            this.activeSession = s;
                            return;
                        }

                        // Runs the receiver loop on a background thread named apple-receiver.
                        BackgroundThreads.start("apple-receiver", new MultiTask(0, this, s));
                        this.activeSession = s;
                    }
                }
            } else {
                ErrorLog.illegalState("BACKGROUND_PAUSED");
            }
        } else {
            ErrorLog.illegalArgument("Failed requirement.".toString());
        }
    }

    /**
     * Used by startReceiver: stores the Context, renderer, background condition and event
     * callback, and creates a main-looper Handler for the timeout. The getClass calls throw
     * NullPointerException on a null context or renderer.
     */
    public AppleReceiverManager(Context context, io.flutter.embedding.engine.renderer.FlutterRenderer renderer, Job2 condition, kotlin.jvm.functions.Function1 events) {
        context.getClass();
        renderer.getClass();
        this.nsdManager = context;
        this.requests = renderer;
        this.queue = condition;
        this.callback = events;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Same layout as the scheduler/canceller constructor: the state starts at IDLE and
     * activeSession holds a SwitchRunnable bound to this instance.
     */
    public AppleReceiverManager(CoroutineStateMachine nsdManager, Defaults defaults, Job2 evaluate, Defaults requestCode) {
        this.nsdManager = nsdManager;
        this.requests = defaults;
        this.queue = evaluate;
        this.callback = requestCode;
        this.handler = RegistrationState.IDLE;
        this.activeSession = new SwitchRunnable(3, this);
    }

    /**
     * Fails the pending discovery request with APPLE_WIFI_CANCELLED; callback is left as it is.
     */
    public void cancelPending() {
        DiscoveryRequest pending = (DiscoveryRequest) this.callback;
        if (pending != null) {
            RuntimeException error = new IllegalStateException("APPLE_WIFI_CANCELLED".toString());
            pending.resumeWith(Results.constructor_impl(new Result.Failure(error)));
        }
    }

    /**
     * Starts resolving the next queued service, one at a time: it runs only while a request is
     * pending and no resolver is active.
     */
    public static final void resolveNextService(AppleReceiverManager manager) {
        if ((DiscoveryRequest) manager.callback != null && (ServiceResolver) manager.handler == null) {
            DiscoveryTracker d = (DiscoveryTracker) manager.queue;
            ServiceQueue e = d.pending;
            CacheStatus c;
            // A service is dequeued only while the tracker is enabled, has no listener, and its
            // queue is non-empty; the dequeued entry becomes the tracker's listener.
            if (d.enabled && d.listener == null && !e.isEmpty()) {
                c = (CacheStatus) e.removeFirst();
                d.listener = c;
            } else {
                c = null;
            }

            if (c != null) {
                ServiceResolver resolver = new ServiceResolver(manager, c);
                // Storing the resolver in handler blocks further calls until that field is
                // cleared.
                manager.handler = resolver;

                try {
                    ((NsdManager) manager.nsdManager).resolveService((NsdServiceInfo) c.serviceInfo, resolver.listener);
                } catch (Exception error) {
                    // A synchronous failure in resolveService completes the resolver with null
                    // instead of letting the exception escape.
                    resolver.complete(null);
                }
            }
        }
    }

    /**
     * Creates the empty sets used for activity callbacks; onPermissionResult iterates the set
     * stored in requests.
     */
    public AppleReceiverManager(Activity activity, ActivityLifecycle lifecycle) {
        requests = new HashSet<>();
        queue = new HashSet<>();
        callback = new HashSet<>();
        handler = new HashSet<>();

        new HashSet<>();
        activeSession = new HashSet<>();

        nsdManager = activity;
        new HiddenLifecycleReference(lifecycle);
    }

    /**
     * Resolves the tint list for a drawable id. The explicit ids are checked first, then the
     * spinner ids, then the requests, handler and activeSession tables and the seekbar thumb.
     * Unknown ids return null.
     */
    public ColorStateList getTintList(Context context, int resId) {
        Context c = null;
        if (resId == R.drawable.abc_edit_text_material) {
            int a = CompatColors.level;
            c = context;
            int a2 = R.color.abc_tint_edittext;

            return c.getColorStateList(a2);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            int a = CompatColors.level;
            c = context;
            int a2 = R.color.abc_tint_switch_track;
            return c.getColorStateList(a2);
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            // The switch thumb gets three states: disabled, checked (colorControlActivated) and
            // default.
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColor = ColorStateUtils.resolveColorStateList(context, R.attr.colorSwitchThumbNormal);
            // A stateful theme thumb color supplies its own disabled color; otherwise a disabled
            // variant is derived from colorSwitchThumbNormal.
            if (thumbColor != null && thumbColor.isStateful()) {
                states[0] = ColorStateUtils.DISABLED_STATE_SET;
                colors[0] = thumbColor.getColorForState(states[0], 0);
                states[1] = ColorStateUtils.CHECKED_STATE_SET;
                colors[1] = ColorStateUtils.resolveColor(context, R.attr.colorControlActivated);
                states[2] = ColorStateUtils.EMPTY_STATE_SET;
                colors[2] = thumbColor.getDefaultColor();
            } else {
                states[0] = ColorStateUtils.DISABLED_STATE_SET;
                colors[0] = ColorStateUtils.getDisabledColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = ColorStateUtils.CHECKED_STATE_SET;
                colors[1] = ColorStateUtils.resolveColor(context, R.attr.colorControlActivated);
                states[2] = ColorStateUtils.EMPTY_STATE_SET;
                colors[2] = ColorStateUtils.resolveColor(context, R.attr.colorSwitchThumbNormal);
            }

            // ColorStateList uses the first state set that matches, so the empty set placed last
            // acts as the fallback.
            return new ColorStateList(states, colors);
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return createTintStateList(context, ColorStateUtils.resolveColor(context, R.attr.colorButtonNormal));
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            // The borderless button uses 0 as its base color.
            return createTintStateList(context, 0);
        } else if (resId == R.drawable.abc_btn_colored_material) {
            return createTintStateList(context, ColorStateUtils.resolveColor(context, R.attr.colorAccent));
        } else if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != R.drawable.abc_spinner_textfield_background_material) {
            if (contains((int[]) this.requests, resId)) {
                return ColorStateUtils.resolveColorStateList(context, R.attr.colorControlNormal);
            } else if (contains((int[]) this.handler, resId)) {
                int a = CompatColors.level;
                c = context;
                int a2 = R.color.abc_tint_default;
                return c.getColorStateList(a2);
            } else if (contains((int[]) this.activeSession, resId)) {
                int a = CompatColors.level;
                c = context;
                int a2 = R.color.abc_tint_btn_checkable;
                return c.getColorStateList(a2);
            } else if (resId == R.drawable.abc_seekbar_thumb_material) {
                int a = CompatColors.level;
                c = context;
                int a2 = R.color.abc_tint_seek_thumb;
                return c.getColorStateList(a2);
            } else {
                return null;
            }
        } else {
            int a = CompatColors.level;
            c = context;
            int a2 = R.color.abc_tint_spinner;
            return c.getColorStateList(a2);
        }
    }

    /**
     * Builds a four-state button tint: the disabled color comes from colorButtonNormal, pressed
     * and focused share the blend of colorControlHighlight with baseColor, and any other state
     * uses baseColor.
     */
    public static ColorStateList createTintStateList(Context context, int baseColor) {
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int colorControlHighlight = ColorStateUtils.resolveColor(context, R.attr.colorControlHighlight);
        colors[0] = ColorStateUtils.getDisabledColor(context, R.attr.colorButtonNormal);
        states[0] = ColorStateUtils.DISABLED_STATE_SET;
        states[1] = ColorStateUtils.PRESSED_STATE_SET;
        colors[1] = ColorMixer.blend(colorControlHighlight, baseColor);
        states[2] = ColorStateUtils.FOCUSED_STATE_SET;
        colors[2] = ColorMixer.blend(colorControlHighlight, baseColor);
        states[3] = ColorStateUtils.EMPTY_STATE_SET;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Applies a cached PorterDuff color filter to a drawable; a null mode falls back to
     * ResourceManager.DEFAULT_TINT_MODE.
     */
    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        Drawable target = drawable;
        // Mutating gives this drawable its own state, so the filter does not reach other drawables
        // sharing the same resource; it is done only when DrawableChecks allows it.
        if (DrawableChecks.canSafelyMutate(drawable)) {
            target = drawable.mutate();
        }
        PorterDuff.Mode tintMode = mode;
        if (mode == null) {
            tintMode = ResourceManager.DEFAULT_TINT_MODE;
        }
        PorterDuff.Mode defaultMode = ResourceManager.DEFAULT_TINT_MODE;
        PorterDuffColorFilter porterDuffColorFilter;
        // The cache lookup is serialised on ResourceManager.class.
        synchronized (ResourceManager.class) {
            porterDuffColorFilter = ResourceTintCache.getPorterDuffColorFilter(color, tintMode);
        }
        target.setColorFilter(porterDuffColorFilter);
    }

    /**
     * Linear scan of the id table; an empty array gives false.
     */
    public static boolean contains(int[] array, int value) {
        int length = array.length;
        for (int i = 0; i < length; i++) {
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used by resolveNextService and cancelPending: the NsdManager, a main-looper Handler, a
     * DiscoveryTracker and an insertion-ordered map. callback and handler start null, meaning no
     * pending request and no active resolver.
     */
    public AppleReceiverManager(Context context) {
        context.getClass();
        this.nsdManager = (NsdManager) context.getSystemService(NsdManager.class);
        this.requests = new Handler(Looper.getMainLooper());
        this.queue = new DiscoveryTracker();
        this.activeSession = new LinkedHashMap<>();
    }
}
