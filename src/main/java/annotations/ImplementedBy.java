/*
 * Runtime-visible Jackson annotation for types and annotation types whose single required element
 * names a ValueInstantiator subclass.
 */
package annotations;

import com.fasterxml.jackson.databind.deser.ValueInstantiator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@com.fasterxml.jackson.annotation.JacksonAnnotation
public @interface ImplementedBy
{
    public Class<? extends ValueInstantiator> value();
}
