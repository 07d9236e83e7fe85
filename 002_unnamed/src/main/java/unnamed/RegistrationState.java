package unnamed;

/** Registration lifecycle states. */
public enum RegistrationState {
  /**
   * Declaration order fixes ordinal(), so reordering changes ordinals and compareTo results.
   */
  IDLE,
  WAITING,
  REGISTERED,
  CLOSED,
}
