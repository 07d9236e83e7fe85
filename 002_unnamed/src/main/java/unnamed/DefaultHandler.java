/*
 * Adds no members and keeps only BaseRecord2's inherited behavior.
 */
package unnamed;

public final class DefaultHandler extends BaseRecord2 {
}
