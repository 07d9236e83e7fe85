/*
 * Iterator over a file tree that keeps a stack of nodes and hands each file it finds to setNext
 * until it calls done. The constructor seeds the stack from the start path. computeNext pulls from
 * the top node, pops nodes that are used up and pushes a new walker for each subdirectory they
 * return.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;

/**
 * Walks a file tree, keeping the states of unfinished directories on a stack.
 */

public final class FileTreeWalkIterator extends AbstractMessage {

    public final FileTreeWalk options;

    public final ArrayDeque<FileNode> stack;

    public FileTreeWalkIterator(FileTreeWalk options) {
        this.options = options;
        this.stack = new ArrayDeque<>();
        // A path that is neither a directory nor a file, such as a missing one, ends the iteration
        // at once.
        if (((File) options.path).isDirectory()) {
            stack.push(createWalker((File) options.path));
        } else if (((File) options.path).isFile()) {
            stack.push(new SingleUseFile2((File) options.path));
        } else {
            done();
        }
    }


    public final DirectoryNode createWalker(File dirRoot) {
        // The walk mode's ordinal selects the node type; any mode other than the two handled
        // throws StateException.
        int ordinal = ((WalkDirection) options.mode).ordinal();
        switch (ordinal) {
            case 0:
                return new FileTreeIterator(this, dirRoot);
            case 1:
                return new BottomUpDirectoryNode(this, dirRoot);
            default:
                throw new StateException();
        }
    }

    @Override
    public final void computeNext() {
        File root = null;
        while (true) {
            FileNode first = stack.peek();

            // An empty stack means every node is used up, so the walk ends.
            if (first != null) {
                // If a node returns its own root, that root is emitted and no new walker is pushed
                // for the same directory, which would otherwise repeat without end.
                root = first.nextFile();

                // Null means the top node is used up, and popping it lets its parent continue on
                // the next pass.
                if (root == null) {
                    stack.pop();
                } else if (root.equals(first.root) || !root.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
                    // stop descending at the depth limit
                    break;
                } else {
                    stack.push(createWalker(root));
                }
            } else {
                root = null;
                break;
            }
        }

        if (root != null) {
            setNext(root);
        } else {
            done();
        }
    }
}
