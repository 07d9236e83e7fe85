/*
 * Immutable record of a runtime owner process; the constructor rejects any out-of-range or
 * malformed field through Logger3.requireFailed. equals compares all nine fields, hashCode folds
 * them with the usual multiplier 31, and toString prints them all. Two owners therefore match only
 * when every field agrees.
 */
package unnamed;

import java.util.Iterator;
import java.util.regex.Pattern;

public final class RepairRuntimeOwner {
    /**
     * pid must lie in 2 to 2^31 - 1 and startTicks must be positive, so pid 1 or startTicks 0
     * fails.
     */
    public final long pid;
    public final long startTicks;
    public final String launchId;
    public final String releaseHash;
    public final String contract;
    public final String runtimeId;
    public final String socket;
    /**
     * Accepted from 0 up to 1048575; 1048576 fails.
     */
    public final int lockFd;
    public final String commandHash;

    public RepairRuntimeOwner(long pid, long startTicks, String launchId, String releaseHash, String contract, String runtimeId, String socket, int lockFd, String commandHash) {
        this.pid = pid;
        this.startTicks = startTicks;
        this.launchId = launchId;
        this.releaseHash = releaseHash;
        this.contract = contract;
        this.runtimeId = runtimeId;
        this.socket = socket;
        this.lockFd = lockFd;
        this.commandHash = commandHash;
        // Checks run in order, and the first failed one stops construction: numeric ranges, then
        // both hashes, then the two ids, the socket and the contract.
        if (!((2 <= pid && pid < 2147483648L) && startTicks > 0) || lockFd < 0 || lockFd >= 1048576) {
            Logger3.requireFailed("Failed requirement.");
            throw null;
        } else if (true ^ ErrorReporter.matches("[a-f0-9]{64}", releaseHash)) {
            Logger3.requireFailed("Failed requirement.");
            throw null;
        } else if (true ^ ErrorReporter.matches("[a-f0-9]{64}", commandHash)) {
            Logger3.requireFailed("Failed requirement.");
            throw null;
        } else {
            // launchId and runtimeId must each be 1 to 128 characters of letters, digits, dot,
            // underscore, colon or hyphen.
            Iterator it = CollectionsUtilKt.asListOf(new String[]{launchId, runtimeId}).iterator();
            while (it.hasNext()) {
                if (true ^ Pattern.compile("[A-Za-z0-9._:-]{1,128}").matcher((String) it.next()).matches()) {
                    Logger3.requireFailed("Failed requirement.");
                    throw null;
                }
            }
            // socket uses the same set without the colon, and at most 107 characters.
            if (true ^ Pattern.compile("[A-Za-z0-9._-]{1,107}").matcher(socket).matches()) {
                Logger3.requireFailed("Failed requirement.");
                throw null;
            }
            // Only the contracts cast-v6 and cast-v7 are accepted.
            if (!ListUtils.of(new String[]{"cast-v6", "cast-v7"}).contains(contract)) {
                Logger3.requireFailed("Failed requirement.");
                throw null;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RepairRuntimeOwner)) {
            return false;
        }
        RepairRuntimeOwner repairRuntimeOwner = (RepairRuntimeOwner) obj;
        if (this.pid != repairRuntimeOwner.pid || this.startTicks != repairRuntimeOwner.startTicks || !this.launchId.equals(repairRuntimeOwner.launchId) || !this.releaseHash.equals(repairRuntimeOwner.releaseHash) || !this.contract.equals(repairRuntimeOwner.contract) || !this.runtimeId.equals(repairRuntimeOwner.runtimeId) || !this.socket.equals(repairRuntimeOwner.socket) || this.lockFd != repairRuntimeOwner.lockFd || !this.commandHash.equals(repairRuntimeOwner.commandHash)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: lockFd is mixed in through ErrorReporter.mixHash and commandHash
        // is added last.
        return this.commandHash.hashCode() + ErrorReporter.mixHash(this.lockFd, (this.socket.hashCode() + ((this.runtimeId.hashCode() + ((this.contract.hashCode() + ((this.releaseHash.hashCode() + ((this.launchId.hashCode() + ((Long.hashCode(this.startTicks) + (Long.hashCode(this.pid) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        return "RepairRuntimeOwner(pid=" + this.pid + ", startTicks=" + this.startTicks + ", launchId=" + this.launchId + ", releaseHash=" + this.releaseHash + ", contract=" + this.contract + ", runtimeId=" + this.runtimeId + ", socket=" + this.socket + ", lockFd=" + this.lockFd + ", commandHash=" + this.commandHash + ")";
    }
}
