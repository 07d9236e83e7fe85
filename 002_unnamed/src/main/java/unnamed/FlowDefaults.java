/*
 * Exposes the shared FlowDefaultsCompanion instance as the constant COMPANION.
 */
package unnamed;

public interface FlowDefaults {
   FlowDefaultsCompanion COMPANION = FlowDefaultsCompanion.INSTANCE;
}
