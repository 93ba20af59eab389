package app.serialize;

import app.identity.Listenable;
import app.json.JsonContext;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public final class TidalTrackAdapter {
    public final Listenable<?> converter;
    public Object value;
    public boolean resolved = false;

    public TidalTrackAdapter(Listenable<?> converter) {
        this.converter = converter;
    }

    // Computes the value once and caches it.
    public Object resolveValue(Object source) {
        // A null result from convert is not cached, so convert runs again on every call until it
        // returns a value.
        if (value == null) value = converter.convert(source);
        return value;
    }

    public void serializeField(JsonGenerator gen, JsonContext provider, BottomPlayBar owner) throws IOException {
        // Set before anything is written, so every later writeIfPresent call emits a reference
        // instead of the full value.
        resolved = true;
        if (gen.canWriteObjectId()) {
            gen.writeObjectId(value == null ? null : String.valueOf(value));
        } else {
            // With no field name the non-id path writes nothing at all.
            if (owner.fieldName != null) {
                gen.writeFieldName(owner.fieldName);
                owner.serializer.serialize(value, gen, provider);
            }
        }
    }

    // Writes the value as a reference if it was already written once or the owner always asks for it.
    public boolean writeIfPresent(JsonGenerator gen, JsonContext provider, BottomPlayBar owner) throws IOException {
        // Returns false when nothing was written.
        if (value == null) return false;
        if (!(resolved || owner.alwaysAsId)) return false;
        if (gen.canWriteObjectId()) {
            gen.writeObjectRef(String.valueOf(value));
        } else {
            owner.serializer.serialize(value, gen, provider);
        }
        return true;
    }
}
