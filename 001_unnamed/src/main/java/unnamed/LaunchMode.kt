package unnamed

/** What a daemon start does: run the control plane, serve as a spawned runtime, or ensure one runtime. */
enum class LaunchMode {
    RUN,
    SERVE,
    ENSURE,
}
