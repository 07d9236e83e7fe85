/*
 * Context element exposing a value and a count through two getters.
 */
package unnamed;

public interface Outcome extends ContextElement {
    Object getValue();

    int getCount();
}
