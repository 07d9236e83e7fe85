/*
 * Runs one background job chosen by kind. Kind 0 fires a cancel signal unless a receiver is
 * stopping. Kind 1 collects recent events from the event outbox's files and builds a crash payload
 * that fits in 65536 bytes. Any other kind copies every event file into an "events" folder under
 * the given directory. Kinds 1 and the copy kind both synchronize on the same outbox object, so
 * they never read or copy its files at the same time.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventTask implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * first and second are cast by kind: (AppleReceiver, Job2), then (DiagnosticsReporter, Map),
     * then (DiagnosticsReporter, target directory File).
     */
    public EventTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        switch (this.kind) {
            case 0: {
                AppleReceiver appleReceiver = (AppleReceiver) this.first;
                Job2 cancelSignal = (Job2) this.second;
                // The cancel signal runs only when the receiver's stopping flag is false. Either
                // way the result is Unit.
                if (!appleReceiver.stopping.get()) {
                    cancelSignal.invoke();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                DiagnosticsReporter deviceKeyResolver = (DiagnosticsReporter) this.first;
                Map map = (Map) this.second;
                ObjectHolder objectHolder = new ObjectHolder();
                FileStore cacheState2 = deviceKeyResolver.eventOutbox;
                List events;
                // Holding the outbox lock keeps the file list and file contents steady while tails
                // are read.
                synchronized (cacheState2) {
                    ArrayList collected = new ArrayList<>();
                    List files = cacheState2.listEventFiles();
                    // This is consumed as a ReversedListIterator, so files are visited from the end
                    // of the list back to the start.
                    Iterator iterator = new GroupOrListView(files).listIterator(0);
                    // Byte budget read from the tails of the newest files first
                    int remaining = 43008;
                    while (true) {
                        ReversedListIterator reverse = (ReversedListIterator) iterator;
                        if (reverse.delegate.hasPrevious()) {
                            File file = (File) reverse.delegate.previous();
                            // The walk ends when files run out or the budget reaches zero, even if
                            // earlier files remain unread.
                            if (remaining > 0) {
                                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
                                try {
                                    // Reads at most the remaining budget from the end of the file.
                                    // For example, a 50000-byte file with 43008 left is read from
                                    // offset 6992, which uses up the budget. A 10000-byte file is
                                    // read whole from offset 0 and leaves 33008.
                                    int count = (int) Math.min(remaining, randomAccessFile.length());
                                    long offset = randomAccessFile.length() - count;
                                    randomAccessFile.seek(offset);
                                    byte[] bytes = new byte[count];
                                    randomAccessFile.readFully(bytes);
                                    remaining -= count;
                                    String text = new String(bytes, TextEncoding.CHARSET);
                                    StringTokenIterator tokens = new StringTokenIterator(text);
                                    Iterable lines;
                                    // Splits the text into lines without building a list for the
                                    // common empty and one-line cases.
                                    if (!tokens.hasNext()) {
                                        lines = NoElements.INSTANCE;
                                    } else {
                                        Object firstLine = tokens.next();
                                        if (!tokens.hasNext()) {
                                            lines = ListHelpers.listOf(firstLine);
                                        } else {
                                            ArrayList allLines = new ArrayList<>();
                                            allLines.add(firstLine);
                                            while (tokens.hasNext()) {
                                                allLines.add(tokens.next());
                                            }
                                            lines = allLines;
                                        }
                                    }
                                    if (offset > 0L) {
                                        // The first line was cut off by the seek
                                        lines = Collections2.drop(lines, 1);
                                    }
                                    ArrayList parsed = new ArrayList<>();
                                    for (String line : (Iterable<String>) lines) {
                                        Object result;
                                        try {
                                            // Lines that fail to parse as JSON, such as a
                                            // truncated write, are skipped rather than failing the
                                            // whole read.
                                            result = Results.constructor_impl(new JSONObject(line));
                                        } catch (Throwable parseError) {
                                            result = Results.constructor_impl(new Result.Failure(parseError));
                                        }
                                        if (Results.isFailure_impl(result)) {
                                            result = null;
                                        }
                                        JSONObject event = (JSONObject) result;
                                        if (event != null) {
                                            parsed.add(event);
                                        }
                                    }
                                    // Each file's events are put in front of those already
                                    // gathered. Because files are visited backwards, the collected
                                    // list keeps the files' list order.
                                    collected.addAll(0, parsed);
                                } catch (Throwable readError) {
                                    try {
                                        throw readError;
                                    } finally {
                                        Closer.closeSafely(randomAccessFile, readError);
                                    }
                                }
                                // The file is closed on the normal path. Closing also happens on
                                // the error path above, and that error is rethrown.
                                randomAccessFile.close();
                                continue;
                            }
                        }
                        // Keeps the newest 120 of the collected events.
                        events = collected.subList(Math.max(0, collected.size() - 120), collected.size());
                        break;
                    }
                }
                // The holder is how buildCrashPayload sees the current event list. It is updated
                // before every rebuild.
                objectHolder.value = events;
                byte[] payload;
                // Drop the oldest events until the payload fits
                for (payload = DiagnosticsReporter.buildCrashPayload(map, deviceKeyResolver, objectHolder);
                        payload.length > 65536 && !((Collection) objectHolder.value).isEmpty();
                        payload = DiagnosticsReporter.buildCrashPayload(map, deviceKeyResolver, objectHolder)) {
                    // Removes the first 10 events each round. For example, 120 events producing
                    // 70000 bytes are cut to 110 and rebuilt. If the list runs out, the last
                    // payload is returned even when it is still over the limit.
                    objectHolder.value = Collections2.drop((Iterable) objectHolder.value, 10);
                }
                return payload;
            }
            default: {
                DiagnosticsReporter deviceKeyResolver2 = (DiagnosticsReporter) this.first;
                File file = (File) this.second;
                FileStore cacheState22 = deviceKeyResolver2.eventOutbox;
                // Copies keep their source file names under an "events" subfolder of the given
                // directory.
                File eventsDir = new File(file, "events");
                ArrayList copies;
                synchronized (cacheState22) {
                    eventsDir.mkdirs();
                    List files = cacheState22.listEventFiles();
                    copies = new ArrayList<>(CollectionUtils3.sizeOrDefault(files));
                    for (File source : (Iterable<File>) files) {
                        File target = new File(eventsDir, source.getName());
                        StateMachineContinuation.copyFile(source, target);
                        copies.add(target);
                    }
                }
                // Returns the copied files in the outbox's list order.
                return copies;
            }
        }
    }
}
