package unnamed

/** The SERVE runtime's body: AccessibilityListener's kind 7 over a launch config. */
typealias ConfigTask = AccessibilityListener
