/*
 * Checks runtime registry entries and lease-open replies against fixed protocol values: schema 1,
 * protocol major 3 and contract cast-v6. Static patterns limit the shape of ids, socket names and
 * 64-character hashes. fileName is computed once at class load from a SHA-256 digest of the
 * protocol string. parseRegistryEntry returns the identity object or null, while
 * validateLeaseResponse returns nothing and logs a code when a reply fails its checks.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.List;


import org.json.JSONException;
import org.json.JSONObject;

public abstract class RuntimeRegistry2 {

    public static final CompiledRegex idPattern;
    public static final CompiledRegex socketNamePattern;
    public static final CompiledRegex hashPattern;

    public static final String fileName;

    /** The launch identity keys a reused runtime must answer with unchanged. */
    public static final List identityKeys = CollectionsUtilKt.asListOf(new String[] { "launch_id", "release_hash", "protocol_major", "capability_contract", "runtime_instance_id" });

    static
    {
        // Ids are 1 to 128 letters, digits, dots, underscores, colons or hyphens; socket names
        // drop the colon and allow at most 107 characters.
        idPattern = new CompiledRegex("[A-Za-z0-9._:-]{1,128}");
        socketNamePattern = new CompiledRegex("[A-Za-z0-9._-]{1,107}");
        // Hashes must be exactly 64 characters from 0-9 and lowercase a-f.
        hashPattern = new CompiledRegex("[a-f0-9]{64}");

        try {
            // The digest covers the UTF-8 bytes of the protocol major and the contract, separated
            // by a newline; any failure is rethrown unchecked and aborts class loading.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] data = "3\ncast-v6".getBytes(Charsets.UTF_8);
            byte[] hash = digest.digest(data);
            // The 32 digest bytes are joined with no separator through FunctionAdapter(26), and
            // .json is appended.
            fileName = ByteArrays2.joinToString(hash, "", new FunctionAdapter(26), 30) + ".json";
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * requiredKeys is the identity key list plus pid, start ticks, HTTP port and control socket.
     */
    public static final List requiredKeys = CollectionsUtilKt.asListOf(new String[] { "launch_id", "release_hash", "protocol_major", "capability_contract", "runtime_instance_id", "pid", "start_ticks", "http_port", "control_socket" });

    /** Returns the identity object of a ready, well-formed registry entry, or null. */
    public static JSONObject parseRegistryEntry(String raw) {
        Object result;
        // A null argument throws here, outside the try, instead of returning null.
        raw.getClass();
        try {
            byte[] data = raw.getBytes(Charsets.UTF_8);
            // The limit counts UTF-8 bytes, not characters; for example, 6000 three-byte
            // characters make 18000 bytes and are rejected.
            if (data.length > 16384) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject json = new JSONObject(raw);
            // Each failed check throws, and the catch turns any throw into a null result; a
            // missing key throws JSONException and ends the same way.
            if (json.getInt("registry_schema") != 1 || !Intrinsics.objectsEqual(json.getString("state"), "ready")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The top level and the identity object must both carry protocol major 3 and contract
            // cast-v6.
            if (json.getInt("protocol_major") != 3 || !Intrinsics.objectsEqual(json.getString("capability_contract"), "cast-v6")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (json.getInt("lease_count") <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject identity = json.getJSONObject("identity");
            if (identity.getInt("protocol_major") != 3 || !Intrinsics.objectsEqual(identity.getString("capability_contract"), "cast-v6")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // pid must be greater than 1 and start_ticks positive.
            if (identity.getLong("pid") <= 1L || identity.getLong("start_ticks") <= 0L) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            int port = identity.getInt("http_port");
            // The port must lie from 1 to 65535.
            if (!(1 <= port && port < 65536)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String socketName = identity.getString("control_socket");
            if (!socketNamePattern.matches(socketName)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String releaseHash = identity.getString("release_hash");
            if (!hashPattern.matches(releaseHash)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Both launch_id and runtime_instance_id must match idPattern.
            List list = CollectionsUtilKt.asListOf(new String[] { "launch_id", "runtime_instance_id" });
            for (Object element : list) {
                if (!idPattern.matches(identity.getString((String) element))) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            result = Results.constructor_impl(identity);
        } catch (Throwable error) {
            result = ErrorReporter.failure(error);
        }
        Object value = result;
        if (Results.isFailure_impl(result)) {
            value = null;
        }
        return (JSONObject) value;
    }

    /**
     * Rejection only logs a code and returns. Because of short-circuit evaluation, lease_id and
     * lease_secret are read only after ok, event and instance id match, and a missing key there
     * throws JSONException.
     */
    public static void validateLeaseResponse(JSONObject response, JSONObject identity) throws JSONException {
        response.getClass();
        List allowedModes;
        JSONObject deviceState;
        if (response.optBoolean("ok")
                && Intrinsics.objectsEqual(response.optString("event"), "lease_opened")
                && Intrinsics.objectsEqual(response.optString("runtime_instance_id"), identity.getString("runtime_instance_id")) && idPattern.matches(response.getString("lease_id")) && hashPattern.matches(response.getString("lease_secret"))) {

            // Only the owner and read_only control modes pass.
            allowedModes = CollectionsUtilKt.asListOf(new String[] { "owner", "read_only" });
            if (!allowedModes.contains(response.getString("control_mode"))) {
                Logger3.log("VCS_LEASE_REJECTED");
                return;
            }
        } else {
            Logger3.log("VCS_LEASE_REJECTED");
            return;
        }
        deviceState = response.getJSONObject("device_state");
        // screen_on and secure must be JSON booleans; a string such as "true" fails.
        if (!(deviceState.opt("screen_on") instanceof Boolean) || !(deviceState.opt("secure") instanceof Boolean)) {
            Logger3.log("VCS_STATE_INVALID");
            return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
