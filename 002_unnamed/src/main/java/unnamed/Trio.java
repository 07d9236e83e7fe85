package unnamed;

import java.io.Serializable;
import java.util.Objects;

/** Three values together (kotlin.Triple). */
public final class Trio implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Trio(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Trio)) {
            return false;
        }
        Trio trio = (Trio) other;
        return Objects.equals(this.first, trio.first) && Objects.equals(this.second, trio.second) && Objects.equals(this.third, trio.third);
    }

    public int hashCode() {
        return (Objects.hashCode(this.first) * 31 + Objects.hashCode(this.second)) * 31 + Objects.hashCode(this.third);
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }
}
