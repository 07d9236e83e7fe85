/*
 * Serves two separate jobs, chosen by which constructor runs. In mode 0 it runs one cast group at
 * a time: it opens a CastSession per target, sends key, text and touch input to ready members,
 * manages member previews, pause and wake, and removes single members or ends the whole group. In
 * mode 1 it stages files picked through content URIs and starts file transfers on background
 * threads. The shared fields hold different objects in each mode, and each method relies on the
 * casts of one mode. Group calls resolve the group with getActiveGroup, snapshot versions with
 * readyMembers and send through dispatchUpdates, whose per-member errors flow to failMember and
 * removeMember; errors reach callers as PluginException via asGroupException.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kotlin.Unit;

public final class CastGroupController implements BridgeBase {
    // 0: group controller, 1: file transfer manager
    public final int mode;
    public final Context context;
    /**
     * Holds the FlutterRenderer in mode 0, used to create surface producers for sessions and
     * previews. In mode 1 it holds the Job2 probe that startFileTransfer invokes to decide whether
     * a transfer may begin.
     */
    public final Object source;
    /**
     * Holds a Job2 in mode 0, which openGroup invokes and must see return true before a group may
     * start. In mode 1 it holds the DeviceCheck that startFileTransfer consults for the target
     * device when removeFileAfter is set.
     */
    public final Object gate;
    /**
     * Holds the LambdaBody route store in mode 0 and the PigeonCallbackHandler in mode 1.
     */
    public final Object auxiliary;
    /**
     * Holds the PigeonCallbackHandler in mode 0, which receives a MemberEvent each time
     * removeMember drops a member. In mode 1 it is a ConcurrentHashMap from file id to
     * PreparedTransfer, filled by prepareFile and emptied by releaseFile.
     */
    public final Object registry;
    /**
     * Bound to the main looper, so posted work such as the transfer timeout and the pause result
     * runs on the UI thread.
     */
    public final Handler mainHandler;
    /**
     * Holds the current AppleControlSession in mode 0, or null before the first openGroup, which
     * refuses to start while it is set. In mode 1 it holds the ToolRegistry of running transfers
     * that isBusy counts.
     */
    public Object activeGroup;

    /**
     * Builds the file-transfer variant: it keeps the probe, device check and callback handler, and
     * starts with an empty staged-file map and a fresh transfer registry.
     */
    public CastGroupController(
            Context context,
            Job2 transferProbe,
            DeviceCheck deviceCheck,
            PigeonCallbackHandler callbackHandler
    ) {
        mode = 1;
        this.context = context;
        source = transferProbe;
        this.gate = deviceCheck;
        this.auxiliary = callbackHandler;
        mainHandler = new Handler(Looper.getMainLooper());
        registry = new ConcurrentHashMap<>();
        activeGroup = new ToolRegistry(0);
    }

    /**
     * Passes a PluginException through unchanged. Any other error becomes a PluginException whose
     * code and message both equal the error's message when it passes the ErrorReporter check, and
     * GROUP_FAILED otherwise, so callers always get a code string.
     */
    public static PluginException asGroupException(Throwable error) {
        if (error instanceof PluginException) {
            return (PluginException) error;
        }
        String message = error.getMessage();
        if (message != null) {
            // A message that fails the check is dropped, so the GROUP_FAILED branch below replaces
            // it.
            if (!ErrorReporter.matches("", message)) {
                message = null;
            }
            if (message == null) {
                message = "GROUP_FAILED";
            }
        } else {
            message = "GROUP_FAILED";
        }
        return new PluginException(message, message, null);
    }

    /**
     * Returns the tracker's geometryVersions map only when every listed member's session currently
     * reports exactly that version. A missing map, a null current version or any mismatch logs
     * GROUP_NOT_READY and yields null. For example, with versions {a=3, b=5} and session b at 4,
     * the check stops at b.
     */
    public static LinkedHashMap readyMembers(AppleControlSession group) {
        NetworkScanner stateTracker = (NetworkScanner) group.bluetoothState;
        Map versions = (LinkedHashMap) stateTracker.geometryVersions;
        if (versions != null) {
            for (Map.Entry entry : (Set<Map.Entry>) versions.entrySet()) {
                String deviceId = (String) entry.getKey();
                long version = ((Number) entry.getValue()).longValue();
                // Looks up the member through the group's sessionMap and compares against the
                // version its session reports right now.
                Long current = ((SessionMember) MapHelpers.getValue((LinkedHashMap) group.sessionMap, deviceId))
                        .session.getGeometryVersion();
                if (current != null && current.longValue() == version) {
                    continue;
                }
                Logger3.logError("GROUP_NOT_READY");
                return null;
            }
            // The map returned is the tracker's own field, not a copy, so later changes to it are
            // visible to callers.
            LinkedHashMap latest = (LinkedHashMap) stateTracker.geometryVersions;
            if (latest != null) {
                return latest;
            }
            Logger3.logError("GROUP_NOT_READY");
            return null;
        }
        Logger3.logError("GROUP_NOT_READY");
        return null;
    }

    /**
     * Ends the group at most once. The first call marks stopPending, clears tracked pointers,
     * closes every preview and hands the rest to a background close thread. Later calls either
     * pass the stored group.connection to the listener at once, when it is already set, or queue
     * the listener with the others.
     */
    public void endSession(AppleControlSession group, ConnectionFactory listener) {
        boolean stopping = group.stopPending;
        LinkedHashMap previews = (LinkedHashMap) group.pendingPermission;
        ArrayList closeListeners = (ArrayList) group.preferences;
        if (stopping) {
            Object completion = group.connection;
            // When the close has already produced a result, a late caller gets it directly instead
            // of waiting in the queue.
            if (completion != null) {
                listener.openConnection2(completion);
                return;
            }
            closeListeners.add(listener);
            return;
        }
        // The first caller's listener is queued too, so every listener is told through the same
        // path when the close finishes.
        closeListeners.add(listener);
        group.stopPending = true;
        ((ToolRegistry) group.cache).entries.clear();
        Collection channels = previews.values();
        // Iterates over a copy of the preview values, which keeps the loop independent of any
        // change the close calls make to previews.
        Iterator iterator = CollectionHelpers.toList(channels).iterator();
        while (iterator.hasNext()) {
            ((InputChannel) iterator.next()).previewSession.close(null, new CloseCallback(7));
        }
        // Whatever remains in previews after those close calls is collected into a list for
        // GroupTask.
        Iterable remaining = previews.values();
        ArrayList previewSessions = new ArrayList<>(IterableHelpers.sizeOrDefault(remaining));
        for (InputChannel channel : (Iterable<InputChannel>) remaining) {
            previewSessions.add(channel.previewSession);
        }
        // The remaining shutdown runs off the calling thread in GroupTask.
        new Thread(new GroupTask(group, this, previewSessions, 22), "cast-group-close").start();
    }

    /**
     * Filters the version snapshot through EntryFilter, copies the surviving entries into an
     * ordered map, then applies command to each target with that member's expected version. An
     * exception from one member only fails that member through failMember, and the loop goes on to
     * the next one.
     */
    public void dispatchUpdates(AppleControlSession group, Map versions, MemberCommand command) {
        Iterable filtered = CollectionHelpers.filter(versions.entrySet(), new EntryFilter(2, group));
        int capacity = MapHelpers.capacityFor(IterableHelpers.sizeOrDefault(filtered));
        // Capacity never goes below 16. For example, two filtered entries still get a map sized
        // for at least 16.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap targets = new LinkedHashMap<>(initialCapacity);
        for (Map.Entry entry : (Iterable<Map.Entry>) filtered) {
            targets.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry entry : (Set<Map.Entry>) targets.entrySet()) {
            String deviceId = (String) entry.getKey();
            Object value = entry.getValue();
            // group.activeSession is the set that removeMember adds departed ids to.
            Set removed = (LinkedHashSet) group.activeSession;
            // Once the group.deviceState id is in that set, nothing is sent to any member.
            // Otherwise a member is skipped only when it has been removed itself.
            if (!removed.contains((String) group.deviceState) && !removed.contains(deviceId)) {
                try {
                    // The map values are the geometry versions from readyMembers, passed along so
                    // the command can target that version.
                    Long version = (Long) value;
                    command.apply(MapHelpers.getValue((LinkedHashMap) group.sessionMap, deviceId), version);
                } catch (Exception error) {
                    failMember(group, deviceId, error);
                }
            }
        }
    }

    /**
     * Acts only for the current, non-stopping group, and only when the id is newly added to the
     * removed set, so repeated failure reports for one device do nothing. It drops the member from
     * the tracker's language and links maps and recomputes, rewrites tracked pointers through
     * EntryMapper, closes that member's previews, reports a MemberEvent, and retires the session
     * on a daemon thread.
     */
    public void removeMember(AppleControlSession group, String deviceId, CastEvent event) {
        if ((AppleControlSession) this.activeGroup == group && !group.stopPending
                && ((LinkedHashSet) group.activeSession).add(deviceId)) {
            NetworkScanner stateTracker = (NetworkScanner) group.bluetoothState;
            ((LinkedHashMap) stateTracker.language).remove(deviceId);
            ((LinkedHashMap) stateTracker.links).remove(deviceId);
            stateTracker.recompute();
            ToolRegistry tracker = (ToolRegistry) group.cache;
            LinkedHashMap pointers = tracker.entries;
            // Built from the departed id and applied to every pointer entry by EntryMapper.
            TextCommand exclude = new TextCommand(deviceId, 1);
            pointers.replaceAll(new EntryMapper(exclude, 2));
            Iterable channels = ((LinkedHashMap) group.pendingPermission).values();
            ArrayList memberPreviews = new ArrayList<>();
            for (Object channel : channels) {
                if (((InputChannel) channel).deviceId.equals(deviceId)) {
                    memberPreviews.add(channel);
                }
            }
            // Closes over a separate list, so closing does not disturb iteration of previews.
            Iterator iterator = CollectionHelpers.toList(memberPreviews).iterator();
            while (iterator.hasNext()) {
                ((InputChannel) iterator.next()).previewSession.close(null, new CloseCallback(6));
            }
            // Keeps the event's own error code and falls back to TARGET_DISCONNECTED when it has
            // none.
            String errorCode = event.errorCode;
            ((PigeonCallbackHandler) registry).openConnection2(new MemberEvent(
                    (String) group.context,
                    deviceId,
                    CastEvent.copy(event, errorCode == null ? "TARGET_DISCONNECTED" : errorCode, null, 130811),
                    false));
            SessionMember member = (SessionMember) ((LinkedHashMap) group.sessionMap).get(deviceId);
            if (member != null) {
                // Retiring may block, so it runs off the caller's thread. As a daemon thread it
                // cannot keep the process alive.
                Thread thread = new Thread(new MemberRetireTask(member), "cast-group-member-retire");
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    /**
     * Ignores ids that are not in sessionMap. Otherwise it turns error into a code through
     * asGroupException and removes the member with a FAILED event whose id is the group id, an
     * underscore and the device id, for example g1_tv2.
     */
    public void failMember(AppleControlSession group, String deviceId, Throwable error) {
        if (((LinkedHashMap) group.sessionMap).get(deviceId) == null) {
            return;
        }
        String code = asGroupException(error).code;
        removeMember(group, deviceId, new CastEvent(
                (String) group.context + "_" + deviceId,
                Long.MAX_VALUE,
                StreamState2.FAILED,
                0L,
                null,
                null,
                null,
                null,
                code,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        ));
    }

    /**
     * Returns the held group only when its id equals groupId and it is not stopping. Otherwise it
     * logs STALE_GROUP and returns null, for example for a call naming a group that is already
     * closing.
     */
    public AppleControlSession getActiveGroup(String groupId) {
        AppleControlSession current = (AppleControlSession) this.activeGroup;
        if (current != null) {
            if (!((String) current.context).equals(groupId) || current.stopPending) {
                current = null;
            }
            if (current != null) {
                return current;
            }
        }
        Logger3.logError("STALE_GROUP");
        return null;
    }

    /**
     * Rejects keys that are not in the list built here with INVALID_KEY. Otherwise it logs paused
     * input on the group's guard and sends a KeyCommand to ready members. Any exception,
     * validation included, reaches the caller as a PluginException.
     */
    public void selectKey(long key, String groupId) {
        try {
            if (!ListHelpers.listOf(new Long[]{}).contains(key)) {
                throw new IllegalArgumentException("INVALID_KEY");
            }
            var group = getActiveGroup(groupId);
            ((InputGroupGuard) group.listener).logPausedInput();
            dispatchUpdates(group, readyMembers(group), new KeyCommand(key));
        } catch (Exception error) {
            throw asGroupException(error);
        }
    }

    /**
     * Accepts only non-empty text of at most 16384 UTF-8 bytes. The limit counts bytes, not chars:
     * 6000 three-byte characters have length 6000 but encode to 18000 bytes, so they are rejected
     * with TEXT_LIMIT.
     */
    public void setText(String groupId, String text) {
        try {
            if (text.length() > 0) {
                byte[] bytes = text.getBytes(TextCharsets.UTF_8);
                if (bytes.length <= 16384) {
                    var group = getActiveGroup(groupId);
                    ((InputGroupGuard) group.listener).logPausedInput();
                    dispatchUpdates(group, readyMembers(group), new TextCommand(text, 2));
                    return;
                }
            }
            // Reached for empty text and for text over the byte limit.
            throw new IllegalArgumentException("TEXT_LIMIT");
        } catch (Exception error) {
            throw asGroupException(error);
        }
    }

    /**
     * Checks that pointerId fits a non-negative int and that x and y are normalized coordinates.
     * It requires gestureId to equal the version readyMembers holds for group.deviceState, sends a
     * TouchCommand to the members picked by tracker.checkGesture, and forgets the pointer after UP
     * or CANCEL.
     */
    public void dispatchTouch(
            String groupId,
            long gestureId,
            long pointerId,
            InputEvent2 action,
            double x,
            double y
    ) {
        try {
            // NaN fails every comparison, so the negated tests reject it, and infinities fail the
            // abs bound. For example, x = 1.2, x = NaN and pointerId = 2147483648 each throw
            // INVALID_TOUCH.
            if (0L > pointerId || pointerId >= 2147483648L
                    || !(Math.abs(x) <= Double.MAX_VALUE)
                    || !(Math.abs(y) <= Double.MAX_VALUE)
                    || !(0.0 <= x) || !(x <= 1.0) || !(0.0 <= y) || !(y <= 1.0)) {
                throw new IllegalArgumentException("INVALID_TOUCH");
            }

            var group = getActiveGroup(groupId);
            var tracker = (ToolRegistry) group.cache;
            ((InputGroupGuard) group.listener).logPausedInput();
            var activeFrames = readyMembers(group);
            // The caller's gesture id must match this version. A caller still holding 7 after the
            // version moved to 8 gets STALE_GESTURE.
            var activeGestureId = (Long) activeFrames.get((String) group.deviceState);
            if (activeGestureId == null || activeGestureId.longValue() != gestureId) {
                throw new IllegalStateException("STALE_GESTURE");
            }

            // checkGesture narrows the snapshot to the members that should receive this pointer's
            // event.
            dispatchUpdates(group, tracker.checkGesture(pointerId, action, activeFrames),
                    new TouchCommand(pointerId, action, x, y));
            // Removed only after sending, so members still receive the final UP or CANCEL before
            // the pointer is forgotten.
            if (action == InputEvent2.UP || action == InputEvent2.CANCEL) {
                tracker.entries.remove(Long.valueOf(pointerId));
            }
        } catch (Exception error) {
            throw asGroupException(error);
        }
    }

    /**
     * In mode 0, busy means a group object is held. In mode 1, busy means the transfer registry
     * has at least one entry.
     */
    public final boolean isBusy() {
        switch (mode) {
            case 0:
                return activeGroup != null;
            default:
                return ((ToolRegistry) activeGroup).count() != 0;
        }
    }

    /**
     * Stages a content URI and returns its TransferFile, or returns null with a log when the
     * scheme is not content, eight files are already staged, or a known size over 268435456 bytes
     * (256 MiB) is given without overwrite. The name comes from _display_name cut to 256 chars,
     * with "file" as default. The size comes from _size, with a negative or missing value treated
     * as unknown. With asApk, the content is first copied to a cache temp file and checked.
     */
    public TransferFile prepareFile(Uri uri, boolean overwrite, boolean asApk) throws IOException {
        try {
            ConcurrentHashMap files = (ConcurrentHashMap) this.registry;
            boolean isContent = Equality.areEqual(uri.getScheme(), "content");
            File tempFile = null;
            if (isContent) {
                // At most eight files can be staged at once. The ninth call logs TOO_MANY_FILES.
                if (files.size() < 8) {
                    Context appContext = this.context;
                    Cursor cursor = appContext.getContentResolver()
                            .query(uri, new String[]{"_display_name", "_size"}, null, null, null);
                    String displayName = "file";
                    Long size;
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                String name = cursor.getString(0);
                                if (name != null) {
                                    displayName = StringHelpers.take(name, 256);
                                }
                                if (!cursor.isNull(1)) {
                                    long reportedSize = cursor.getLong(1);
                                    size = reportedSize;
                                    // A negative reported size counts as unknown, so it skips the
                                    // size checks instead of failing them.
                                    if (reportedSize < 0L) {
                                        size = null;
                                    }
                                } else {
                                    size = null;
                                }
                            } else {
                                size = null;
                            }
                        } catch (Throwable error) {
                            try {
                                throw error;
                            } finally {
                                Closeables.closeFinally(cursor, error);
                            }
                        }
                        cursor.close();
                    } else {
                        size = null;
                    }
                    // Overwrite transfers skip this pre-check. For example, a reported 300000000
                    // bytes without overwrite logs TRANSFER_TOO_LARGE and stages nothing.
                    if (!overwrite && size != null && size.longValue() > 268435456L) {
                        Logger3.logWarning("TRANSFER_TOO_LARGE");
                        return null;
                    }
                    Exception failure;
                    // break copy goes on to staging the file, and break prepare goes to cleanup
                    // with failure set and then throws.
                    prepare: {
                        copy: {
                            InputStream input;
                            try {
                                // Non-APK files are not copied here. tempFile stays null, and the
                                // URI itself is stored.
                                if (!asApk) {
                                    break copy;
                                }
                                // APK staging requires overwrite off, a name ending in .apk, and a
                                // size that is not known to be zero.
                                if (overwrite || !TextMatching.endsWith(displayName, true, ".apk")
                                        || size != null && size.longValue() == 0L) {
                                    throw new IllegalArgumentException("INVALID_APK");
                                }
                                tempFile = File.createTempFile("cast-apk-", ".apk", appContext.getCacheDir());
                                input = appContext.getContentResolver().openInputStream(uri);
                                if (input == null) {
                                    throw new IllegalStateException("FILE_UNAVAILABLE");
                                }
                            } catch (Exception error) {
                                failure = error;
                                break prepare;
                            }
                            Throwable copyFailure;
                            write: {
                                FileOutputStream output;
                                try {
                                    output = new FileOutputStream(tempFile);
                                } catch (Throwable error) {
                                    copyFailure = error;
                                    break write;
                                }
                                long copied;
                                try {
                                    // Uses a 64 KiB buffer. The running total is checked before
                                    // each write, so a source that grows past 268435456 bytes
                                    // never has its excess chunk written.
                                    byte[] buffer = new byte[65536];
                                    copied = 0L;
                                    while (true) {
                                        int read = input.read(buffer);
                                        if (read >= 0) {
                                            copied += (long) read;
                                            if (copied > 268435456L) {
                                                throw new IllegalArgumentException("TRANSFER_TOO_LARGE");
                                            }
                                            output.write(buffer, 0, read);
                                            continue;
                                        }
                                        break;
                                    }
                                } catch (Throwable error) {
                                    try {
                                        throw error;
                                    } catch (Throwable rethrown) {
                                        try {
                                            Closeables.closeFinally(output, error);
                                            throw rethrown;
                                        } catch (Throwable closeError) {
                                            copyFailure = closeError;
                                            break write;
                                        }
                                    }
                                }
                                try {
                                    output.close();
                                } catch (Throwable error) {
                                    copyFailure = error;
                                    break write;
                                }
                                // Both streams are closed before the checks, so the temp file is
                                // complete when it is parsed.
                                try {
                                    input.close();
                                    // A source that reported 1000 bytes but yielded 900 fails with
                                    // SOURCE_FILE_CHANGED.
                                    if (size != null && size.longValue() != copied) {
                                        throw new IllegalStateException("SOURCE_FILE_CHANGED");
                                    }
                                    // An empty copy, or a file the package manager cannot read as
                                    // an archive, fails as INVALID_APK.
                                    if (copied <= 0L
                                            || appContext.getPackageManager().getPackageArchiveInfo(tempFile.getPath(), 0) == null) {
                                        throw new IllegalArgumentException("INVALID_APK");
                                    }
                                    // From here on, the descriptor carries the byte count actually
                                    // copied rather than the reported one.
                                    size = copied;
                                    break copy;
                                } catch (Exception error) {
                                    failure = error;
                                    break prepare;
                                }
                            }
                            try {
                                // Closes input with the original copy error attached, then turns
                                // whatever comes out into failure.
                                throw copyFailure;
                            } catch (Throwable error) {
                                try {
                                    Closeables.closeFinally(input, copyFailure);
                                    throw error;
                                } catch (Exception closeError) {
                                    failure = closeError;
                                    break prepare;
                                }
                            }
                        }
                        try {
                            // A random UUID keys the staged entry. releaseFile and
                            // startFileTransfer look the file up by this id.
                            String fileId = UUID.randomUUID().toString();
                            TransferFile prepared = new TransferFile(fileId, displayName, size);
                            files.put(fileId, new PreparedTransfer(uri, prepared, overwrite, tempFile));
                            return prepared;
                        } catch (Exception error) {
                            failure = error;
                        }
                    }
                    // Every failure path ends here, so a partly written or rejected temp copy is
                    // removed before the error is thrown.
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                    throw failure;
                }
                Logger3.logError("TOO_MANY_FILES");
                return null;
            }
            Logger3.logWarning("INVALID_FILE");
            return null;
        } catch (Throwable thrown) {
            // rethrowUnchecked lets IOException and other checked errors leave without being
            // wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Removes the staged entry and deletes its temp copy, if any. An unknown id, or a second call
     * for the same id, finds nothing and does nothing.
     */
    public void releaseFile(String fileId) {
        PreparedTransfer prepared = (PreparedTransfer) ((ConcurrentHashMap) registry).remove(fileId);
        if (prepared != null) {
            File tempFile = prepared.tempFile;
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    /**
     * Validates the group id, a port from 1 to 65535, every split part of targetList as 0 to 255,
     * and the device identity. It then checks the busy probe and looks up the staged file with a
     * matching overwrite flag. Next it registers a listener in the transfer registry, watches the
     * default network, arms a 10-minute timeout and starts VerifyTargetTask on its own thread.
     * Problems before that thread starts are logged, and the method returns.
     */
    public void startFileTransfer(
            String groupId,
            String targetList,
            long informationPort,
            String deviceId,
            String fileId,
            boolean overwrite,
            ConnectionFactory onClose,
            boolean removeFileAfter,
            BodyFunction onCancel
    ) {
        if (ErrorReporter.matches("", groupId) && 1L <= informationPort && informationPort < 65536L) {
            if (ErrorReporter.matches("", targetList)) {
                List targets = StringHelpers.split(targetList, new char[]{});
                if (!targets.isEmpty()) {
                    Iterator iterator = targets.iterator();
                    while (iterator.hasNext()) {
                        // A part that is not a number throws NumberFormatException out of this
                        // method, since nothing here catches it.
                        int value = Integer.parseInt((String) iterator.next());
                        if (value < 0 || value >= 256) {
                            Logger3.logWarning("INVALID_TARGET");
                            return;
                        }
                    }
                }
                if (deviceId == null || !ErrorReporter.matches("", deviceId)) {
                    Logger3.logWarning("DEVICE_IDENTITY_REQUIRED");
                    return;
                }
                // Goes ahead when the probe returns true, or when removeFileAfter is set and the
                // device check passes for this device. With the probe false and removeFileAfter
                // off, it logs TRANSFER_BUSY.
                if (!(Boolean) ((Job2) source).invoke()
                        && (!removeFileAfter || !(Boolean) ((DeviceCheck) gate).check(deviceId))) {
                    Logger3.logError("TRANSFER_BUSY");
                    return;
                }
                var prepared = (PreparedTransfer) ((ConcurrentHashMap) registry).get(fileId);
                // The staged file must exist and must have been staged with the same overwrite
                // flag that is requested now.
                if (prepared == null || prepared.overwrite != overwrite) {
                    Logger3.logError("FILE_UNAVAILABLE");
                    return;
                }
                // The expected byte count is only passed on for non-overwrite files. Overwrite
                // transfers get null.
                Long fileObject = !overwrite ? prepared.file.bytes : null;
                var listener = new NetworkListenerFour(this, groupId, fileId, fileObject);
                try {
                    ((ToolRegistry) activeGroup).register(groupId, deviceId, targetList + ":" + informationPort, listener);
                } catch (IllegalStateException error) {
                    Logger3.logError("TRANSFER_BUSY");
                    return;
                }

                listener.updateStatus("requested");
                var connectivityManager = context.getSystemService(ConnectivityManager.class);
                var networkCallback = new NetworkWatcher(4, listener);
                Object registration;
                try {
                    // A registration failure is kept as a failed Result instead of being thrown,
                    // so the transfer still starts. lockApplied tells the task whether the
                    // callback was registered.
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                    registration = Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable error) {
                    registration = ErrorReporter.failure(error);
                }
                boolean lockApplied = Results.isSuccess_impl(registration);
                var netBundle2 = new StreamCloseTask(listener, 0);
                // 600000 ms is 10 minutes. The same StreamCloseTask instance is also handed to the
                // worker task.
                mainHandler.postDelayed(netBundle2, 600000L);

                new Thread(new VerifyTargetTask(
                        this, lockApplied, listener, targetList, informationPort, deviceId,
                        onCancel, prepared, connectivityManager, networkCallback,
                        netBundle2, groupId, onClose
                ), "cast-file-transfer").start();
                return;
            }
            Logger3.logWarning("INVALID_TARGET");
            return;
        }
        Logger3.logWarning("INVALID_TARGET");
    }

    /**
     * Validates the whole request before creating anything, then builds one CastSession per target
     * and connects them all. Any failure reaches the caller as a PluginException, INVALID_GROUP
     * for structural problems.
     */
    public void openGroup(String groupId, List targets, String primaryDeviceId) {
        try {
            Pattern groupPattern = Pattern.compile("");
            if (groupPattern.matcher(groupId).matches()) {
                int size = targets.size();
                // Allows 1 to 16 targets; 17 or more, or none, give INVALID_GROUP.
                if (1 <= size && size < 17) {
                    ArrayList deviceIds = new ArrayList<>(IterableHelpers.sizeOrDefault(targets));
                    Iterator iterator = targets.iterator();
                    while (iterator.hasNext()) {
                        deviceIds.add(((GroupTarget) iterator.next()).deviceId);
                    }
                    validation: {
                        // Duplicate device ids collapse in the set. Two targets sharing id tv1
                        // give a set of 1 against 2 targets, which fails.
                        if (CollectionHelpers.toSet(deviceIds).size() == targets.size()) {
                            ArrayList tokens = new ArrayList<>(IterableHelpers.sizeOrDefault(targets));
                            Iterator tokenIterator = targets.iterator();
                            while (tokenIterator.hasNext()) {
                                tokens.add(((GroupTarget) tokenIterator.next()).token);
                            }
                            if (CollectionHelpers.toSet(tokens).size() == targets.size()) {
                                ArrayList endpoints = new ArrayList<>(IterableHelpers.sizeOrDefault(targets));
                                for (GroupTarget target : (List<GroupTarget>) targets) {
                                    endpoints.add(target.host + ":" + target.port);
                                }
                                // Endpoints are compared as host:port strings, so the same host on
                                // two different ports passes.
                                if (CollectionHelpers.toSet(endpoints).size() == targets.size() && !targets.isEmpty()) {
                                    // The primary device has to be one of the targets
                                    Iterator primaryIterator = targets.iterator();
                                    // Running out of targets without meeting primaryDeviceId
                                    // leaves the validation block and throws INVALID_GROUP.
                                    do {
                                        if (!primaryIterator.hasNext()) {
                                            break validation;
                                        }
                                    } while (!((GroupTarget) primaryIterator.next()).deviceId.equals(primaryDeviceId));
                                    Iterator targetIterator = targets.iterator();
                                    while (targetIterator.hasNext()) {
                                        GroupTarget target = (GroupTarget) targetIterator.next();
                                        String targetDeviceId = target.deviceId;
                                        String host = target.host;
                                        Pattern devicePattern = Pattern.compile("");
                                        // Every failed check falls out of this block to the
                                        // INVALID_TARGET throw below; only the continue statements
                                        // skip it.
                                        invalid: {
                                            if (devicePattern.matcher(targetDeviceId).matches()) {
                                                long port = target.port;
                                                if (1L <= port && port < 65536L) {
                                                    String token = target.token;
                                                    Pattern tokenPattern = Pattern.compile("");
                                                    if (tokenPattern.matcher(token).matches()) {
                                                        Pattern hostPattern = Pattern.compile("");
                                                        if (hostPattern.matcher(host).matches()) {
                                                            List parts = StringHelpers.split(host, new char[]{});
                                                            // A host that splits into no parts is accepted
                                                            // without any per-part range check.
                                                            if (parts.isEmpty()) {
                                                                continue;
                                                            }
                                                            Iterator partIterator = parts.iterator();
                                                            while (partIterator.hasNext()) {
                                                                int value = Integer.parseInt((String) partIterator.next());
                                                                // Any part outside 0 to 255 breaks out to the
                                                                // INVALID_TARGET throw.
                                                                if (value < 0 || value >= 256) {
                                                                    break invalid;
                                                                }
                                                            }
                                                            continue;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        throw new IllegalArgumentException("INVALID_TARGET");
                                    }
                                    int index = 0;
                                    // Only one group may exist at a time, and the gate probe must
                                    // agree. Either condition failing gives GROUP_BUSY.
                                    if (this.activeGroup != null || !(Boolean) ((Job2) gate).invoke()) {
                                        throw new IllegalStateException("GROUP_BUSY");
                                    }
                                    ArrayList memberIds = new ArrayList<>(IterableHelpers.sizeOrDefault(targets));
                                    Iterator memberIterator = targets.iterator();
                                    while (memberIterator.hasNext()) {
                                        memberIds.add(((GroupTarget) memberIterator.next()).deviceId);
                                    }
                                    Set memberSet = CollectionHelpers.toSet(memberIds);
                                    AppleControlSession group = new AppleControlSession(groupId, primaryDeviceId, memberSet);
                                    LinkedHashMap sessions = (LinkedHashMap) group.sessionMap;
                                    // Published before sessions are built, because callbacks such
                                    // as removeMember act only when activeGroup is this group. On
                                    // failure, endSession marks it stopping.
                                    this.activeGroup = group;
                                    try {
                                        for (Object item : targets) {
                                            int nextIndex = index + 1;
                                            GroupTarget target = (GroupTarget) item;
                                            TextureRegistry.SurfaceProducer producer =
                                                    ((io.flutter.embedding.engine.renderer.FlutterRenderer) source).createSurfaceProducer(1);
                                            String memberId;
                                            CastSession session;
                                            try {
                                                // Session ids follow list position: for group g1,
                                                // the first target gets g1_0 and the second g1_1.
                                                String sessionId = groupId + "_" + index;
                                                Context appContext = this.context;
                                                String token = target.token;
                                                memberId = target.deviceId;
                                                SharpnessMode quality = SharpnessMode.SMOOTH;
                                                // Every target other than primaryDeviceId is created
                                                // as secondary.
                                                boolean secondary = !memberId.equals(primaryDeviceId);
                                                DispatchLambda callback = new DispatchLambda(this, group, target, 2);
                                                session = new CastSession(sessionId, appContext, producer, token, quality,
                                                        false, false, secondary, 0, null, callback, 3840);
                                            } catch (Exception error) {
                                                // The producer is released here because no session
                                                // took ownership of it when construction failed.
                                                producer.release();
                                                throw error;
                                            }
                                            sessions.put(memberId, new SessionMember(target, session));
                                            index = nextIndex;
                                        }
                                        // All sessions exist before any connects, so a failure in
                                        // either loop ends the complete group through the same
                                        // catch.
                                        for (SessionMember member : (Iterable<SessionMember>) sessions.values()) {
                                            CastSession session = member.session;
                                            GroupTarget target = member.target;
                                            session.connect(target.host, (int) target.port);
                                        }
                                        return;
                                    } catch (Exception error) {
                                        // Tears down whatever sessions were created, then rethrows
                                        // so that the caller sees the original error.
                                        endSession(group, new CloseCallback(8));
                                        throw error;
                                    }
                                }
                            }
                        }
                    }
                    throw new IllegalArgumentException("INVALID_GROUP");
                }
            }
            throw new IllegalArgumentException("INVALID_GROUP");
        } catch (Exception error) {
            throw asGroupException(error);
        }
    }

    /**
     * Only the lookup is guarded. endSession's own errors are not converted by asGroupException.
     */
    public void stopGroup(String groupId, ConnectionFactory done) {
        AppleControlSession group;
        try {
            group = getActiveGroup(groupId);
        } catch (Exception error) {
            throw asGroupException(error);
        }
        endSession(group, done);
    }

    /**
     * Previews are keyed by their host. An unknown host gives STALE_PREVIEW, and done is passed to
     * the preview session's close.
     */
    public void stopPreview(String groupId, String previewHost, ConnectionFactory done) {
        InputChannel channel;
        try {
            channel = (InputChannel) ((LinkedHashMap) getActiveGroup(groupId).pendingPermission).get(previewHost);
            if (channel == null) {
                throw new IllegalStateException("STALE_PREVIEW");
            }
        } catch (Exception error) {
            throw asGroupException(error);
        }
        channel.previewSession.close(null, done);
    }

    /** Lets a member preview ack the frame it drew, so that the device sends the next one. */
    public void nextPreviewFrame(String groupId, String previewHost) {
        try {
            InputChannel channel = (InputChannel) ((LinkedHashMap) getActiveGroup(groupId).pendingPermission).get(previewHost);
            if (channel == null) {
                throw new IllegalStateException("STALE_PREVIEW");
            }
            // The frame ack is a Unit offered to the preview session's closeSignal.
            channel.previewSession.closeSignal.offer(Unit.INSTANCE);
        } catch (Exception error) {
            throw asGroupException(error);
        }
    }

    /**
     * Opens a preview for a member other than group.deviceState. Unless inputPaused is passed, the
     * guard must show input paused with no pause change in progress. The host must match its
     * pattern, with a port from 160 to 640. The member must exist, must not be removed, and its
     * session must be open with known geometry. At most 16 previews may exist, with one per host
     * and one per device.
     */
    public void openPreview(
            String groupId,
            String deviceId,
            String targetHost,
            long targetPort,
            boolean inputPaused
    ) {
        try {
            var group = getActiveGroup(groupId);
            var guard = (InputGroupGuard) group.listener;
            if (!inputPaused) {
                if (!guard.inputPaused || guard.groupPaused) {
                    throw new IllegalStateException("GROUP_NOT_PAUSED");
                }
            }

            if (!deviceId.equals((String) group.deviceState)) {
                Pattern hostPattern = Pattern.compile("");
                // The port range is 160 to 640 inclusive, because the upper test uses 641. For
                // example, 641 gives INVALID_TARGET.
                if (hostPattern.matcher(targetHost).matches() && 160L <= targetPort && targetPort < 641L) {
                    if (((LinkedHashSet) group.activeSession).contains(deviceId)) {
                        throw new IllegalStateException("INVALID_TARGET");
                    }
                    var member = (SessionMember) ((LinkedHashMap) group.sessionMap).get(deviceId);
                    if (member == null) {
                        throw new IllegalStateException("INVALID_TARGET");
                    }

                    boolean geometryReady;
                    var session = member.session;
                    // Reads the three session fields under the session's lock, so they are seen
                    // together.
                    synchronized (session) {
                        // Geometry is ready only when the session is not closed, its version is
                        // above zero and a target device is set.
                        geometryReady = !session.closed.get()
                                && session.geometryVersion > 0L
                                && session.targetDevice != null;
                    }
                    if (!geometryReady) {
                        throw new IllegalStateException("GROUP_NOT_READY");
                    }
                    var previews = (LinkedHashMap) group.pendingPermission;
                    // Rejects a 17th preview, a second preview on the same host, and, in the loop
                    // below, a second preview for the same device.
                    if (previews.size() >= 16 || previews.containsKey(targetHost)) {
                        throw new IllegalStateException("PREVIEW_BUSY");
                    }
                    for (var input : previews.values()) {
                        if (((InputChannel) input).deviceId.equals(deviceId)) {
                            throw new IllegalStateException("PREVIEW_BUSY");
                        }
                    }

                    var previewSession = new CastPreviewSession(
                            targetHost,
                            (int) targetPort,
                            ((io.flutter.embedding.engine.renderer.FlutterRenderer) source).createSurfaceProducer(1),
                            new TaskRouter(1, member.session, CastSession.class, "openGroupPreview",
                                    "openGroupPreview(Lcom/galtator/cast/mobile/nativecast/SessionResources;)Lkotlin/Pair;",
                                    0, 0, 3),
                            new DispatchLambda(this, group, deviceId, 3),
                            new MultiTask(3, group, targetHost)
                    );
                    // The channel is entered before start, and a failed start closes the session
                    // with CloseCallback(9) before rethrowing.
                    previews.put(targetHost, new InputChannel(deviceId, inputPaused, previewSession));
                    try {
                        previewSession.start();
                        return;
                    } catch (Exception error) {
                        previewSession.close(null, new CloseCallback(9));
                        throw error;
                    }
                }
            }
            throw new IllegalArgumentException("INVALID_TARGET");
        } catch (Exception error) {
            throw asGroupException(error);
        }
    }

    /** Wakes one member's device; done gets the session's wake result. */
    public void wakeMember(String groupId, String deviceId, ResultCallback done) {
        try {
            var group = getActiveGroup(groupId);
            // A removed member is treated as absent, so waking it gives INVALID_TARGET, the same
            // as an unknown id.
            SessionMember member = ((LinkedHashSet) group.activeSession).contains(deviceId)
                    ? null : (SessionMember) ((LinkedHashMap) group.sessionMap).get(deviceId);
            if (member == null) {
                throw new IllegalStateException("INVALID_TARGET");
            }
            member.session.requestWake(done);
        } catch (Exception error) {
            throw asGroupException(error);
        }
    }

    /**
     * Locks or unlocks input on every remaining member, each on its own thread; after all have
     * answered or 5 s have passed, GroupPauseTask fails the members that did not make it and
     * completes done.
     */
    public void setInputPaused(String groupId, boolean paused, ResultCallback3 done) {
        AppleControlSession group;
        try {
            group = getActiveGroup(groupId);
            // groupPaused marks a pause change in progress. A second call while it is set gets
            // GROUP_BUSY.
            if (((InputGroupGuard) group.listener).groupPaused) {
                throw new IllegalStateException("GROUP_BUSY");
            }
        } catch (Exception error) {
            throw asGroupException(error);
        }
        ((InputGroupGuard) group.listener).groupPaused = true;
        // Works on a copy of sessionMap without removed ids, so members removed later do not
        // change the set being paused.
        LinkedHashMap members = new LinkedHashMap((LinkedHashMap) group.sessionMap);
        members.keySet().removeAll((LinkedHashSet) group.activeSession);
        ConcurrentHashMap failures = new ConcurrentHashMap();
        ConcurrentHashMap.KeySetView completed = ConcurrentHashMap.newKeySet();
        // With no remaining members, the latch starts at zero, and await returns true at once.
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(members.size());
        for (Object entry : members.entrySet()) {
            String deviceId = (String) ((Map.Entry) entry).getKey();
            CastSession session = ((SessionMember) ((Map.Entry) entry).getValue()).session;
            // Each member gets its own thread, so one slow device does not hold up the others.
            new Thread(() -> {
                try {
                    session.setInputLocked(paused);
                    completed.add(deviceId);
                } catch (Throwable error) {
                    failures.put(deviceId, error);
                } finally {
                    latch.countDown();
                }
            }, "cast-group-pause").start();
        }
        new Thread(() -> {
            boolean all;
            try {
                // all is true only if every member answered within 5000 ms. A timeout or an
                // interrupt makes it false.
                all = latch.await(5000L, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException error) {
                all = false;
            }
            // The outcome is handed to GroupPauseTask on the main thread, together with the
            // per-member failures and completions.
            mainHandler.post(new GroupPauseTask(this, group, done, all, members, failures, paused, completed));
        }, "cast-group-pause-wait").start();
    }

    /**
     * Builds the group variant: activeGroup stays null until openGroup, and registry holds the
     * callback handler that receives member events.
     */
    public CastGroupController(
            Context context,
            io.flutter.embedding.engine.renderer.FlutterRenderer surfaceRegistry,
            Job2 sessionStore,
            LambdaBody routeStore,
            PigeonCallbackHandler sessionRegistry
    ) {
        mode = 0;
        this.context = context;
        source = surfaceRegistry;
        this.gate = sessionStore;
        this.auxiliary = routeStore;
        this.registry = sessionRegistry;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Lets checked exceptions pass through a method that does not declare them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
