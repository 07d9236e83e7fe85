package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Encodes a string list for storage in one preference string (shared_preferences'
 * SharedPreferencesListEncoder role): Base64 of the serialized list; ProfileInstallerHelper's
 * decodeList reads it back.
 */
public class ListEncoder {
    public String encode(List list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(list);
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
