package unnamed;

/** The list of completion handlers of a job state. */
public class SequentialMarker {
}
