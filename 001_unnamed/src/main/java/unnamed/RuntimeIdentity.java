/*
 * Immutable identity record of a runtime: launch and instance ids, release hash, protocol major
 * version, capability contract, process id, start ticks, HTTP port and control socket. The
 * constructor does not range-check the numeric values. validate does, and toJson calls it first,
 * so only an identity that passes validate is serialized. equals, hashCode and toString cover all
 * nine fields in declaration order.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class RuntimeIdentity {
    public final String launchId;
    public final String releaseHash;
    public final int protocolMajor;
    public final String capabilityContract;
    public final String runtimeInstanceId;
    public final long pid;
    public final long startTicks;
    public final int httpPort;
    public final String controlSocket;

    public RuntimeIdentity(String launchId, String releaseHash, int protocolMajor, String capabilityContract,
                           String runtimeInstanceId, long pid, long startTicks, int httpPort, String controlSocket) {
        // Five string arguments go through this MiscUtils chain before any field is assigned;
        // protocolMajor, pid, startTicks and httpPort take no part in it.
        MiscUtils.requireLast("",
                MiscUtils.requirePart("",
                MiscUtils.requirePart("",
                MiscUtils.requirePart("", MiscUtils.requirePart("", Text.resolve(""), launchId, ""), releaseHash,
                ""), capabilityContract, ""), runtimeInstanceId, ""), controlSocket);
        this.launchId = launchId;
        this.releaseHash = releaseHash;
        this.protocolMajor = protocolMajor;
        this.capabilityContract = capabilityContract;
        this.runtimeInstanceId = runtimeInstanceId;
        this.pid = pid;
        this.startTicks = startTicks;
        this.httpPort = httpPort;
        this.controlSocket = controlSocket;
    }

    /**
     * Validation runs before any JSON is built, so an invalid identity throws
     * IllegalArgumentException and yields no partial object.
     */
    public final JSONObject toJson() throws JSONException {
        validate();
        JSONObject jSONObject = new JSONObject();
        // Keys are decoded at run time; org.json's put returns the same object, so put through
        // put9 all refer to jSONObject.
        JSONObject put = jSONObject.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.launchId);
        JSONObject put2 = put.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.releaseHash);
        JSONObject put3 = put2.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.protocolMajor);
        JSONObject put4 = put3.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.capabilityContract);
        JSONObject put5 = put4.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.runtimeInstanceId);
        JSONObject put6 = put5.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.pid);
        JSONObject put7 = put6.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.startTicks);
        JSONObject put8 = put7.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.httpPort);
        JSONObject put9 = put8.put(StringDecoder.decode(Text.resolve(""), Text.resolve("")), this.controlSocket);
        // Adds one more decoded entry to put9, which is the same object that is returned.
        MiscUtils.putDecodedField("", Text.resolve(""), put9);
        return jSONObject;
    }

    /**
     * Checks fields in declaration order and throws on the first failure, each with its own
     * decoded message.
     */
    public final void validate() {
        if (!IdentityPatterns.idPattern.matches(this.launchId)) {
            String a = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a.toString());
        }
        if (!IdentityPatterns.hashPattern.matches(this.releaseHash)) {
            String a2 = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a2.toString());
        }
        // protocolMajor must be at least 1.
        if (this.protocolMajor <= 0) {
            String a3 = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a3.toString());
        }
        if (!IdentityPatterns.idPattern.matches(this.capabilityContract)) {
            String a4 = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a4.toString());
        }
        if (!IdentityPatterns.idPattern.matches(this.runtimeInstanceId)) {
            String a5 = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a5.toString());
        }
        // pid must be at least 2: pid 1 throws and pid 2 passes.
        if (this.pid <= 1) {
            String a6 = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a6.toString());
        }
        // startTicks must be at least 1.
        if (this.startTicks <= 0) {
            String a7 = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a7.toString());
        }
        // Accepts ports 1 through 65535, so 0 and 65536 both throw.
        int port = this.httpPort;
        if (1 > port || port >= 65536) {
            String a8 = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a8.toString());
        }
        if (!IdentityPatterns.socketPattern.matches(this.controlSocket)) {
            String a9 = StringDecoder.decode(Text.resolve(""), Text.resolve(""));
            throw new IllegalArgumentException(a9.toString());
        }
    }

    /**
     * Compares all nine fields; the same reference returns true at once and any other type returns
     * false.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RuntimeIdentity)) return false;
        RuntimeIdentity other = (RuntimeIdentity) o;
        if (!ContinuationImpl4.areEqual(this.launchId, other.launchId)) return false;
        if (!ContinuationImpl4.areEqual(this.releaseHash, other.releaseHash)) return false;
        if (this.protocolMajor != other.protocolMajor) return false;
        if (!ContinuationImpl4.areEqual(this.capabilityContract, other.capabilityContract)) return false;
        if (!ContinuationImpl4.areEqual(this.runtimeInstanceId, other.runtimeInstanceId)) return false;
        if (this.pid != other.pid) return false;
        if (this.startTicks != other.startTicks) return false;
        if (this.httpPort != other.httpPort) return false;
        if (!ContinuationImpl4.areEqual(this.controlSocket, other.controlSocket)) return false;
        return true;
    }

    public int hashCode() {
        // Folds fields in declaration order as hash times 31 plus the next field's hash; with two
        // fields hashing to 3 and 5 this gives 3*31+5 = 98.
        int hashCode = this.launchId.hashCode();
        return (((((((((((((((hashCode * 31) + this.releaseHash.hashCode()) * 31) + Integer.hashCode(this.protocolMajor)) * 31)
                + this.capabilityContract.hashCode()) * 31) + this.runtimeInstanceId.hashCode()) * 31) + Long.hashCode(this.pid)) * 31) + Long.hashCode(this.startTicks)) * 31) + Integer.hashCode(this.httpPort)) * 31) + this.controlSocket.hashCode();
    }

    /**
     * Prints every field in declaration order inside RuntimeIdentity( and ).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RuntimeIdentity(launchId=");
        sb.append(this.launchId);
        sb.append(", releaseHash=");
        sb.append(this.releaseHash);
        sb.append(", protocolMajor=");
        sb.append(this.protocolMajor);
        sb.append(", capabilityContract=");
        sb.append(this.capabilityContract);
        sb.append(", runtimeInstanceId=");
        sb.append(this.runtimeInstanceId);
        sb.append(", pid=");
        sb.append(this.pid);
        sb.append(", startTicks=");
        sb.append(this.startTicks);
        sb.append(", httpPort=");
        sb.append(this.httpPort);
        sb.append(", controlSocket=");
        sb.append(this.controlSocket);
        sb.append(')');
        return sb.toString();
    }

}
