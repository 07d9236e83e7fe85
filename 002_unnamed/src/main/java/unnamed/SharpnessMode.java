/*
 * Three sharpness settings, each with an integer level from 0 to 2.
 */
package unnamed;

public enum SharpnessMode {
    SMOOTH(0),
    BALANCED(1),
    SHARP(2);

    public static final InsetsTypeHelper companion = new InsetsTypeHelper(0);
    public final int level;

    SharpnessMode(int level) {
        this.level = level;
    }
}
