package music.search.fetch;

import java.util.Map;

/**
 * A user-defined search for covers or lyrics: a first request whose results are parsed, and an
 * optional second request made for each of them.
 */
public class SearchSource {
    public Step first;
    public Step next;

    /** One HTTP request; its url and body may hold ${...} placeholders. */
    public static class Step {
        public String url;
        public String method;
        public Map<String, String> headers;
        public String body;
        public ParseRule parseRule;
    }

    /** How results are read from an answer: from JSON by path, or by a regular expression. */
    public static class ParseRule {
        public String type;
        public String path;
        public String regex;
        public Map<String, String> fields;
        public Map<String, Integer> groupFields;
        public int groupIndex;
        public String idPath;
        public String prefix;
        public String suffix;
        public String replaceFrom;
        public String replaceTo;
        public String decodeMode;
        public String template;
    }
}
