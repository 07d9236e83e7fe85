/*
 * Value implementation of GenericArrayType that wraps a non-null component type. Equality and
 * hashing depend only on that type, and the type name is its string form followed by [].
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType, Type {

    public final Type componentType;

    public GenericArrayTypeImpl(Type elementType) {
        ContinuationImpl4.checkNotNull(elementType, "elementType");
        this.componentType = elementType;
    }

    @Override
    public boolean equals(Object other) {
        // Accepts any GenericArrayType, not only this class, so it can compare equal to array
        // types built by JDK reflection with the same component.
        if (other instanceof GenericArrayType) {
            Type genericComponentType = ((GenericArrayType) other).getGenericComponentType();
            return ContinuationImpl4.areEqual(this.componentType, genericComponentType);
        } else {
            return false;
        }
    }

    @Override
    public final Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public final String getTypeName() {
        StringBuilder sb = new StringBuilder();
        // If typeToString gives T for the component type, the result is T[].
        sb.append(TypeNames.typeToString(this.componentType));
        sb.append("[]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public String toString() {
        return this.getTypeName();
    }
}
