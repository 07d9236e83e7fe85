/*
 * Tracks keyed cache entries under this object's monitor. Each entry carries reader, editor and
 * writer counts, a removed flag and a CLEAN or DIRTY status, and all entries share one directory
 * file lock that a single entry key holds at a time. newEntry registers an entry and tries to take
 * that lock; snapshot and edit hand out reader and editor handles, which release and completeEdit
 * give back. release calls remove once readers reach zero, and remove drops the entry once no
 * editors remain. openJournal may only run on an empty open cache, and the next newEntry or
 * closeJournal consumes what it stored. Most callbacks run after the monitor is released, but
 * onSizeChanged is called while it is held.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DiskCache implements AutoCloseable, LeaseRegistry {
    /**
     * Shared with tryLock, which synchronizes on this object and records the holder key and
     * FileLock in it.
     */
    public final DirectoryLock directoryLock;
    public final Callback keyGenerator;
    public final Callback metadataGenerator;
    public final UnaryCallback onEntryRemoved;
    public final Callback onEmpty;
    public final Callback onIdle;
    public final UnaryCallback onSizeChanged;
    public final BinaryCallback onEntryChanged;
    /**
     * Key of the entry that currently holds the directory lock, or null when none does. tryLock
     * sets it, and tryCloseDirectory and the rollback in newEntry clear it.
     */
    public String activeKey;
    /**
     * Maps each generated cache key to its CacheEntry in insertion order, so startCleanup always
     * picks the oldest live entry first.
     */
    public final LinkedHashMap entries;
    /**
     * Maps a cache key to a LinkedHashSet of change listeners; notifyRemoved drops the whole set
     * when its entry leaves the map.
     */
    public final LinkedHashMap listeners;
    /**
     * Gates snapshot and newEntry. It is cleared by close, when the map empties, by a CREATE
     * result in checkEditResult, and by a remove that finds no live readers.
     */
    public boolean open;
    public boolean closed;
    public boolean storeClosed;
    /**
     * True from a successful reservation in openJournal until newEntry or closeJournal consumes
     * the stored closeable.
     */
    public boolean editorPending;
    public AutoCloseable pendingCloseable;
    /**
     * Once set by checkEditResult it is never cleared here, so every later edit call is refused.
     */
    public PendingEdit pendingEdit;
    public Thread cleanupThread;
    /**
     * Set at most once, by the first remove that sees no live reader, so onIdle fires a single
     * time.
     */
    public boolean noMoreEvictable;

    public DiskCache(DirectoryLock directoryLock, EntryRemovedHandler onEntryRemoved, EventHandler onEmpty, EventHandler onIdle, SizeHandler onSizeChanged, StatusChangeHandler onEntryChanged) {
        this.directoryLock = directoryLock;
        // Cache keys come from this generator rather than from the caller; newEntry validates each
        // generated key and rejects duplicates.
        keyGenerator = new LambdaSupplier(19);
        metadataGenerator = MetadataGenerator.INSTANCE;
        this.onEntryRemoved = onEntryRemoved;
        this.onEmpty = onEmpty;
        this.onIdle = onIdle;
        this.onSizeChanged = onSizeChanged;
        this.onEntryChanged = onEntryChanged;
        entries = new LinkedHashMap<>();
        listeners = new LinkedHashMap<>();
        // A new cache accepts entries immediately; closed and the other flags start false.
        open = true;
    }

    /**
     * Adds a reader only to a live entry that already has at least one reader. The owner must
     * match, and the metadata must pass validation and be byte-equal to the stored value.
     */
    public final Snapshot snapshot(final String expectedOwner, final String key, final String metadata) {
        synchronized(this) {
            if(!(this.open && !this.closed)) throw new IllegalStateException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            CacheEntry entry = (CacheEntry) entries.get(key);
            if(entry != null && !entry.removed && entry.readers != 0) {
                // MessageDigest.isEqual compares the encoded metadata bytes without stopping at
                // the first difference.
                if(!Equality.areEqual(entry.ownerKey, expectedOwner) || !ExtensionSchema.valueValidator.isValid(metadata) || !MessageDigest.isEqual(entry.metadata.getBytes(CharsetHolder.charset), metadata.getBytes(CharsetHolder.charset))) throw new SecurityException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
                // Each successful snapshot must later be balanced by one release call for the same
                // key.
                entry.readers = entry.readers + 1;
                return new Snapshot(entry.key, entry.metadata, entry.ownerKey, entry.status);
            }
            // A missing, removed or reader-less entry gets the same SecurityException as a
            // mismatch.
            throw new SecurityException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
        }
    }

    /**
     * Works in two phases: it reserves editorPending under the monitor, runs the factory without
     * holding it, and then attaches the result only if nothing cleared the reservation in between.
     */
    public final void openJournal(final JournalFactory factory) {
        boolean attach;
        synchronized(this) {
            if(!open || closed || !entries.isEmpty() || editorPending) throw new IllegalStateException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            attach = true;
            editorPending = true;
        }
        AutoCloseable closeable;
        try {
            closeable = (AutoCloseable) factory.invoke(new MethodReference(0, this, DiskCache.class,
                    StringCodec.decode(StringPool.get(""), StringPool.get("")),
                    StringCodec.decode(StringPool.get(""), StringPool.get("")), 0, 10));
        }
        catch(Throwable error) {
            // Resetting the flag on failure lets a later openJournal retry instead of failing the
            // editorPending check forever.
            synchronized(this) {
                editorPending = false;
            }
            throw error;
        }
        synchronized(this) {
            // If close, closeJournal or newEntry already cleared the reservation, the new
            // closeable is closed below instead of being stored.
            if(editorPending && !closed && pendingCloseable == null) pendingCloseable = closeable;
            else attach = false;
        }
        if(!attach) {
            try {
                closeable.close();
            }
            catch(Throwable error) {
                // Close failures are recorded and not thrown, so the caller's call still
                // completes.
                Errors.record(error);
            }
        }
    }

    /**
     * Example: equal old and new metadata "x","x" returns SAME with the current entry count and
     * changes nothing.
     */
    public final EditStatus checkEditResult(final String key, final String oldMetadata, final String newMetadata) {
        synchronized(this) {
            if(!ExtensionSchema.editValidator.isValid(oldMetadata)) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            if(!ExtensionSchema.editValidator.isValid(newMetadata)) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            CacheEntry entry = (CacheEntry) entries.get(key);
            if(entry == null || entry.removed) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            if(oldMetadata.equals(newMetadata)) return new EditStatus(StatusCode.SAME, entries.size());
            PendingEdit pending = pendingEdit;
            EditStatus status;
            // A repeat call with the same key and metadata pair returns the stored status again;
            // any different pair while one is pending throws.
            if(pending != null) {
                if(!Equality.areEqual(pending.key, entry.key) || !Equality.areEqual(pending.oldMetadata, oldMetadata) || !Equality.areEqual(pending.newMetadata, newMetadata)) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
                return pending.status;
            }
            // CREATE needs this to be the only entry, with exactly one reader and no editors;
            // anything else yields CONFLICT without side effects.
            if(entries.size() != 1 || entry.readers != 1 || entry.editors != 0) return new EditStatus(StatusCode.CONFLICT, entries.size());
            status = new EditStatus(StatusCode.CREATE, entries.size());
            // Closing open blocks further snapshot and newEntry calls, and the stored pendingEdit
            // blocks edit.
            open = false;
            pendingEdit = new PendingEdit(entry.key, oldMetadata, newMetadata, status);
            return status;
        }
    }

    /**
     * Example: with editors 2, writers 1 and commit true, the counts become 1 and 0 and dirty is
     * cleared; the entry is not removed, so the result is true.
     */
    public final boolean completeEdit(final String key, final boolean commit) {
        boolean notify = false;
        boolean result;
        boolean empty;
        synchronized(this) {
            CacheEntry entry = (CacheEntry) entries.get(key);
            // Unknown keys return false; an editor finished twice fails the editors check.
            if(entry == null) return false;
            int editors = entry.editors;
            if(editors <= 0) throw new IllegalStateException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            int remaining = entry.editors = editors - 1;
            if(commit) {
                int writers = entry.writers;
                if(writers <= 0) throw new IllegalStateException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
                entry.writers = writers - 1;
            }
            boolean removed = entry.removed;
            result = !removed;
            // The dirty flag lasts only while writers remain.
            if(entry.writers == 0) entry.dirty = false;
            // remove leaves an entry with active editors in the map flagged removed; the last
            // completeEdit is what finally drops it.
            if(removed && remaining == 0) {
                entries.remove(key);
                empty = entries.isEmpty();
                if(empty) open = false;
                this.onSizeChanged.invoke(entries.size());
                notify = true;
            }
            else empty = false;
        }
        if(notify) notifyRemoved(key, empty);
        tryCloseDirectory();
        return result;
    }

    // Releases and closes the directory lock once no entries are left.
    public final void tryCloseDirectory() {
        boolean close = false;
        synchronized(this) {
            // storeClosed makes the lock release happen once; the lock itself is closed after the
            // monitor is released.
            if(entries.isEmpty() && !storeClosed) {
                boolean writing = false;
                for(Object value : entries.values()) {
                    if(((CacheEntry) value).writers > 0) {
                        writing = true;
                        break;
                    }
                }
                if(!writing) {
                    String activeKey = this.activeKey;
                    if(activeKey != null) directoryLock.release(activeKey);
                    this.activeKey = null;
                    close = true;
                    storeClosed = true;
                }
            }
        }
        if(close) directoryLock.close();
    }

    public final boolean markEvicted(final String key) {
        Lookup status;
        synchronized(this) {
            CacheEntry entry = (CacheEntry) entries.get(key);
            if(entry == null || entry.removed) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            // Returning false for an entry that is already DIRTY means notifyChange fires once per
            // transition.
            if(entry.status == Lookup.DIRTY) return false;
            status = Lookup.DIRTY;
            entry.status = status;
            // While writers remain, dirty stays set, which makes tryLock report DIRTY for this key
            // and makes edit skip relocking.
            entry.dirty = entry.writers > 0;
        }
        notifyChange(key, status);
        return true;
    }

    /**
     * Listener sets are created on first use. Because they are LinkedHashSets, subscribing the
     * same listener twice keeps one copy.
     */
    public final Subscription subscribe(final String key, final ChangeCallback listener) {
        synchronized(this) {
            CacheEntry entry = (CacheEntry) entries.get(key);
            if(entry == null || entry.removed) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            LinkedHashMap listenerSet = listeners;
            String entryKey = entry.key;
            Object existing = listenerSet.get(entryKey);
            if(existing == null) {
                existing = new LinkedHashSet();
                listenerSet.put(entryKey, existing);
            }
            ((LinkedHashSet) existing).add(listener);
        }
        return new Subscription(this, key, listener);
    }

    /**
     * Returns false for an unknown or already removed key, so repeated calls are harmless.
     */
    public final boolean remove(final String key) {
        boolean notify = false;
        boolean noMoreEval = false;
        boolean removed;
        synchronized(this) {
            CacheEntry entry = (CacheEntry) entries.get(key);
            if(entry == null) return false;
            if(entry.removed) return false;
            entry.removed = true;
            // The entry being removed is already flagged, so it does not count as a live reader
            // here.
            if(!noMoreEvictable) {
                boolean reading = false;
                for(Object value : entries.values()) {
                    CacheEntry e = (CacheEntry) value;
                    if(!e.removed && e.readers > 0) {
                        reading = true;
                        break;
                    }
                }
                if(!reading) {
                    noMoreEvictable = true;
                    open = false;
                    noMoreEval = true;
                }
            }
            // With editors outstanding, the entry stays in the map flagged removed until
            // completeEdit drops it.
            if(entry.editors == 0) {
                entries.remove(key);
                removed = entries.isEmpty();
                if(removed) open = false;
                this.onSizeChanged.invoke(entries.size());
                notify = true;
            }
            else removed = false;
        }
        // onIdle runs outside the monitor, and only on the call that flipped noMoreEvictable.
        if(noMoreEval) onIdle.invoke();
        if(notify) notifyRemoved(key, removed);
        tryCloseDirectory();
        return true;
    }

    /**
     * Throws for a missing or removed entry and also for a live entry whose status is null.
     */
    public final Lookup getStatus(final String key) {
        synchronized(this) {
            CacheEntry entry = (CacheEntry) entries.get(key);
            if(entry != null && !entry.removed) {
                Lookup status = entry.status;
                if(status != null) return status;
            }
        }
        throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
    }

    /**
     * Ignores unknown or removed keys but throws on over-release. Example: readers 1 becomes 0,
     * which triggers remove(key).
     */
    public final void release(final String key) {
        boolean n;
        synchronized(this) {
            CacheEntry entry = (CacheEntry) entries.get(key);
            if(entry == null || entry.removed) return;
            int readers = entry.readers;
            if(readers <= 0) throw new IllegalStateException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            entry.readers = readers - 1;
            n = entry.readers == 0;
        }
        if(n) remove(key);
    }

    /**
     * Not synchronized itself; newEntry and edit call it while holding the monitor. It starts at
     * most one live cleanup thread, only while no key holds the directory lock.
     */
    public final void startCleanup(final String justWritten) {
        if(!closed) {
            if(activeKey == null) {
                Thread thread = cleanupThread;
                if(thread == null || !thread.isAlive()) {
                    CacheEntry e = null;
                    for(Object value : entries.values()) {
                        CacheEntry entry = (CacheEntry) value;
                        // Both callers here pass null, so any live entry qualifies.
                        if(!entry.removed && !Equality.areEqual(entry.key, justWritten)) {
                            e = entry;
                            break;
                        }
                    }
                    if(e != null) {
                        String cleanupKey = e.key;
                        Thread cleaner = new Thread(new IndexedTask(11, this, cleanupKey), StringCodec.decode(StringPool.get(""), StringPool.get("")));
                        // A daemon thread does not keep the JVM running.
                        cleaner.setDaemon(true);
                        cleanupThread = cleaner;
                        cleaner.start();
                    }
                }
            }
        }
    }

    /**
     * onEntryChanged runs first. Listeners are then called on a copy taken under the monitor, so
     * subscriptions can change during dispatch, and one listener's failure is recorded without
     * stopping the rest.
     */
    public final void notifyChange(final String key, final Lookup status) {
        onEntryChanged.invoke(key, status);
        Iterable snapshotListeners;
        synchronized(this) {
            LinkedHashSet set = (LinkedHashSet) listeners.get(key);
            if(set != null)
                snapshotListeners = CollectionUtils.toList(set);
            else snapshotListeners = null;
            if(snapshotListeners == null) snapshotListeners = EmptyList2.LIST;
        }
        for(Object listener : snapshotListeners) {
            try {
                ((UnaryCallback) listener).invoke(status);
            }
            catch(Throwable error) {
                Errors.record(error);
            }
        }
    }

    /**
     * Listeners are dropped before onEntryRemoved runs; onEmpty fires only when the last entry is
     * gone.
     */
    public final void notifyRemoved(final String key, final boolean noMore) {
        synchronized(this) {
            listeners.remove(key);
        }
        onEntryRemoved.invoke(key);
        if(noMore) onEmpty.invoke();
    }

    public final Snapshot newEntry(final String key) throws IOException {
        AutoCloseable toClose = null;
        Snapshot snapshot;
        synchronized(this) {
            if(!(open && !closed)) throw new IllegalStateException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            if(!ExtensionSchema.keyValidator.isValid(key)) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            String cacheKey = (String) keyGenerator.invoke();
            if(!ExtensionSchema.keyValidator.isValid(cacheKey)) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            if(entries.containsKey(cacheKey)) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            String metadata = (String) metadataGenerator.invoke();
            if(!ExtensionSchema.valueValidator.isValid(metadata)) throw new IllegalArgumentException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            // The status comes from tryLock before the entry exists, so the dirty check there
            // cannot apply to it.
            Lookup status = tryLock(cacheKey);
            CacheEntry entry = new CacheEntry(cacheKey, metadata, key, status);
            // The first entry after openJournal consumes the stored closeable, which is closed
            // after the monitor is released, and skips the onSizeChanged check.
            boolean reuseJournal = editorPending;
            if(reuseJournal) {
                editorPending = false;
                toClose = pendingCloseable;
                pendingCloseable = null;
            }
            entries.put(cacheKey, entry);
            if(!reuseJournal) {
                // Otherwise onSizeChanged must return true. On false, the entry and any lock taken
                // for its key are rolled back before throwing.
                boolean journalVerified = (Boolean) onSizeChanged.invoke(entries.size());
                if(!journalVerified) {
                    entries.remove(cacheKey);
                    if(Equality.areEqual(activeKey, cacheKey)) {
                        directoryLock.release(cacheKey);
                        activeKey = null;
                    }
                    throw new IllegalStateException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
                }
            }
            // A DIRTY entry with no lock holder starts a cleanup thread on another live entry.
            if(entry.status == Lookup.DIRTY && activeKey == null) startCleanup(null);
            snapshot = new Snapshot(entry.key, entry.metadata, entry.ownerKey, entry.status);
        }
        // A close failure is recorded, and the snapshot is returned either way.
        if(toClose != null)
            try {
                toClose.close();
                return snapshot;
            }
            catch(Throwable error) {
                Errors.record(error);
            }
        return snapshot;
    }

    // Returns CLEAN while the directory lock is held, DIRTY when it cannot be taken for key.
    public final Lookup tryLock(final String key) throws IOException {
        // Callers hold this object's monitor, so reading entries and activeKey here does not race
        // with other methods.
        CacheEntry existing = (CacheEntry) entries.get(key);
        if(existing != null && existing.dirty) return Lookup.DIRTY;
        if(activeKey != null) return Lookup.CLEAN;
        DirectoryLock directoryLock = this.directoryLock;
        synchronized(directoryLock) {
            boolean acquired = false;
            // The lock is reentrant for the same holder key while its FileLock is still valid.
            if(Equality.areEqual(directoryLock.holderKey, key) && directoryLock.fileLock != null && directoryLock.fileLock.isValid()) acquired = true;
            else if(directoryLock.holderKey == null) {
                FileLock lock;
                try {
                    // FileChannel.tryLock returns null when another process holds the lock and
                    // throws OverlappingFileLockException when this JVM already holds one; both
                    // cases count as not acquired.
                    lock = directoryLock.channel.tryLock();
                }
                catch(OverlappingFileLockException e) {
                    lock = null;
                }
                if(lock != null) {
                    directoryLock.fileLock = lock;
                    directoryLock.holderKey = key;
                    acquired = true;
                }
            }
            if(!acquired) return Lookup.DIRTY;
        }
        // activeKey is set only on this acquisition path.
        activeKey = key;
        return Lookup.CLEAN;
    }

    public final Editor edit(final String key, final String expectedMetadata, final boolean create) throws IOException {
        Editor editor;
        Lookup changedStatus;
        synchronized(this) {
            // An accepted checkEditResult, which leaves a pendingEdit, blocks every new editor.
            if(closed || pendingEdit != null) throw new SecurityException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            CacheEntry entry = (CacheEntry) entries.get(key);
            if(entry == null) throw new SecurityException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            if(entry.removed) throw new SecurityException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            if(!ExtensionSchema.valueValidator.isValid(expectedMetadata) || !MessageDigest.isEqual(entry.metadata.getBytes(CharsetHolder.charset), expectedMetadata.getBytes(CharsetHolder.charset))) throw new SecurityException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
            // For a non-dirty entry, create rechecks the lock. changedStatus is kept only on a
            // real transition, so notifyChange runs once, after the monitor is released.
            if(create && !entry.dirty) {
                Lookup oldStatus = entry.status;
                changedStatus = tryLock(key);
                entry.status = changedStatus;
                if(oldStatus == changedStatus) changedStatus = null;
            }
            else changedStatus = null;
            if(create && entry.status == Lookup.DIRTY && activeKey == null) startCleanup(null);
            // Example: with create true and a CLEAN status, both editors and writers rise by one;
            // otherwise only editors rises. Each editor must be finished with completeEdit.
            boolean writeCreate = create && entry.status == Lookup.CLEAN;
            entry.editors = entry.editors + 1;
            if(writeCreate) entry.writers = entry.writers + 1;
            editor = new Editor(entry.key, entry.status, this, writeCreate);
        }
        if(changedStatus != null) notifyChange(key, changedStatus);
        return editor;
    }

    @Override
    public final void close() throws InterruptedException {
        Iterable stack;
        synchronized(this) {
            // A second close returns immediately.
            if(closed) return;
            closed = true;
            open = false;
            Set keys = entries.keySet();
            // The keys are copied because remove changes entries while the loop runs.
            stack = CollectionUtils.toList(keys);
        }
        for(Object key : stack) {
            remove((String) key);
        }
        closeJournal();
        tryCloseDirectory();
        Thread cleaner;
        synchronized(this) {
            cleaner = cleanupThread;
        }
        if(cleaner == null) return;
        // Joining from the cleanup thread itself would wait on its own termination, so that case
        // returns.
        if(Thread.currentThread() == cleaner) return;
        // Waits up to 1000 milliseconds and then throws if the cleanup thread is still running.
        cleaner.join(0x3E8L);
        if(cleaner.isAlive()) throw new IllegalStateException(StringCodec.decode(StringPool.get(""), StringPool.get("")));
    }

    /**
     * Does nothing unless a journal is pending. It reports the current size, closes the stored
     * closeable outside the monitor, and fires onEmpty and clears open when there are no entries.
     */
    public final void closeJournal() {
        AutoCloseable toClose;
        boolean stopIdle;
        synchronized(this) {
            if(!editorPending) return;
            editorPending = false;
            toClose = pendingCloseable;
            pendingCloseable = null;
            onSizeChanged.invoke(entries.size());
            stopIdle = entries.isEmpty();
            if(stopIdle) open = false;
        }
        if(toClose != null)
            try {
                toClose.close();
            }
            catch(Throwable error) {
                Errors.record(error);
            }
        if(stopIdle) onEmpty.invoke();
    }
}
