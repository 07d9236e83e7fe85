package unnamed;

import java.util.function.Function;

/**
 * Builder of one of the datastore preference messages (GeneratedMessageLite.Builder role): the
 * setters of the message class change instance; build() hands it out and later changes go to a copy.
 */
public final class MessageBuilder {
    public Object instance;
    private final Function<Object, Object> copier;
    private boolean built;

    public MessageBuilder(Object instance, Function<Object, Object> copier) {
        this.instance = instance;
        this.copier = copier;
    }

    public void copyOnWrite() {
        if (built) {
            instance = copier.apply(instance);
            built = false;
        }
    }

    public Object build() {
        built = true;
        return instance;
    }
}
