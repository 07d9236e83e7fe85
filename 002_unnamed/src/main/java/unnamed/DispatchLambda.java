package unnamed;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Result;
import kotlin.Unit;

/**
 * One callback whose behaviour is chosen by type; x, y and z carry the objects each case needs and
 * are cast per case, so constructor arguments must match the case.
 */
public final class DispatchLambda extends ResultCallback {
    public final int type;
    public final Object x;
    public final Object y;
    public final Object z;

    public DispatchLambda(Object x, Object y, Object z, int type) {
        super(type);
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public final Object invoke(Object arg) {
        boolean hasGeometry = false;
        switch (this.type) {
            case 0:
                {
                    AppleHidController client = (AppleHidController) this.x;
                    ObjectHolder operationHolder = (ObjectHolder) this.y;
                    ResultCallback resultCallback = (ResultCallback) this.z;
                    Result result = (Result) arg;
                    // Clear the client's pending operation only if it is still the one this
                    // callback was made for; a newer operation started meanwhile stays pending.
                    ToggleScheduler pending = client.pendingRequest;
                    Object operation = operationHolder.value;
                    // The holder must be set before the callback runs; an unset value throws.
                    if (operation == null) {
                        Checks.throwUninitialized("operation");
                        throw null;
                    }
                    if (pending == (ToggleScheduler) operation) {
                        client.pendingRequest = null;
                    }
                    Throwable error = Results.exceptionOrNull_impl(Results.unbox_impl(result));
                    // A send failure is also reported to the client before the caller's callback;
                    // every result, success or failure, is still passed on.
                    if (Checks.areEqual(error != null ? error.getMessage() : null, "APPLE_CONTROL_SEND_FAILED")) {
                        client.close("APPLE_CONTROL_SEND_FAILED");
                    }
                    resultCallback.invoke(result);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    CastSession castSession = (CastSession) this.x;
                    AdbConnection adbConnection = (AdbConnection) this.y;
                    MediaSessionInfo mediaSessionInfo = (MediaSessionInfo) this.z;
                    CloseableGroup closeableGroup = (CloseableGroup) arg;
                    closeableGroup.getClass();
                    // The relay is added to the group so it is closed along with it.
                    CastControlRelay castControlRelay = new CastControlRelay(castSession.context, adbConnection, true);
                    closeableGroup.add(castControlRelay);
                    int localPort = mediaSessionInfo.localPort;
                    // A null transport means the relay did not connect on the session's local
                    // port; audio then goes over the shared ADB connection on the same port, and
                    // the fallback is logged.
                    Object transport = castControlRelay.connect(false, localPort);
                    if (transport == null) {
                        transport = ProtocolUtils.openTcpForward(adbConnection, localPort);
                        Log.i("AcmeCastTiming", "audio_transport=adb_shared");
                    }
                    return transport;
                }
            case 2:
                {
                    CastGroupController controller = (CastGroupController) this.x;
                    AppleControlSession session = (AppleControlSession) this.y;
                    GroupTarget groupTarget = (GroupTarget) this.z;
                    CastEvent castEvent = (CastEvent) arg;
                    castEvent.getClass();
                    Boolean inputSupported = castEvent.inputSupported;
                    long geometryVersion = castEvent.geometryVersion;
                    StreamState2 phase = castEvent.phase;
                    String errorCode = castEvent.errorCode;
                    // Events are ignored unless this session is still the controller's active
                    // group and is not stopping, and the member is neither removed nor unknown.
                    if ((AppleControlSession) controller.activeGroup == session) {
                        boolean stopPending = session.stopPending;
                        ToolRegistry memberStates = (ToolRegistry) session.cache;
                        if (!stopPending) {
                            Set removedMembers = (LinkedHashSet) session.activeSession;
                            String memberId = groupTarget.deviceId;
                            if (!removedMembers.contains(memberId)) {
                                SessionMember sessionMember = (SessionMember) ((LinkedHashMap) session.sessionMap).get(memberId);
                                if (sessionMember == null) {
                                    return Unit.INSTANCE;
                                }
                                // A closing phase with an error removes the member at once, before
                                // any sequence or geometry bookkeeping.
                                if (phase == StreamState2.CLOSING && errorCode != null) {
                                    controller.removeMember(session, memberId, castEvent);
                                    return Unit.INSTANCE;
                                }
                                NetworkScanner tracker = (NetworkScanner) session.bluetoothState;
                                Long activeVersion = sessionMember.session.getGeometryVersion();
                                tracker.getClass();
                                LinkedHashMap sequences = (LinkedHashMap) tracker.language;
                                Long lastSequence = (Long) sequences.get(memberId);
                                StreamState2 streaming = StreamState2.STREAMING;
                                StreamState2 awaitingFrame = StreamState2.AWAITING_FRAME;
                                StreamState2 preparing = StreamState2.PREPARING;
                                MemberUpdate memberUpdate;
                                // Only events newer than the last recorded sequence update the
                                // member. With a last value of 5, a repeated 5 or a 4 is dropped
                                // and 6 is accepted and stored. A member with no recorded sequence
                                // gets no update.
                                if (lastSequence != null) {
                                    long last = lastSequence;
                                    long sequence = castEvent.sequence;
                                    if (sequence > last) {
                                        sequences.put(memberId, sequence);
                                        boolean active = CollectionUtils.listOf(new StreamState2[]{preparing, awaitingFrame, streaming}).contains(phase);
                                        // While the phase is active and the member's session has
                                        // no geometry version, a sleeping or protected-content
                                        // error forgets all known geometries, so no geometry
                                        // change can be flagged until they are set again.
                                        if (active && activeVersion == null && CollectionUtils.listOf(new String[]{"TARGET_SLEEPING",
                                                "PROTECTED_CONTENT"}).contains(errorCode)) {
                                            tracker.geometries = null;
                                        }
                                        Map geometries;
                                        Number knownVersion;
                                        boolean geometryChanged;
                                        // A change needs a known version for this member that
                                        // differs from a positive reported one, for example known
                                        // 3 and reported 4. Version 0 never counts.
                                        if (active && geometryVersion > 0L && (geometries = (LinkedHashMap) tracker.geometries) != null
                                                && (knownVersion = (Long) geometries.get(memberId)) != null
                                                && knownVersion.longValue() != geometryVersion) {
                                            geometryChanged = true;
                                        } else {
                                            geometryChanged = false;
                                        }
                                        boolean inputReady;
                                        // Input is ready only when geometry did not change and the
                                        // phase is active. Input must be explicitly supported,
                                        // with null counting as no. The reported version must be
                                        // positive and equal the session's active version, and the
                                        // focused member must also be STREAMING.
                                        if (!geometryChanged && active && Checks.areEqual(inputSupported, Boolean.TRUE) && geometryVersion > 0L
                                                && activeVersion != null && activeVersion.longValue() == geometryVersion
                                                && (!memberId.equals((String) tracker.context) || phase == streaming)) {
                                            inputReady = true;
                                        } else {
                                            inputReady = false;
                                        }
                                        Map readyVersions = (LinkedHashMap) tracker.links;
                                        Long boxedVersion = geometryVersion;
                                        // The version is kept only while ready; otherwise the
                                        // entry is set to null, and the tracker refreshes
                                        // afterwards.
                                        readyVersions.put(memberId, inputReady ? boxedVersion : null);
                                        tracker.recompute();
                                        memberUpdate = new MemberUpdate(inputReady, geometryChanged);
                                    } else {
                                        memberUpdate = null;
                                    }
                                } else {
                                    memberUpdate = null;
                                }
                                if (memberUpdate == null) {
                                    return Unit.INSTANCE;
                                }
                                boolean ready = memberUpdate.inputReady;
                                // Clears state for every member, not just this one.
                                if (!ready && CollectionUtils.listOf(new String[]{"TARGET_SLEEPING", "PROTECTED_CONTENT"}).contains(errorCode)) {
                                    memberStates.entries.clear();
                                }
                                boolean controlUnsupported;
                                // An active phase with a positive geometry version but without
                                // explicit input support means control is unsupported.
                                if (geometryVersion > 0L && CollectionUtils.listOf(new StreamState2[]{preparing, awaitingFrame, streaming}).contains(phase)
                                        && !Checks.areEqual(inputSupported, Boolean.TRUE)) {
                                    controlUnsupported = true;
                                } else {
                                    controlUnsupported = false;
                                }
                                CastEvent castEventCopy;
                                resolve: {
                                    if (controlUnsupported) {
                                        Boolean targetInputSupported = castEvent.targetInputSupported;
                                        // Recovery errors, or a target that reports input support
                                        // while asleep or showing protected content, keep the
                                        // event unchanged. In that case all member-state entries
                                        // are rewritten with a function keyed by this member,
                                        // instead of flagging CONTROL_UNSUPPORTED.
                                        if (CollectionUtils.listOf(new String[]{"CONTROL_RECOVERING", "CONTROL_RECOVERY_UNAVAILABLE",
                                                "CONTROL_AUTHORITY_REQUIRED", "CONTROL_CHANNEL_UNAVAILABLE"})
                                                .contains(errorCode) || Checks.areEqual(targetInputSupported, Boolean.TRUE)
                                                && CollectionUtils.listOf(new String[]{"TARGET_SLEEPING", "PROTECTED_CONTENT"})
                                                .contains(errorCode)) {
                                            memberStates.getClass();
                                            LinkedHashMap entries = memberStates.entries;
                                            TextCommand keyedLambda = new TextCommand(memberId, 1);
                                            entries.replaceAll(new EntryMapper(keyedLambda, 2));
                                            castEventCopy = castEvent;
                                            break resolve;
                                        }
                                    }
                                    // Otherwise the event is copied with CONTROL_UNSUPPORTED, or
                                    // with its own error code when it already carries one.
                                    if (controlUnsupported) {
                                        castEventCopy = CastEvent.copy(castEvent, errorCode == null ? "CONTROL_UNSUPPORTED" : errorCode, null, 130811);
                                    } else {
                                        castEventCopy = castEvent;
                                    }
                                }
                                // A geometry change wins over any code set above, because the copy
                                // is built from the original event and drops a CONTROL_UNSUPPORTED
                                // marking.
                                if (!session.stopPending && memberUpdate.geometryChanged) {
                                    castEventCopy = CastEvent.copy(castEvent, "GROUP_GEOMETRY_CHANGED", null, 130811);
                                }
                                // Failed or disconnected members are removed instead of emitted;
                                // every other event reaches the sink with the readiness flag.
                                if (CollectionUtils.listOf(new StreamState2[]{StreamState2.FAILED, StreamState2.DISCONNECTED}).contains(castEventCopy.phase)) {
                                    controller.removeMember(session, memberId, castEventCopy);
                                } else {
                                    ((PigeonCallbackHandler) controller.registry).openConnection2(new MemberEvent((String) session.context, memberId, castEventCopy, ready));
                                }
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    CastGroupController controller = (CastGroupController) this.x;
                    AppleControlSession session = (AppleControlSession) this.y;
                    String memberId = (String) this.z;
                    PreviewEvent previewEvent = (PreviewEvent) arg;
                    previewEvent.getClass();
                    // Previews from a group that is no longer active or is stopping are dropped.
                    if ((AppleControlSession) controller.activeGroup == session && !session.stopPending) {
                        ((LambdaBody) controller.auxiliary).invoke((String) session.context, memberId, previewEvent);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    CompletionCallback callback = (CompletionCallback) this.x;
                    CastPreviewManager castPreviewManager = (CastPreviewManager) this.y;
                    String sessionKey = (String) this.z;
                    Result result = (Result) arg;
                    // A failure goes straight to the callback. On success, the wall session for
                    // the key is stopped and the callback completes with that stop, or with
                    // success at once when no session is registered.
                    if (Results.isFailure_impl(Results.unbox_impl(result))) {
                        callback.invoke(result);
                    } else {
                        CastWallSession castWallSession = (CastWallSession) castPreviewManager.castSessions.get(sessionKey);
                        if (castWallSession != null) {
                            castWallSession.stop(null, callback);
                        } else {
                            callback.invoke(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    CastPreviewManager castPreviewManager = (CastPreviewManager) this.x;
                    String sessionId = (String) this.y;
                    String memberId = (String) this.z;
                    CastEvent castEvent = (CastEvent) arg;
                    castEvent.getClass();
                    WallStream wallState = castPreviewManager.wallState;
                    // Timing is recorded only for the wall session whose id matches and that is
                    // not closing; the copy marks whether that session has an active geometry
                    // version.
                    if (Checks.areEqual(wallState != null ? ((CastSession) wallState.session).sessionId : null, sessionId) && !wallState.closing) {
                        castPreviewManager.logger.invoke(memberId, CastEvent.copy(castEvent, null,
                                ((CastSession) wallState.session).getGeometryVersion() != null ? true : hasGeometry, 130047));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Handle eventSink = (Handle) this.x;
                    StateBundle bundle = (StateBundle) this.y;
                    DispatchFunction dispatchFunction = (DispatchFunction) this.z;
                    Throwable cause = (Throwable) arg;
                    // The cause is reported and the channel closed with it before draining, so
                    // nothing new is sent while remaining elements are handed off.
                    eventSink.invoke(cause);
                    Marker channel = (Marker) bundle.payload;
                    channel.closeOrCancel(cause, false);
                    // Drain what is left in the channel and hand each element to the undelivered handler.
                    while (true) {
                        channel.getClass();
                        Object received = ChannelOutcome.FAILED;
                        AtomicLongFieldUpdater receivers = Marker.receiversCounterUpdater;
                        long receiverCount = receivers.get(channel);
                        AtomicLongFieldUpdater sendersAndCloseStatus = Marker.sendersCounterUpdater;
                        long senderStatus = sendersAndCloseStatus.get(channel);
                        // Once the channel is closed for receive, the result carries its close
                        // exception.
                        if (channel.isClosedFor(senderStatus, true)) {
                            Throwable closeCause = channel.receiveException();
                            received = new ClosedResult(closeCause);
                        } else if (receiverCount < (senderStatus & 0xfffffffffffffffL)) {
                            Sentinel2 token = OverlayHeaders.SLOT_CLOSED;
                            ChannelSegment segment = (ChannelSegment) Marker.receiveSegmentUpdater.get(channel);
                            while (true) {
                                if (channel.isClosedFor(sendersAndCloseStatus.get(channel), true)) {
                                    Throwable closeCause = channel.receiveException();
                                    received = new ClosedResult(closeCause);
                                    break;
                                }
                                // Each attempt claims its own index. With a segment size of 32,
                                // for example, index 70 maps to segment 2, cell 6.
                                long index = receivers.getAndIncrement(channel);
                                long segmentSize = OverlayHeaders.SEGMENT_SIZE;
                                long segmentId = index / segmentSize;
                                int cell = (int) (index % segmentSize);
                                if (segment.id != segmentId) {
                                    ChannelSegment found = channel.findSegment(segmentId, segment);
                                    // If the segment cannot be found, this index is abandoned and
                                    // a new one claimed.
                                    if (found == null) {
                                        continue;
                                    }
                                    segment = found;
                                }
                                Object cellResult = channel.updateCellReceive(segment, cell, index, token);
                                // An empty cell would require waiting; the drain does not wait, so
                                // it stops here with no element.
                                if (cellResult == OverlayHeaders.RESUMED) {
                                    ResultListener waiter;
                                    if ((Object) token instanceof ResultListener) {
                                        waiter = (ResultListener) (Object) token;
                                    } else {
                                        waiter = null;
                                    }
                                    if (waiter != null) {
                                        waiter.onResult(segment, cell);
                                    }
                                    channel.waitExpandBufferCompletion(index);
                                    segment.onSlotCleaned();
                                    break;
                                }
                                // A failed cell is skipped and the next index tried; earlier
                                // segments are cleaned only when the index is below the sender
                                // count.
                                if (cellResult == OverlayHeaders.INVALID) {
                                    if (index < channel.sendersCount()) {
                                        segment.cleanPrev();
                                    }
                                    continue;
                                }
                                // Any other cell value is a received element.
                                if (cellResult != OverlayHeaders.SUSPENDED) {
                                    segment.cleanPrev();
                                    received = cellResult;
                                    break;
                                }
                                Errors.error("unexpected");
                                received = null;
                                break;
                            }
                        }
                        // Failure markers become null, which ends the loop; each real element goes
                        // to onUndelivered with the cause.
                        if (received instanceof ChannelOutcome) {
                            received = null;
                        }
                        if (received == null) {
                            return Unit.INSTANCE;
                        }
                        dispatchFunction.invoke(received, cause);
                    }
                }
        }
    }
}
