/*
 * Tracks one object's generated id during Jackson serialization. resolveValue fills the id from
 * the generator, serializeField writes it at the full write and marks it written, and
 * writeIfPresent then emits only a reference; a false return means nothing was written.
 */
package app.serialize;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.impl.ObjectIdWriter;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public final class TidalTrackAdapter {
    public final ObjectIdGenerator<?> converter;
    public Object value;
    public boolean resolved = false;

    public TidalTrackAdapter(ObjectIdGenerator<?> converter) {
        this.converter = converter;
    }

    // Computes the value once and caches it.
    public Object resolveValue(Object source) {
        // A null id is not cached, so the generator runs again on the next call.
        if (value == null) value = converter.generateId(source);
        return value;
    }

    public void serializeField(JsonGenerator gen, SerializerProvider provider, ObjectIdWriter owner) throws IOException {
        resolved = true;
        if (gen.canWriteObjectId()) {
            // Native ids are written as strings; a null id is passed through as null.
            gen.writeObjectId(value == null ? null : String.valueOf(value));
        } else {
            // Without a property name nothing is written here, though resolved is already true.
            if (owner.propertyName != null) {
                gen.writeFieldName(owner.propertyName);
                owner.serializer.serialize(value, gen, provider);
            }
        }
    }

    // Writes the value as a reference if it was already written once or the owner always asks for it.
    public boolean writeIfPresent(JsonGenerator gen, SerializerProvider provider, ObjectIdWriter owner) throws IOException {
        if (value == null) return false;
        // Example: with alwaysAsId false, a call before serializeField returns false, while the
        // same call after it writes a reference.
        if (!(resolved || owner.alwaysAsId)) return false;
        if (gen.canWriteObjectId()) {
            gen.writeObjectRef(String.valueOf(value));
        } else {
            owner.serializer.serialize(value, gen, provider);
        }
        return true;
    }
}
