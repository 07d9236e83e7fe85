package unnamed;

/** Takes each value a flow collector receives (SwitchCallback kind 0). */
public interface PhaseHolder {
    void accept(Object value);
}
