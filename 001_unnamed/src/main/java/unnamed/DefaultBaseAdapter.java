/*
 * Abstract readable property whose constructor gives PropertyBase four nulls and zero.
 */
package unnamed;

public abstract class DefaultBaseAdapter extends PropertyBase implements ReadableProperty {
    protected DefaultBaseAdapter() {
        super(null, null, null, null, 0);
    }
}
