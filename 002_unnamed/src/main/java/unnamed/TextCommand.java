package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Kind 1: a map function that gives back a copy of a member map without the member in value.
 * Kind 2: text typed on a group member.
 */
public final class TextCommand implements MemberCommand, Function1<Object, Object> {
    public final String value;
    public final int kind;

    public TextCommand(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object map) {
        LinkedHashMap copy = new LinkedHashMap((Map) map);
        copy.remove(value);
        return copy;
    }

    @Override
    public final void apply(Object member, Long version) {
        ((SessionMember) member).session.sendText(value);
    }
}
