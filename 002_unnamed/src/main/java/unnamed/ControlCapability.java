/*
 * An immutable value that records whether a target accepts input and text, plus an optional
 * failure code. Equality, hashing and the string form all use all three fields.
 */
package unnamed;

public final class ControlCapability {
    public final boolean input;
    public final String failureCode;
    public final boolean text;

    public ControlCapability(boolean input, boolean text, String failureCode) {
        this.input = input;
        this.text = text;
        this.failureCode = failureCode;
    }

    /**
     * Default: neither capability and no failure code.
     */
    public ControlCapability() {
        this(false, false, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ControlCapability)) {
            return false;
        }
        ControlCapability capabilities = (ControlCapability) obj;
        if (this.input != capabilities.input || this.text != capabilities.text) {
            return false;
        }
        // A null failure code compares equal only to another null code.
        return Equality.objectsEqual(this.failureCode, capabilities.failureCode);
    }

    @Override
    public final int hashCode() {
        // Combines the fields in order with the usual factor of 31. A null failure code adds 0.
        return (((Boolean.hashCode(this.input) * 31) + Boolean.hashCode(this.text)) * 31) + (this.failureCode == null ? 0 : this.failureCode.hashCode());
    }

    @Override
    public final String toString() {
        // The printed label is "TargetCapabilities", not the class name.
        return "TargetCapabilities(input=" + this.input + ", text=" + this.text + ", failureCode=" + this.failureCode + ")";
    }
}
