/*
 * Iterates in one of two modes chosen by the constructor: mode 0 passes through a wrapped
 * iterator's elements once each, dropping repeats, and mode 1 walks a file tree depth-first using
 * a stack of FileEntry nodes. hasNext and next share a small state machine in which 0 means
 * nothing computed, 1 means nextValue is ready, 2 means exhausted and 3 means computing.
 * computeNext fills nextValue and sets state to 1 or 2. The seen and source fields change role by
 * mode: in mode 1, seen holds the LineSequence whose direction picks the node type.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FileTreeIterator2 implements Iterator, FileIteratorBase {
    public final int mode;
    public final Object seen;
    public final Object source;
    public int state;
    public Object nextValue;

    /**
     * Dedup mode: source is read lazily, and seen collects every element returned so far.
     */
    public FileTreeIterator2(Iterator it, DisplayParser wrapper) {
        super();
        this.mode = 0;
        this.source = it;
        this.seen = new HashSet<>();
    }

    public FileTreeIterator2(LineSequence lineSequence) {
        super();
        this.mode = 1;
        this.seen = lineSequence;
        this.source = new ArrayDeque<>();
        // A directory root gets a directory node and a plain file gets a single-use entry. A path
        // that is neither, such as a missing one, starts the iterator in state 2, so the first
        // hasNext returns false.
        File file = (File) lineSequence.root;
        if (file.isDirectory()) {
            ((ArrayDeque) this.source).push(newNode(file));
        } else if (file.isFile()) {
            ((ArrayDeque) this.source).push(new SingleUseFile(file));
        } else {
            this.state = 2;
        }
    }

    public final void computeNext() {
        switch (this.mode) {
            case 0:
                {
                    Iterator iterator = (Iterator) this.source;
                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        // HashSet.add returns false for an element already seen, so the source a,
                        // b, a yields a then b.
                        if (((HashSet) this.seen).add(obj)) {
                            this.nextValue = obj;
                            this.state = 1;
                            return;
                        }
                    }
                    this.state = 2;
                    return;
                }
            default:
                {
                    ArrayDeque deque = (ArrayDeque) this.source;
                    File next;
                    while (true) {
                        // The top of the stack is the deepest open entry, and a null peek means
                        // the stack is empty and the walk is over.
                        FileEntry fileEntry = (FileEntry) deque.peek();
                        if (fileEntry == null) {
                            next = null;
                            break;
                        }
                        next = fileEntry.takeFile();
                        // An exhausted entry is popped so the loop resumes with its parent's
                        // remaining files.
                        if (next == null) {
                            deque.pop();
                            continue;
                        }
                        // The file is emitted when it is the entry's own directory reporting
                        // itself, or is not a directory. Otherwise a subdirectory gets its own
                        // node pushed and the loop descends into it before emitting anything.
                        if (next.equals(fileEntry.file) || !next.isDirectory() || deque.size() >= Integer.MAX_VALUE) {
                            break;
                        }
                        deque.push(newNode(next));
                    }
                    if (next != null) {
                        this.nextValue = next;
                        this.state = 1;
                    } else {
                        this.state = 2;
                    }
                    return;
                }
        }
    }

    public FileEntry newNode(File file) {
        // Direction ordinal 0 (TOP_DOWN) uses FileTreeWalker and 1 (BOTTOM_UP) uses
        // FileTreeIterator3; any other ordinal throws.
        int ordinal = ((kotlin.io.FileWalkDirection) ((LineSequence) this.seen).direction).ordinal();
        if (ordinal == 0) {
            return new FileTreeWalker(file);
        }
        if (ordinal == 1) {
            return new FileTreeIterator3(file);
        }
        throw new BridgeException();
    }

    @Override
    public final boolean hasNext() {
        if (state == 0) {
            // State 3 is set before computeNext. If computeNext throws, state stays 3, and a later
            // hasNext logs the failure and returns false.
            state = 3;
            computeNext();
            return this.state == 1;
        } else if (this.state == 1) {
            return true;
        } else {
            if (this.state == 2) {
                return false;
            }
            ErrorLog.log("hasNext called when the iterator is in the FAILED state.");
            return false;
        }
    }

    @Override
    public final Object next() {
        if (state == 1) {
            // Resetting to 0 consumes the value, so the following hasNext or next computes a fresh
            // one.
            state = 0;
            return this.nextValue;
        } else if (state == 2) {
            throw new NoSuchElementException();
        } else {
            state = 3;
            computeNext();
            if (this.state == 1) {
                state = 0;
                return this.nextValue;
            }
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
