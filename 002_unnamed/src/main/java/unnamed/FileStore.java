package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The diagnostics stores, each used under its own monitor. The event log keeps JSON lines in
 * directory, in events-&lt;time&gt;-&lt;id&gt;.jsonl files, content being the file written now. The usage
 * outbox keeps its queued records (id to record) in content and saves them as a JSON array in
 * directory. The fault budget reads its text through source (a Job2) and saves it through sink (a
 * one-argument function).
 */
public final class FileStore {
    /** The event log keeps this many files; with 1 MiB files a manual report stays under its 20 MiB cap. */
    public static final int MAX_LOG_FILES = 8;

    public Object directory;
    public Object content;
    public final Object source;
    public final Object sink;
    public long lastWritten;

    /** The event log in directory. */
    public FileStore(File directory, int kind) {
        this.directory = directory;
        this.source = null;
        this.sink = null;
    }

    /** A text value read through source and saved through sink. */
    public FileStore(Object source, Object sink, int mask, boolean unused) {
        this.source = source;
        this.sink = sink;
    }

    /** The usage outbox saved in file; records that cannot be read are left out. */
    public static FileStore outbox(File file) {
        FileStore store = new FileStore(null, null, 0, false);
        store.directory = file;
        LinkedHashMap records = new LinkedHashMap();
        if (file.isFile()) {
            try {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject record = array.optJSONObject(i);
                    if (record != null && record.has("id")) {
                        records.put(record.getString("id"), record);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        store.content = records;
        return store;
    }

    /** The event log files, oldest first. */
    public final List listEventFiles() {
        File[] files = ((File) directory).listFiles((dir, name) -> name.startsWith("events-") && name.endsWith(".jsonl"));
        if (files == null) {
            return new ArrayList();
        }
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        return new ArrayList(Arrays.asList(files));
    }

    /** Notes a written line and removes the oldest log files beyond MAX_LOG_FILES. */
    public final void markWritten(long now) {
        lastWritten = now;
        List files = listEventFiles();
        for (int i = 0; i < files.size() - MAX_LOG_FILES; i++) {
            File file = (File) files.get(i);
            if (!file.equals(content)) {
                file.delete();
            }
        }
    }

    /** Saves the outbox records, replacing the file at once. */
    public final void persist() throws Exception {
        File file = (File) directory;
        file.getParentFile().mkdirs();
        JSONArray array = new JSONArray();
        Iterator iterator = ((LinkedHashMap) content).values().iterator();
        while (iterator.hasNext()) {
            array.put(iterator.next());
        }
        File temp = new File(file.getPath() + ".tmp");
        FileOutputStream stream = new FileOutputStream(temp);
        try {
            stream.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            stream.close();
        }
        if (!temp.renameTo(file)) {
            throw new java.io.IOException("OUTBOX_WRITE_FAILED");
        }
    }
}
