package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

/** Kind 1: copies a started runtime's output to stderr (stdout carries only the ensure result) until it ends. */
public final class ControlReaderTask implements Runnable {
    public final LaunchedProcess process;
    public final int kind;

    public ControlReaderTask(LaunchedProcess process, int kind) {
        this.process = process;
        this.kind = kind;
    }

    @Override
    public void run() {
        Process child = (Process) process.target;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(child.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                System.err.println("runtime " + process.scope + ": " + line);
            }
        } catch (Exception e) {
            System.err.println("runtime " + process.scope + " output failed: " + e.getMessage());
        } finally {
            ((CompletableFuture) process.state).complete(null);
        }
    }
}
