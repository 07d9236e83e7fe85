package unnamed;

import android.content.ClipboardManager;

public final class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
    public ClipboardWatcher(CastSession castSession) {
        this.owner = castSession;
    }

    public final CastSession owner;

    @Override // android.content.ClipboardManager.OnPrimaryClipChangedListener
    public final void onPrimaryClipChanged() {
        // Every primary clip change is passed straight to the owning session.
        this.owner.syncClipboard();
    }
}
