/*
 * Implements a function reference that runs one of several unrelated operations, chosen by
 * caseIndex, with receiver and argument cast to that case's types. The cases look up a stored
 * target validated against a bond token, feed a decoded video packet to its stream session's
 * decoder, classify an IPv4 address as private, open an ADB stream to a device port, write bytes,
 * report progress, or forward an error. Every Throwable is rethrown unchecked, so callers see
 * checked exceptions such as NoSuchAlgorithmException without a declaration.
 */
package unnamed;

import android.os.Handler;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public final class TaskRouter extends FunctionReferenceBase implements ConnectionFactory {
    /**
     * Chooses the branch in openConnection2; cases 0 to 7 are explicit, and any other value falls
     * to the progress-report default.
     */
    public final int caseIndex;

    public TaskRouter(int arity, Object boundReceiver, Class owner, String name, String signature, int flags, int extraFlags, int caseIndex) {
        super(arity, boundReceiver, owner, name, signature, flags, extraFlags);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object openConnection2(final Object p1) {
        try {
            switch (this.caseIndex) {
                case 0: {
                    // Returns the stored host for a target, or null. The key is keyPrefix plus
                    // "target_" plus the SHA-256 digest of the target joined into text by
                    // ByteArrays2.joinToString.
                    String target = (String) p1;
                    target.getClass();
                    TargetStore store = (TargetStore) this.receiver;
                    store.getClass();
                    PigeonCallbackHandler storage = store.storage;
                    String keyPrefix = store.keyPrefix;
                    Charset charset = TextCharsets.DEFAULT;
                    byte[] bytes = target.getBytes(charset);
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
                    String stored = (String) storage.openConnection2(keyPrefix + "target_" + ByteArrays2.joinToString(digest, "", new IndexedLambda(3), 30));
                    Object result = null;
                    if (stored != null) {
                        List components = StringUtils3.split(stored, new char[]{});
                        // The stored value must split into exactly two parts: a host and a numeric
                        // token. Any other count gives null.
                        if (components.size() == 2) {
                            String tokenText = (String) components.get(1);
                            Long signalToken = NumberParser.parseLongOrNull(tokenText, 10);
                            byte[] hostBytes = ((String) components.get(0)).getBytes(charset);
                            byte[] hostDigest = MessageDigest.getInstance("SHA-256").digest(hostBytes);
                            String bond = (String) storage.openConnection2((keyPrefix + "" + ByteArrays2.joinToString(hostDigest, "", new IndexedLambda(3), 30)).concat("_bond"));
                            long bondToken;
                            Long parsed;
                            // A missing or non-numeric bond entry counts as 0, so a stored token
                            // of 0 with no bond entry still matches and returns the host.
                            if (bond != null && (parsed = NumberParser.parseLongOrNull(bond, 10)) != null) {
                                bondToken = parsed;
                            } else {
                                bondToken = 0L;
                            }
                            // The stored target only counts while its token matches the bond entry
                            if (signalToken == null || signalToken.longValue() != bondToken) {
                                components = null;
                            }
                        } else {
                            components = null;
                        }
                        if (components != null) {
                            // Returns the host part, the first of the two.
                            result = (String) CollectionUtils2.first(components);
                        }
                    }
                    return result;
                }

                case 1: {
                    // Handles one decoded packet for a cast stream session: drops stale packets,
                    // replaces the video decoder when the format changes, and queues the frame.
                    AppleDecodePacket event = (AppleDecodePacket) p1;
                    event.getClass();

                    CastStreamSession s = (CastStreamSession) this.receiver;
                    final Object lock = s.lock;

                    AppleReceiver owner = s.owner;
                    final AppleReceiverManager manager = owner.host;

                    // All session changes happen under the session lock; nothing is done once the
                    // session is released or its owner is stopping.
                    synchronized (lock) {
                        if (!s.released && !owner.stopping.get()) {
                            ApplePacket info = event.packet;
                            final SerialExecutor pState = s.frameSink;
                            // Packets whose epoch differs from the frame sink's generation are
                            // ignored, as are packets that arrive while no frame sink or surface
                            // producer exists.
                            if (pState != null && event.epoch == pState.generation) {
                                final TextureRegistry.SurfaceProducer expectedSurfaceProducer = s.surfaceProducer;
                                if (expectedSurfaceProducer != null) {
                                    // generation keeps the current value unless a new decoder is
                                    // created, so a failure reported from the catch block carries
                                    // whichever generation was in force.
                                    int generation = s.generation;
                                    try {
                                        // A reset closes the decoder and clears pendingRequest,
                                        // which forces the format check below to build a fresh
                                        // decoder even for an unchanged format.
                                        if (event.reset) {
                                            VideoDecoder2 previous = s.recorder;
                                            if (previous != null) {
                                                previous.close();
                                            }
                                            s.recorder = null;
                                            s.pendingRequest = null;
                                        }

                                        // The format key is type, width and height; for example, a
                                        // change from 1280x720 to 1920x1080 with the same type
                                        // counts as a new format.
                                        final Trio pending = new Trio(info.type, info.width, info.height);

                                        // A new format replaces the decoder; the same format only reconfigures it
                                        if (!Equality.areEqual(s.pendingRequest, pending)) {
                                            final VideoDecoder2 oldRecorder = s.recorder;
                                            if (oldRecorder != null) {
                                                oldRecorder.close();
                                            }

                                            s.recorder = null;
                                            s.pendingRequest = pending;
                                            // Each new decoder gets the next generation number: if
                                            // s.generation was 5 it becomes 6, and that 6 goes to
                                            // the FormatChangeTask and every decoder callback.
                                            s.generation++;
                                            generation = s.generation;
                                            final Handler handler = (Handler) manager.handler;
                                            handler.post(new FormatChangeTask(generation, manager, event, pState, s));
                                            // The texture is resized to the packet's dimensions
                                            // before the decoder is created on its surface.
                                            expectedSurfaceProducer.setSize(info.width, info.height);
                                            final ObjectHolder decoderHolder = new ObjectHolder();
                                            final ObjectHolder outputHolder = new ObjectHolder();
                                            final ObjectHolder recorderHolder = new ObjectHolder();

                                            final Surface surface = expectedSurfaceProducer.getSurface();
                                            surface.getClass();

                                            // Type 4 selects video/hevc; every other type uses
                                            // video/avc.
                                            final String codec = info.type == 4 ? "video/hevc" : "video/avc";
                                            int width = info.width;
                                            int height = info.height;

                                            final FormatListener stateCallback = new FormatListener(decoderHolder, expectedSurfaceProducer, outputHolder, manager, s, generation, pState, event);
                                            final HandlerPostTask decodedFrameCallback = new HandlerPostTask(generation, manager, event, info, pState, s, recorderHolder);
                                            final RunOnHandler streamEventCallback = new RunOnHandler(generation, manager, event, pState, s);
                                            final SurfaceTask errorCallback = new SurfaceTask(decoderHolder, expectedSurfaceProducer, outputHolder, manager, s, generation, pState, event);

                                            final VideoDecoder2 createdRecorder = new VideoDecoder2(surface, codec, width, height, stateCallback, decodedFrameCallback, streamEventCallback, errorCallback);
                                            // The holder is filled only now because
                                            // decodedFrameCallback was created before the decoder
                                            // existed.
                                            recorderHolder.value = createdRecorder;
                                            s.recorder = createdRecorder;
                                        }

                                        // Every accepted packet, including the one that triggered
                                        // a new decoder, is queued to the current decoder.
                                        final VideoDecoder2 currentRecorder = s.recorder;
                                        if (currentRecorder != null) {
                                            currentRecorder.queueFrame(info);
                                        }
                                    } catch (Exception e) {
                                        ((Handler) manager.handler).post(new ConfigureFailedTask(generation, s, pState, event, 0));
                                    }
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }

                case 2: {
                    // Reports whether a dotted IPv4 string lies in a private or shared range; text
                    // that does not split into exactly four parts is false.
                    String text = (String) p1;
                    text.getClass();
                    ((PairPayload) this.receiver).getClass();
                    List parts = StringUtils3.split(text, new char[]{});

                    // True for private IPv4 ranges and the carrier-grade NAT range
                    boolean isPrivate = false;
                    if (parts.size() == 4) {
                        ArrayList octets = new ArrayList<>(CollectionUtils3.sizeOf(parts));
                        Iterator iterator = parts.iterator();
                        while (iterator.hasNext()) {
                            Number number = NumberParser.parseIntOrNull((String) iterator.next());
                            if (number == null) {
                                return isPrivate;
                            }
                            int value = number.intValue();
                            // A part that is not a number, or is outside 0 to 255, makes the whole
                            // answer false at once.
                            if (value < 0 || value >= 256) {
                                number = null;
                            }
                            if (number == null) {
                                return isPrivate;
                            }
                            octets.add(number);
                        }

                        // Only the first two octets decide the answer; for example, 172, 20 gives
                        // true, while 172, 32 gives false because 32 is outside 16 to 31.
                        int first = ((Number) octets.get(0)).intValue();
                        int second = ((Number) octets.get(1)).intValue();
                        if (first == 10) {
                            isPrivate = true;
                        } else if (first == 172 && 16 <= second && second < 32) {
                            isPrivate = true;
                        } else if (first == 192 && second == 168) {
                            isPrivate = true;
                        } else if (first == 100 && 64 <= second && second < 128) {
                            isPrivate = true;
                        }
                    }
                    return isPrivate;
                }

                case 3: {
                    // Opens an ADB stream to the VCS runtime port on the group's target device and
                    // returns the port together with the stream.
                    ResourceCloser closer = (ResourceCloser) p1;
                    closer.getClass();
                    CastSession group = (CastSession) this.receiver;
                    group.getClass();

                    // Cancellation is checked before any work and again after the stream is
                    // opened.
                    group.ensureNotCancelled();

                    VcsClient vcsHolder = group.targetDevice;
                    if (vcsHolder == null) {
                        ErrorLog.illegalState("GROUP_NOT_READY");
                        return null;
                    }

                    if (vcsHolder.closed.get()) {
                        ErrorLog.illegalState("VCS_CLOSED");
                        return null;
                    }

                    int vcsPort = vcsHolder.runtimePort;
                    // The port must be in 1 to 65535 and a runtime stream must exist; otherwise
                    // the VCS counts as closed.
                    if (vcsPort < 1 || vcsPort >= 65536 || vcsHolder.runtimeStream == null) {
                        ErrorLog.illegalState("VCS_CLOSED");
                        return null;
                    }

                    int vcsPort1 = vcsHolder.runtimePort;

                    AdbConnection adb = group.adbConnection;
                    if (adb == null) {
                        ErrorLog.illegalState("GROUP_NOT_READY");
                        return null;
                    }

                    // For example, a runtime port of 5555 opens the ADB service "tcp:5555".
                    AdbStream stream = adb.openStream("tcp:" + vcsPort1);

                    // The closer takes charge of the stream before the second cancellation check,
                    // so it can still close the stream if that check fails.
                    closer.register(stream);

                    group.ensureNotCancelled();

                    Integer port = vcsPort1;
                    return new KeyValue(port, stream);
                }

                case 4: {
                    // Forwards the throwable to the receiver's error handler.
                    Throwable th = (Throwable) p1;
                    ((Handler2) this.receiver).handleError(th);
                    return Unit.INSTANCE;
                }

                case 5: {
                    // Writes the byte array to the bound ADB stream.
                    byte[] b = (byte[]) p1;
                    b.getClass();
                    ((AdbStream) this.receiver).write(b);
                    return Unit.INSTANCE;
                }

                case 6: {
                    // Reports a byte count as progress to the bound listener.
                    long count = ((Number) p1).longValue();
                    ((NetworkListenerFour) this.receiver).progress(count);
                    return Unit.INSTANCE;
                }

                case 7: {
                    // Same write as case 5.
                    byte[] bytes = (byte[]) p1;
                    bytes.getClass();
                    ((AdbStream) this.receiver).write(bytes);
                    return Unit.INSTANCE;
                }

                default: {
                    // Any unlisted caseIndex is treated as a progress report.
                    long count1 = ((Number) p1).longValue();
                    ((NetworkListenerFour) this.receiver).progress(count1);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // The helper always throws, so this throw statement never completes; it only satisfies
            // the compiler's flow check.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions such as NoSuchAlgorithmException without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and a checked Throwable passes through
        // unchanged.
        throw (T) thrown;
    }
}
