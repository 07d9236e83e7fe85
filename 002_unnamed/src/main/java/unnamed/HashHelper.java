/*
 * Adds nothing beyond passing its RuntimeChecks argument to the BufferReader constructor.
 */
package unnamed;

public final class HashHelper extends BufferReader {
    public HashHelper(RuntimeChecks utils) {
        super(utils);
    }
}
