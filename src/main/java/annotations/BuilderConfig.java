/*
 * Runtime-retained Jackson annotation for types and annotation types that names a builder's build
 * method and its mutator prefix. The nested value holder takes both strings either from an
 * annotation instance or directly.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@com.fasterxml.jackson.annotation.JacksonAnnotation
public @interface BuilderConfig
{
    public static final String BUILD_PREFIX = "build";
    public static final String WITH_PREFIX = "with";

    /**
     * @return Prefix name to use with mutator methods.
     */
    public String withPrefix() default WITH_PREFIX;

    /**
     * @return Name of the build method.
     */
    public String buildMethodName() default BUILD_PREFIX;

    public static class BuilderConfigValues
    {
        public final String buildMethodName;
        public final String withPrefix;

        public BuilderConfigValues(BuilderConfig withAnnotation)
        {
            // Reads both annotation elements, so an annotation left at its defaults yields "build"
            // and "with".
            this(withAnnotation.buildMethodName(), withAnnotation.withPrefix());
        }

        public BuilderConfigValues(String buildMethodName, String withMethodPrefix)
        {
            this.buildMethodName = buildMethodName;
            this.withPrefix = withMethodPrefix;
        }
    }
}
