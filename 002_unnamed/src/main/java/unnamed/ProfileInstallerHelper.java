/*
 * Serves several unrelated callback roles, each chosen by kind. These roles are profile-installer
 * logging, Base64 encoding and decoding of Java-serialized lists, preference summaries, and a
 * method-call handler. The constructor that takes a config sets kind 3. It registers a kind-2
 * instance as the handler on the "flutter/deferredcomponent" channel, which uses
 * StandardMessageCodec. Every method switches on kind, so a maintainer must create the instance
 * with the kind that fits the interface it is used through.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.galtator.cast.mobile.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ProfileInstallerHelper implements UnhandledExceptionHandler, ChannelHandler2, PlatformDefaults, EventListener {
    public static ProfileInstallerHelper primary;
    public static ProfileInstallerHelper secondary;
    /**
     * Fixed per instance. Kind 24 silences the installer callbacks, 12 takes the wrapped-exception
     * branches, 6 treats the preference as an EditTextPreference, and 2 leaves method calls
     * unanswered.
     */
    public final int kind;

    public ProfileInstallerHelper(ConfigNodeComment config) {
        this.kind = 3;
        // A kind-2 handler leaves the result untouched in onMethodCall.
        ProfileInstallerHelper helper = new ProfileInstallerHelper(2, this);
        new Channel2(config, "flutter/deferredcomponent", StandardMessageCodec.INSTANCE).setHandler(helper);
        HttpStatusCodeContent.getInstance().getClass();
        new HashMap();
    }

    private final void noOpFinish() {
    }

    private final void noOpMethodCall(HttpStatusCodeContent call, Result2 result) {
    }

    private final void noOpResult(int code, Object details) {
    }

    /**
     * Base64-decodes with default flags, then reads one object through FilteredObjectInputStream.
     * Kind 12 returns the List as read and wraps IOException and ClassNotFoundException in
     * RuntimeException. Other kinds copy only the String elements, so ["a", 1, "b"] becomes ["a",
     * "b"].
     */
    public List decodeList(String encoded) {
        try {
            switch (this.kind) {
                case 12:
                    try {
                        Object decoded = new FilteredObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, 0))).readObject();
                        // A null object read from the stream throws NullPointerException here.
                        decoded.getClass();
                        return (List) decoded;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                default:
                    byte[] bytes = Base64.decode(encoded, 0);
                    Object decoded = new FilteredObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
                    decoded.getClass();
                    // Throws ClassCastException if the decoded object is not a List.
                    Iterable iterable = (List) decoded;
                    ArrayList list = new ArrayList();
                    for (Object item : iterable) {
                        if (item instanceof String) {
                            list.add(item);
                        }
                    }
                    return list;
            }
        } catch (Throwable error) {
            // Throws the original throwable unchanged, so checked exceptions reach the caller
            // without being declared.
            throw rethrowUnchecked(error);
        }
    }

    @Override
    public void onFinish() {
        // Kind 24 stays silent; every other kind logs the diagnostic.
        switch (this.kind) {
            case 24:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }

    @Override
    public void onResult(int resultCode, Object details) {
        switch (this.kind) {
            case 24:
                break;
            default:
                String message;
                // Codes with no case here, such as 0 or 9, log an empty message.
                switch (resultCode) {
                    case 1:
                        message = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        message = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        message = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        message = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        message = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        message = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        message = "";
                        break;
                }
                // Codes 6, 7 and 8 log at error level with details cast to Throwable, so details
                // of another type throw ClassCastException. All other codes log at debug level.
                if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
                    Log.d("ProfileInstaller", message);
                    break;
                } else {
                    Log.e("ProfileInstaller", message, (Throwable) details);
                    break;
                }
        }
    }

    /**
     * Produces the Base64 form of the list's Java serialization, which decodeList reads back. Kind
     * 12 wraps IOException in RuntimeException; other kinds let it escape unchecked.
     */
    public String encodeList(List list) {
        try {
            int kind = this.kind;
            // Throws NullPointerException for a null list before anything is serialized.
            list.getClass();
            switch (kind) {
                case 12:
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        ObjectOutputStream objectStream = new ObjectOutputStream(stream);
                        objectStream.writeObject(list);
                        objectStream.flush();
                        String encoded = Base64.encodeToString(stream.toByteArray(), 0);
                        encoded.getClass();
                        return encoded;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                default:
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(stream);
                    objectStream.writeObject(list);
                    objectStream.flush();
                    String encoded = Base64.encodeToString(stream.toByteArray(), 0);
                    encoded.getClass();
                    return encoded;
            }
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    /**
     * TextUtils.isEmpty(null) returns true, so both branches return the not_set string and
     * fallback is never returned. The preference must match the cast for the kind, or a
     * ClassCastException is thrown.
     */
    public CharSequence getSummaryText(Preference preference) {
        int kind = this.kind;
        String fallback = null;
        switch (kind) {
            case 6: {
                EditTextPreference preference1 = (EditTextPreference) preference;
                return TextUtils.isEmpty(null) ? preference1.mContext.getString(R.string.not_set) : fallback;
            }
            default: {
                ListPreference preference1 = (ListPreference) preference;
                return TextUtils.isEmpty(null) ? preference1.mContext.getString(R.string.not_set) : fallback;
            }
        }
    }

    @Override
    public void onMethodCall(HttpStatusCodeContent call, Result2 result) {
        // Kind 2 returns without answering; all other kinds reply with success(null).
        switch (this.kind) {
            case 2:
                break;
            default:
                result.success(null);
                break;
        }
    }

    @Override
    public void handleMessage(ByteBuffer buffer, ScreencastHandler reply) {
        // Decodes the buffer as a UTF-8 string, keeps no result, and never calls reply.
        Utf8StringCodec.decodeString(buffer);
    }

    /**
     * The target argument is accepted but not stored.
     */
    public ProfileInstallerHelper(int kind, Object target) {
        this.kind = kind;
    }

    public ProfileInstallerHelper(int kind) {
        this.kind = kind;
    }

    /**
     * The cast is unchecked after erasure, so any throwable leaves unchanged. The return type lets
     * callers write "throw rethrowUnchecked(e)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
