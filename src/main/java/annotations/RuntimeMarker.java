/*
 * Jackson marker annotation with no elements, kept at runtime and applicable only to type
 * declarations.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@com.fasterxml.jackson.annotation.JacksonAnnotation
public @interface RuntimeMarker
{

}
