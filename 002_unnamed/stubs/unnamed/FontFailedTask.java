// Stand-in for the failure notice ResourcesCompat.FontCallback posts to the main thread (androidx core, not served).
package unnamed;

public final class FontFailedTask implements Runnable {
    @Override
    public void run() {
    }
}
