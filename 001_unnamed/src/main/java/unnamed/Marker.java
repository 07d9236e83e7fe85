package unnamed;

public interface Marker extends Gb {
}
