// Stand-in for KeyboardMap.KeyPair (Flutter engine, not rebuilt): a physical and a logical key id.
package unnamed;

public class KeyMapping {
    public final long physicalKey;
    public final long logicalKey;

    public KeyMapping(long physicalKey, long logicalKey) {
        this.physicalKey = physicalKey;
        this.logicalKey = logicalKey;
    }
}
