package org.bukkit.persistence;

/** Stand-in for the Paper API (not the real one): the type of a stored value; only strings are used. */
public final class PersistentDataType<P, C> {

    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) {
        this.complexType = complexType;
    }

    C cast(Object value) {
        return complexType.cast(value);
    }
}
