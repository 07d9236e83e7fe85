/*
 * A callback whose kind, fixed at construction, selects one of three actions over three untyped
 * operands. Kind 0 closes a recorder's value, a disk cache and a control runtime lifetime through
 * Main.closeAll. Kind 1 reads the cached record for an identity. When that record is a launch
 * descriptor with the given launch id, it deletes the cache file and returns the generation. Any
 * other kind reconciles the cached record with a candidate descriptor, returning Matched,
 * Accepted, Idle or Rejected, or throwing. Every throwable, checked or not, leaves invoke
 * unchanged through sneakyThrow.
 */
package unnamed;

import com.galtator.cast.control.service.ControlRuntimeLifetime;
import com.galtator.cast.daemon.Main;

import java.nio.file.Files;
import java.nio.file.Path;

public final class LifecycleTask implements Callback {
    /**
     * Selects the branch in invoke. Every value other than 0 and 1 takes the reconcile branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public LifecycleTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    Main main = Main.INSTANCE;
                    // first must be a Recorder whose value is AutoCloseable, second a DiskCache
                    // and third a ControlRuntimeLifetime. Other types fail with
                    // ClassCastException.
                    Recorder recorder = (Recorder) this.first;
                    AutoCloseable[] autoCloseableArr = {(AutoCloseable) recorder.value, (DiskCache) this.second, (ControlRuntimeLifetime) this.third};
                    main.getClass();
                    Main.closeAll(autoCloseableArr);
                    return UnitValue.INSTANCE;
                case 1:
                    Identity identity = (Identity) this.first;
                    // The identity is validated before its cache path is computed.
                    identity.validate();
                    Envelope envelope = (Envelope) this.second;
                    Path cachePath = envelope.getCache(identity);
                    StoredRecord readEntry = Envelope.readRecord(cachePath, identity);
                    // Any other record type, or no record at all, is treated as a mismatch.
                    LaunchDescriptor launchDescriptor = readEntry instanceof LaunchDescriptor ? (LaunchDescriptor) readEntry : null;
                    // Null is returned when no descriptor is cached or its launch id differs from
                    // third. Nothing is deleted in that case.
                    if (launchDescriptor == null || !ContinuationImpl4.areEqual(launchDescriptor.launchId, (String) this.third)) {
                        return null;
                    }
                    // Because the file is deleted before returning, a second call with the same
                    // launch id finds no record and returns null.
                    Files.deleteIfExists(cachePath);
                    return launchDescriptor.generation;
                default:
                    Identity identity2 = (Identity) this.first;
                    identity2.validate();
                    Envelope envelope2 = (Envelope) this.second;
                    Path cachePath2 = envelope2.getCache(identity2);
                    StoredRecord readEntry2 = Envelope.readRecord(cachePath2, identity2);
                    // A cached launch descriptor that passes getMaximumOverflow is rewritten with
                    // its generation raised by one, for example 4 becoming 5. One that fails has
                    // its file deleted, and processing falls through to the candidate in third.
                    if (readEntry2 instanceof LaunchDescriptor) {
                        LaunchDescriptor launchDescriptor2 = (LaunchDescriptor) readEntry2;
                        if (!envelope2.getMaximumOverflow(launchDescriptor2)) {
                            Files.deleteIfExists(cachePath2);
                        } else {
                            // addExact throws ArithmeticException instead of wrapping when the
                            // generation is already Integer.MAX_VALUE.
                            int addExact = Math.addExact(launchDescriptor2.generation, 1);
                            Identity identity3 = launchDescriptor2.identity;
                            // Each copied field is null-checked before the new descriptor is
                            // built, validated and written back.
                            ContinuationImpl4.checkNotNullParameter(identity3, StringDecoder.decode(Text.of(""), Text.of("")));
                            String str = launchDescriptor2.launchId;
                            ContinuationImpl4.checkNotNullParameter(str, StringDecoder.decode(Text.of(""), Text.of("")));
                            String str2 = launchDescriptor2.releaseHash;
                            ContinuationImpl4.checkNotNullParameter(str2, StringDecoder.decode(Text.of(""), Text.of("")));
                            String str3 = launchDescriptor2.clientInstanceId;
                            ContinuationImpl4.checkNotNullParameter(str3, StringDecoder.decode(Text.of(""), Text.of("")));
                            ProcessIdentity processIdentity = launchDescriptor2.processIdentity;
                            ContinuationImpl4.checkNotNullParameter(processIdentity, StringDecoder.decode(Text.of(""), Text.of("")));
                            String str4 = launchDescriptor2.runtimeInstanceId;
                            ContinuationImpl4.checkNotNullParameter(str4, StringDecoder.decode(Text.of(""), Text.of("")));
                            String str5 = launchDescriptor2.controlSocket;
                            ContinuationImpl4.checkNotNullParameter(str5, StringDecoder.decode(Text.of(""), Text.of("")));
                            String str6 = launchDescriptor2.readySocket;
                            ContinuationImpl4.checkNotNullParameter(str6, StringDecoder.decode(Text.of(""), Text.of("")));
                            String str7 = launchDescriptor2.token;
                            ContinuationImpl4.checkNotNullParameter(str7, StringDecoder.decode(Text.of(""), Text.of("")));
                            LaunchDescriptor launchDescriptor3 = new LaunchDescriptor(identity3, str, str2, str3, processIdentity, str4, str5, str6, str7, addExact);
                            launchDescriptor3.validate();
                            Envelope.writeUInt(cachePath2, launchDescriptor3);
                            return new Matched(launchDescriptor3);
                        }
                    } else if (readEntry2 instanceof DiagnosticsHandler2) {
                        DiagnosticsHandler2 diagnosticsHandler2 = (DiagnosticsHandler2) readEntry2;
                        if (!envelope2.readUInt(diagnosticsHandler2)) {
                            Files.deleteIfExists(cachePath2);
                        } else {
                            return new Accepted(diagnosticsHandler2);
                        }
                    } else if (readEntry2 != null) {
                        // Any other non-null record type is an error state.
                        throw new StateException();
                    }
                    // Once no cached record has been returned, a null candidate means there is
                    // nothing to do.
                    LaunchDescriptor launchDescriptor4 = (LaunchDescriptor) this.third;
                    if (launchDescriptor4 == null) {
                        return Idle.INSTANCE;
                    }
                    launchDescriptor4.validate();
                    // The candidate must belong to the same identity, or IllegalArgumentException
                    // is thrown.
                    if (!ContinuationImpl4.areEqual(launchDescriptor4.identity, identity2)) {
                        String str8 = StringDecoder.decode(Text.of(""), Text.of(""));
                        throw new IllegalArgumentException(str8.toString());
                    }
                    // A candidate that passes getMaximumOverflow is written to the cache and
                    // returned as Rejected. One that fails raises LaunchException.
                    if (envelope2.getMaximumOverflow(launchDescriptor4)) {
                        Envelope.writeUInt(cachePath2, launchDescriptor4);
                        return new Rejected(launchDescriptor4);
                    }
                    throw new LaunchException(StringDecoder.decode(Text.of(""), Text.of("")), StringDecoder.decode(Text.of(""), Text.of("")), null);
            }
        } catch (Throwable th) {
            // Routes IOException from the file operations out of invoke, which declares no checked
            // exceptions.
            throw sneakyThrow(th);
        }
    }

    // rethrows checked exceptions such as IOException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is and the
        // RuntimeException return is never reached. Callers write throw sneakyThrow(th) to end the
        // branch.
        throw (T) thrown;
    }
}
