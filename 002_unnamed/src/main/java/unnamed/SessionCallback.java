package unnamed;

import android.content.SharedPreferences;

/**
 * A callback chosen by kind. Kind 0 writes one Apple control preference (a KeyValue of key and
 * value; a null value removes the key). The preview manager's kinds (14, 15, 16, 24) are stop
 * completions whose result needs nothing more.
 */
public final class SessionCallback implements ConnectionFactory {
    public final int kind;
    public final Object target;

    public SessionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public SessionCallback(int kind) {
        this(kind, null);
    }

    @Override
    public Object openConnection2(Object arg) {
        return invoke(arg);
    }

    public Object invoke(Object arg) {
        if (this.kind == 0) {
            KeyValue entry = (KeyValue) arg;
            SharedPreferences.Editor editor = ((SharedPreferences) ((AppleControlSession) this.target).preferences).edit();
            if (entry.second == null) {
                editor.remove((String) entry.first);
            } else {
                editor.putString((String) entry.first, (String) entry.second);
            }
            editor.apply();
        }
        return null;
    }
}
