/*
 * Drives one launch of an external command. start arms a one-shot startup timeout, spawns the
 * process with the launch arguments and checks the running process's recorded command line for
 * them. awaitSubscribers publishes the launch result and waits for subscribers to collect it.
 * close shuts down the result hub, control channel and timeout scheduler. A second start on the
 * same scheduler finds the timeout still pending and throws, and close runs its shutdown at most
 * once.
 */
package unnamed;

import com.galtator.cast.control.service.LinuxProcessIdentity;
import com.galtator.cast.control.service.ProcessCompatKt;
import com.galtator.cast.control.service.ScreencastProcessKt;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchSession implements AutoCloseable {

    public final LaunchDescriptor launchConfig;
    public final String readySocket;
    public final String command;

    public final ControlChannel2 controlChannel;
    public final TimeoutScheduler timeoutScheduler;
    public final ResultHub resultHub;
    /**
     * Flipped once by close, so the shutdown sequence runs at most once even under repeated or
     * concurrent calls.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public LaunchSession(
        LaunchDescriptor launchConfig,
        String readySocket,
        String command,
        ControlChannel2 controlChannel,
        TimeoutScheduler timeoutScheduler,
        ResultHub resultHub
    ) {
        Texts.select(MiscUtils.concat3("",
                MiscUtils.concat3("",
                MiscUtils.concat4("",
                MiscUtils.concat3("", MiscUtils.concat3("", Support.text(""), ""),
                ""), command, ""), ""), ""),
                Support.text(""));
        this.launchConfig = launchConfig;
        this.readySocket = readySocket;
        this.command = command;
        this.controlChannel = controlChannel;
        this.timeoutScheduler = timeoutScheduler;
        this.resultHub = resultHub;
    }

    /**
     * Publishes res as a JSON string and waits up to 8000 ms for hub.served to reach expected;
     * expected 0 returns right after publishing. A short count is only logged to standard error,
     * not thrown, e.g. expected=3 served=2 once the deadline passes.
     */
    public final void awaitSubscribers(ResultPayload res, int expected) throws InterruptedException, JSONException {
        Texts.select(Support.text(""), Support.text(""));
        JSONObject result = res.toJson();
        ResultHub hub = resultHub;
        Texts.select(Support.text(""), Support.text(""));
        // Negative counts are rejected before anything is published.
        if (expected < 0) {
            String message = Texts.select(Support.text(""), Support.text(""));
            throw new IllegalArgumentException(message.toString());
        }
        // The payload can be completed only once; if complete reports false, this throws instead
        // of waiting.
        if (!hub.payload.complete(result.toString())) {
            String message = Texts.select(Support.text(""), Support.text(""));
            throw new IllegalStateException(message.toString());
        }
        if (expected == 0) {
            return;
        }
        // An absolute nanoTime deadline makes each early wakeup wait only for the time left, not a
        // fresh 8 seconds.
        long waitUntil = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(8000L);
        ReentrantLock lk = hub.lock;
        lk.lock();
        try {
            // The count is re-checked under the hub lock after every wakeup, because awaitNanos
            // may return before the count has changed.
            while (hub.served.get() < expected) {
                long left = waitUntil - System.nanoTime();
                if (left <= 0L) {
                    break;
                }
                hub.servedSignal.awaitNanos(left);
            }
        } finally {
            lk.unlock();
        }
        AtomicInteger served = hub.served;
        // served is read again after the lock is released; an increment that lands after the
        // deadline can still let this check pass.
        if (served.get() < expected) {
            PrintStream err = System.err;
            err.println("result subscribers incomplete launch=" + hub.launchId + " expected=" + expected + " served=" + served.get());
        }
    }

    /**
     * Arms the startup timeout, builds the command line and starts the process with stderr merged
     * into stdout and the output path in its environment. It then checks that the running process
     * carries the launch arguments before returning it.
     */
    public final LaunchedProcess start(Path outputPath) throws IOException, IllegalAccessException {
        TimeoutScheduler scheduler = this.timeoutScheduler;
        synchronized (scheduler) {
            // A pending timeout means start already ran on this scheduler; refusing here keeps a
            // single timeout armed.
            if (scheduler.pending != null) {
                String message = Texts.select(Support.text(""), Support.text(""));
                throw new IllegalStateException(message.toString());
            }
            // The 5000 ms timeout is armed before the process is spawned, so its window includes
            // the spawn itself.
            scheduler.pending = scheduler.executor.schedule(new TimeoutTask(scheduler, 0), 5000L, TimeUnit.MILLISECONDS);
        }
        // Eleven slots: the command, two fixed arguments, then key=value pairs for token, launch
        // id, release hash, protocol major, capability contract, runtime instance id, control
        // socket and ready socket.
        String[] args = new String[11];
        args[0] = this.command;
        LaunchDescriptor descriptor = this.launchConfig;
        String readySocket = this.readySocket;
        Support.check("", "");
        args[1] = Texts.select(MiscUtils.concat4("", Support.text(""), readySocket, ""),
                Support.text(""));
        args[2] = Texts.select(Support.text(""), Support.text(""));
        args[3] = "token=" + descriptor.token;
        String launchId = descriptor.launchId;
        args[4] = "launch_id=" + launchId;
        String releaseHash = descriptor.releaseHash;
        String releaseArg = "release_hash=" + releaseHash;
        Identity protocol = descriptor.identity;
        String majorArg = MiscUtils.prefixInt(protocol.protocolMajor, "protocol_major=");
        String contractArg = MiscUtils.concat2("capability_contract=", protocol.capabilityContract);
        String runtimeInstanceId = descriptor.runtimeInstanceId;
        String runtimeArg = "runtime_instance_id=" + runtimeInstanceId;
        String controlSocket = descriptor.controlSocket;
        String controlArg = "control_socket=" + controlSocket;
        String readyArg = "launch_ready_socket=".concat(readySocket);
        args[5] = releaseArg;
        args[6] = majorArg;
        args[7] = contractArg;
        args[8] = runtimeArg;
        args[9] = controlArg;
        args[10] = readyArg;
        List baseCmd = ListFactory.of(args);
        Support.check("", "");
        // Three further fixed arguments follow the eleven in the final command list.
        ArrayList cmd = ListJoin.plus(baseCmd,
                ListFactory.of(new String[]{Texts.select(Support.text(""), Support.text("")),
                Texts.select(Support.text(""), Support.text("")),
                Texts.select(Support.text(""), Support.text(""))}));
        ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true);
        Map<String, String> environment = builder.environment();
        environment.put(Texts.select(Support.text(""), Support.text("")), outputPath.toString());
        Process process = builder.start();
        // Any failure from here on, including a failed argument check, kills the process forcibly,
        // waits up to 1000 ms for it to exit and rethrows the original throwable.
        try {
            long pid = ScreencastProcessKt.readProcessPidReflectively(process);
            LinuxProcessIdentity identity = ScreencastProcessKt.readLinuxProcessIdentity(pid);
            // The expected set holds two fixed arguments plus every launch key=value pair except
            // the token.
            Set contract = ByteArrays.setOf(new String[]{Texts.select(Support.text(""), Support.text("")),
                    Texts.select(Support.text(""), Support.text("")), "launch_id=" + launchId, "release_hash=" + releaseHash,
                    "protocol_major=" + protocol.protocolMajor, "capability_contract=" + protocol.capabilityContract, "runtime_instance_id=" + runtimeInstanceId,
                    "control_socket=" + controlSocket, "launch_ready_socket=".concat(readySocket)});
            // The recorded command line is NUL-separated; empty pieces from a trailing or doubled
            // NUL are dropped, e.g. a NUL b NUL yields {a, b}.
            Iterable cmdline = StringTools.split(identity.getCmdline(), new char[]{'\0'});
            LinkedHashSet destination = new LinkedHashSet<>();
            for (Object part : cmdline) {
                if (((String) part).length() > 0) {
                    destination.add(part);
                }
            }
            // the started process must carry every requested launch argument
            if (!destination.containsAll(contract)) {
                String message = Texts.select(Support.text(""),
                        Support.text(""));
                throw new IllegalStateException(message.toString());
            }
            // The result pairs the pid with the process start ticks and carries the expected
            // argument set and launch id.
            return new LaunchedProcess(process, new ProcessIdentity(pid, identity.getStartTicks()), contract, launchId);
        } catch (Throwable e) {
            ProcessCompatKt.destroyForciblyCompat(process);
            ProcessCompatKt.waitForCompat(process, 1000L, TimeUnit.MILLISECONDS);
            throw e;
        }
    }

    @Override
    public final void close() {
        try {
            if (this.closed.compareAndSet(false, true)) {
                ControlChannel2 channel = this.controlChannel;
                TimeoutScheduler scheduler = this.timeoutScheduler;
                // Close order is fixed: result hub, then control channel, then timeout scheduler;
                // each one is closed even if an earlier one failed.
                Iterator iterator = ListFactory.of(new AutoCloseable[]{resultHub, channel, scheduler}).iterator();
                Throwable firstFailure = null;
                while (iterator.hasNext()) {
                    AutoCloseable closeable = (AutoCloseable) iterator.next();
                    Object result;
                    try {
                        closeable.close();
                        result = UnitValue.INSTANCE;
                    } catch (Throwable e) {
                        result = Errors.failure(e);
                    }
                    Throwable closeFailure = ResultChecks.exceptionOf(result);
                    if (closeFailure != null) {
                        // The first failure is kept to be rethrown, and later ones are attached to
                        // it as suppressed exceptions.
                        if (firstFailure == null) {
                            firstFailure = closeFailure;
                            continue;
                        }
                        CoroutineUtils.addSuppressed(firstFailure, closeFailure);
                    }
                }
                if (firstFailure != null) {
                    throw firstFailure;
                }
            }
        } catch (Throwable undeclared) {
            // Lets a checked exception from a close escape even though close declares no throws
            // clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so the original Throwable is thrown unchanged; the
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
