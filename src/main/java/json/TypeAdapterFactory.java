package json;

import reflect.TypeToken;

public interface TypeAdapterFactory {
    /**
     * Builds the TypeAdapter for the given type, using the codec it is called from.
     */
    TypeAdapter create(JsonCodec jsonCodec, TypeToken typeToken);
}
