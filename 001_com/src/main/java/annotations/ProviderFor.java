package annotations;

import G3.z_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime; it may annotate other annotations as well as types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@v3.Marker
public @interface ProviderFor
{
    // Defaults to the bound type itself when no class is given.
    public Class<? extends z_2> value() default z_2.class;
}
