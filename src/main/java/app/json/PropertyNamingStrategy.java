package app.json;

import java.io.Serializable;

import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.cfg.MapperConfig;

/**
 * The base strategy returns every default name unchanged. Subclasses override the per-member
 * methods to rename fields, getters, setters or constructor parameters.
 */
public class PropertyNamingStrategy
        implements Serializable
{

    /*
    /**********************************************************
    /* Pre-defined standard naming strategies
    /**********************************************************
     */

    /**
     * Words in property names are separated with underscores, and all words
     * are lower-case, including the first one: "well_known_property".
     */
    public final static PropertyNamingStrategy SNAKE_CASE = new SnakeCaseStrategy();

    /**
     * First letter of the name is capitalized: "PascalCaseExample".
     */
    public final static PropertyNamingStrategy UPPER_CAMEL_CASE = new UpperCamelCaseStrategy();

    /**
     * Pass-through strategy that leaves names unchanged.
     */
    public final static PropertyNamingStrategy DEFAULT = new PropertyNamingStrategy();

    /**
     * Naming strategy where entire property is lower-cased (if multiple words,
     * no delimiter is used).
     */
    public final static PropertyNamingStrategy LOWER_CASE = new LowerCaseStrategy();

    /**
     * Naming strategy where words in property name are separated by hyphens.
     */
    public final static PropertyNamingStrategy KEBAB_CASE = new KebabCaseStrategy();

    /**
     * Naming strategy where words in property name are separated by a dot, only lowercase characters.
     */
    public final static PropertyNamingStrategy LOWER_DOT_CASE = new LowerDotCaseStrategy();

    /*
    /**********************************************************
    /* Aliases - simple renames
    /**********************************************************
     */

    /**
     * Alias for {@code SNAKE_CASE}
     *
     * @deprecated use {@link #SNAKE_CASE} instead.
     */
    @Deprecated
    public final static PropertyNamingStrategy LEGACY_SNAKE_CASE = SNAKE_CASE;

    /**
     * Alias for {@code UPPER_CAMEL_CASE}
     *
     * @deprecated use {@link #UPPER_CAMEL_CASE} instead.
     */
    @Deprecated
    public final static PropertyNamingStrategy LEGACY_UPPER_CAMEL_CASE = UPPER_CAMEL_CASE;

    /**
     * Method called to rename a property; default implementation returns
     * given name as is.
     */
    public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {
        return defaultName;
    }

    public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
        return defaultName;
    }

    public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMember method, String defaultName) {
        return defaultName;
    }

    public String nameForConstructorParameter(MapperConfig<?> config, AnnotatedMember ctorParam, String defaultName) {
        return defaultName;
    }

    /*
    /**********************************************************
    /* Util base class for simple naming strategies that operate on
    /* logical property name (usually derived from field name or
    /* getter/setter).
    /**********************************************************
     */

    /**
     * Intermediate base class used for trivial simple naming strategies
     * that use only name and transfer part, ignoring class or member
     * metadata. If so, only {@link #translate} method need to be
     * implement
     */
    public static abstract class BaseNamingStrategy extends PropertyNamingStrategy {
        /**
         * Method called to do actual "translation" of logical name as provided
         * by field, getter or setter.
         *
         * @param propertyName Default logical name
         *
         * @return Name assigned
         */
        public abstract String translate(String propertyName);

        /**
         * Method that relies on single-argument {@link #translate} method.
         */
        @Override
        public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {
            return translate(defaultName);
        }

        /**
         * Method that relies on single-argument {@link #translate} method.
         */
        @Override
        public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
            return translate(defaultName);
        }

        /**
         * Method that relies on single-argument {@link #translate} method.
         */
        @Override
        public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMember method, String defaultName) {
            return translate(defaultName);
        }

        /**
         * Method that relies on single-argument {@link #translate} method.
         */
        @Override
        public String nameForConstructorParameter(MapperConfig<?> config,
                                                  AnnotatedMember ctorParam, String defaultName) {
            return translate(defaultName);
        }

        /**
         * Helper method that may be useful in implementing naming strategies
         * that are just separating logical words in name (camel case, snake case).
         */
        public static String separateWords(String className, char separator)
        {
            // Null and empty input are returned as given.
            if (className == null) { return className; }
            int len = className.length();
            if (len == 0) { return className; }
            // Capacity is 1.5 times the input length (10 chars give 15); the builder grows if more
            // separators are needed.
            StringBuilder result = new StringBuilder(len + (len >> 1));

            // number of upper-case letters in the current run
            int upperCount = 0;
            for (int i = 0; i < len; ++i) {
                char ch = className.charAt(i);
                char lower = Character.toLowerCase(ch);
                // Characters with no lower-case form, such as digits and underscores, count as
                // lower-case here and end an upper-case run.
                if (lower == ch) { // was already a lower-case letter
                    // after a run of several upper-case letters, the last one starts a new word
                    if (upperCount > 1) {
                        // Moves the separator back one place so the last capital of a run starts
                        // the next word. Example with '-': "URLValue" becomes "url-value".
                        result.insert(result.length() - 1, separator);
                    }
                    upperCount = 0;
                } else {
                    // The first capital after lower-case text starts a new word: "fooBar" becomes
                    // "foo-bar". The first character never gets a separator.
                    if (upperCount == 0 && i > 0) { // (also, never need separator for first char)
                        result.append(separator);
                    }
                    ++upperCount;
                }
                result.append(lower);
            }
            return result.toString();
        }
    }

    /*
    /**********************************************************
    /* Concrete standard implementations
    /**********************************************************
     */

    /**
     * Standard naming strategy that will convert names with "camelCase"
     * into "camel_case", that is, word separator is the underscore
     * character, and all letters are lower-case.
     */
    public static class SnakeCaseStrategy extends BaseNamingStrategy {

        @Override
        public String translate(String input)
        {
            // Null is returned unchanged.
            if (input == null) return input; // garbage in, garbage out
            int length = input.length();
            StringBuilder result = new StringBuilder(length * 2);
            int resultLength = 0;
            boolean wasPrevTranslated = false;
            for (int i = 0; i < length; i++) {
                char c = input.charAt(i);
                // Only an underscore at index 0 is dropped; underscores later in the name are
                // kept.
                if (i > 0 || c != '_') { // skip first starting underscore
                    if (Character.isUpperCase(c)) {
                        // Consecutive capitals stay in one word, and no underscore is added after
                        // an existing one. Examples: "fooBar" becomes "foo_bar", "foo_Bar" becomes
                        // "foo_bar", and "URLValue" becomes "urlvalue".
                        if (!wasPrevTranslated && resultLength > 0 && result.charAt(resultLength - 1) != '_') {
                            result.append('_');
                            resultLength++;
                        }
                        c = Character.toLowerCase(c);
                        wasPrevTranslated = true;
                    } else {
                        wasPrevTranslated = false;
                    }
                    result.append(c);
                    resultLength++;
                }
            }
            // If nothing was written, for example for "" or "_", the input is returned unchanged.
            return resultLength > 0 ? result.toString() : input;
        }
    }

    /**
     * Upper-cases the first character of the name only.
     */
    public static class UpperCamelCaseStrategy extends BaseNamingStrategy {

        @Override
        public String translate(String input)
        {
            if (input == null || input.length() == 0) { // garbage in, garbage out
                return input;
            }
            char c = input.charAt(0);
            char uc = Character.toUpperCase(c);
            // The same instance is returned when the first character is already upper-case or has
            // no upper-case form.
            if (c == uc) {
                return input;
            }
            StringBuilder sb = new StringBuilder(input);
            // Only the first character changes: "fooBar" becomes "FooBar".
            sb.setCharAt(0, uc);
            return sb.toString();
        }
    }

    /**
     * Translates the name entirely into lowercase.
     */
    public static class LowerCaseStrategy extends BaseNamingStrategy {

        @Override
        public String translate(String input) {
            // The no-argument toLowerCase uses the default locale.
            return input.toLowerCase();
        }
    }

    public static class KebabCaseStrategy extends BaseNamingStrategy {

        @Override
        public String translate(String input) {
            // "fooBar" becomes "foo-bar", and "URLValue" becomes "url-value".
            return separateWords(input, '-');
        }
    }

    public static class LowerDotCaseStrategy extends BaseNamingStrategy {

        @Override
        public String translate(String input) {
            // "fooBar" becomes "foo.bar", and "URLValue" becomes "url.value".
            return separateWords(input, '.');
        }
    }

    /**
     * "Legacy" variant of {@link SnakeCaseStrategy}.
     *
     * @deprecated use {@link SnakeCaseStrategy} instead
     */
    @Deprecated
    public static class LegacySnakeCaseStrategy extends SnakeCaseStrategy {
    }

    /**
     * @deprecated use {@link UpperCamelCaseStrategy} instead
     */
    @Deprecated
    public static class LegacyUpperCamelCaseStrategy extends UpperCamelCaseStrategy {
    }
}
