/*
 * Mutable value pairing a display Size with a rotation, with equality and hashing over both
 * fields.
 */
package com.ixdelin.scrcpy.display;

import com.ixdelin.scrcpy.StringFog;
import com.ixdelin.scrcpy.device.Size;

import java.util.Objects;

public final class DisplayProperties {
    private Size size;
    private int rotation;

    public DisplayProperties(Size size, int rotation) {
        this.size = size;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object o) {
        // An exact class match, not instanceof, so subclasses never compare equal.
        if (o == null || DisplayProperties.class != o.getClass()) {
            return false;
        }
        DisplayProperties that = (DisplayProperties) o;
        return rotation == that.rotation && Objects.equals(size, that.size);
    }

    public int getRotation() {
        return rotation;
    }

    public Size getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, rotation);
    }

    /**
     * Both setters change fields used by equals and hashCode, so mutating an instance held as a
     * hash key breaks its lookup.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return size + StringFog.decrypt("", "") + rotation + StringFog.decrypt("", "");
    }
}
