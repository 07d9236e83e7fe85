package unnamed;

/**
 * Posted by SecureWebView when it scrolls: tells the view's API the new and old scroll position.
 */
public final class ScrollChangedTask implements Runnable {
    public final SecureWebView view;
    public final int left;
    public final int top;
    public final int oldLeft;
    public final int oldTop;

    public ScrollChangedTask(SecureWebView view, int left, int top, int oldLeft, int oldTop) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.oldLeft = oldLeft;
        this.oldTop = oldTop;
    }

    @Override
    public void run() {
        view.api.onScrollChanged(view, left, top, oldLeft, oldTop);
    }
}
