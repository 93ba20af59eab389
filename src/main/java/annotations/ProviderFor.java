/*
 * Runtime-visible Jackson annotation for types and annotation types that carries a
 * PropertyNamingStrategy class, defaulting to the base PropertyNamingStrategy class itself.
 */
package annotations;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@com.fasterxml.jackson.annotation.JacksonAnnotation
public @interface ProviderFor
{
    public Class<? extends PropertyNamingStrategy> value() default PropertyNamingStrategy.class;
}
