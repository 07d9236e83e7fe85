package unnamed;

import java.util.ArrayList;

// a list built up before use (kotlin's list builder); with a name and type it is a typed key (ktor's AttributeKey)
public final class Registry extends ArrayList {
    public final String name;
    public final ResponseTypeInfo typeInfo;

    public Registry() {
        this.name = null;
        this.typeInfo = null;
    }

    public Registry(String name, ResponseTypeInfo typeInfo) {
        this.name = name;
        this.typeInfo = typeInfo;
    }
}
