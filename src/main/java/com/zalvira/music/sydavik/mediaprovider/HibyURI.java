/*
 * Builds and parses URIs of the form hiby:?<project>:<encryption>:<content>. For the alpha
 * project, the content is a Base64 string of comma-separated source, path and numeric arguments.
 * The create methods assemble the plain argument list with Project.Alpha.buildEncryptedContent,
 * encode it, and pass the full string to the constructor. The constructor runs Parser to split out
 * the project, encryption name and content, and marks the object invalid when any piece is empty.
 * Project.Alpha then takes a parsed HibyURI, Base64-decodes the content, and runs ContentParser to
 * recover the source name and a positional argument list whose slots the Source constants name.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.Base64;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class HibyURI {
    public static final String PROTOCOL = "hiby";
    /**
     * Parser does not compare this whole string. It sets a flag on any ':' and takes a later '?'
     * as the end of the protocol.
     */
    public static final String ProtocolSeparator = ":?";
    public static final String ProjectSeparator = ":";
    /**
     * Shares its ':' with ProjectSeparator. Parser reads this first character for both the project
     * and the encryption boundaries.
     */
    public static final String EncryptionSeparator = ":";

    private String uri;
    private String project;
    private String encryptedContent;
    private String encryption;
    /**
     * Set when the input is empty, or when parsing leaves project, encryption or content empty.
     * The other fields may then be null.
     */
    private boolean invalid;

    public static final Logger logger = Logger.getLogger(HibyURI.class);


    /**
     * Builds an alpha URI for a path with its index and start location. For example,
     * ("/sdcard/a.iso", 2, 0) gives the arguments "/sdcard/a.iso", "index=2", "startlocation=0",
     * which Alpha later reads back as args ["/sdcard/a.iso", "2", "0"].
     */
    public static HibyURI create(String path,int index,int startLoction){
        return createImpl(Project.Alpha.PROJECT_NAME, "base64", path, "index=" + index, "startlocation=" + startLoction);
    }
    /**
     * The first argument must start with a recognised source prefix; otherwise
     * buildEncryptedContent returns null, and so does this method.
     */
    public static HibyURI create(String... args){
        return createImpl(Project.Alpha.PROJECT_NAME, "base64", args);
    }


    /**
     * Returns null for no arguments, for any project other than alpha, or when the content cannot
     * be built. For alpha with "base64", the result is "hiby:?alpha:base64:" followed by the
     * encoded content. The encryption name is only written into the string; alpha content is
     * always Base64-encoded.
     */
    public static HibyURI createImpl(String project, String encryption, String... args){
        if (args.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(PROTOCOL).append(ProtocolSeparator).append(project).append(ProjectSeparator).append(encryption).append(ProjectSeparator);
        if (project.equals(Project.Alpha.PROJECT_NAME)) {
            String content = Project.Alpha.buildEncryptedContent(args);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            builder.append(content);
            return new HibyURI(builder.toString());
        }
        logger.error("unsupported project : " + project);
        return null;
    }

    public static HibyURI ofString(String uri) {
        return new HibyURI(uri);
    }

    /**
     * An empty or null string returns at once with only invalid set and uri left null. Parser must
     * not run in that case, because it reads getUri().
     */
    public HibyURI(String uri) {
        if (TextUtils.isEmpty(uri)) {
            this.invalid = true;
            return;
        }
        this.uri = uri;

        // The callbacks fill the fields in the order protocol, project, encryption, content.
        // Content is always reported, even when the earlier separators were never found.
        new Parser(this).parse(new Parser.ParserCallback() {
            @Override
            public void onContent(String content) {
                encryptedContent = content;
            }

            @Override
            public void onEncryptMethod(String encryptMethod) {
                encryption = encryptMethod;
            }

            @Override
            public void onProject(String projectName) {
                project = projectName;
            }

            @Override
            public void onProtocol(String protocol) {
            }
        });

        if (TextUtils.isEmpty(this.project) || TextUtils.isEmpty(this.encryption) || TextUtils.isEmpty(this.encryptedContent)) {
            this.invalid = true;
        }
    }

    public String getEncryptedContent() {
        return encryptedContent;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getProject() {
        return project;
    }

    public String getUri() {
        return uri;
    }

    public boolean isInvalid() {
        return invalid;
    }

    @Override
    public String toString() {
        return uri;
    }

    /**
     * A single-pass, character-by-character state machine over the URI string. Its state is held
     * in the instance and never reset, so each Parser serves one parse, which is how the
     * constructor uses it.
     */
    public static class Parser {
        final int STATE_INIT = 1;
        final int STATE_PRASE_PROTOCOL = 2;
        final int STATE_PRASE_PROJECT = 3;
        final int STATE_PRASE_ENCRYPTION = 4;
        final int STATE_PRASE_CONTENT = 5;

        int state = STATE_INIT;

        HibyURI uri;

        public Parser(HibyURI uri) {
            this.uri = uri;
        }


        public interface ParserCallback {
            void onProtocol(String protocol);

            void onProject(String projectName);

            void onEncryptMethod(String encryptMethod);

            void onContent(String content);
        }

        /**
         * Tracing "hiby:?alpha:base64:QUJD": the ':' at 4 sets the flag, and '?' at 5 reports
         * protocol "hiby". The next ':' reports project "alpha", the next reports encryption
         * "base64", and the remaining "QUJD" goes to onContent after the loop. In the content
         * state, further ':' fall to the default branch and are ignored. If no '?' follows a
         * colon, onContent gets the whole string and onProject never fires.
         */
        public void parse(ParserCallback callback) {
            String uriStr = uri.getUri();
            int length = uriStr.length();
            int oldIndex = 0;
            boolean hasProtocolColon = false;
            for (int i = 0; i < length; ++i) {
                char c = uriStr.charAt(i);
                switch (state) {
                    // The first character is consumed only to leave the init state and is not
                    // examined.
                    case STATE_INIT:
                        state = STATE_PRASE_PROTOCOL;
                        break;
                    case STATE_PRASE_PROTOCOL:
                        if (c == ':') {
                            hasProtocolColon = true;
                        } else if (c == '?' && hasProtocolColon) {
                            // i - 1 excludes the colon that precedes '?'.
                            callback.onProtocol(uriStr.substring(oldIndex, i - 1));
                            oldIndex = i + 1;
                            state = STATE_PRASE_PROJECT;
                        }
                        break;
                    case STATE_PRASE_PROJECT:
                        if (c == EncryptionSeparator.charAt(0)) {
                            callback.onProject(uriStr.substring(oldIndex, i));
                            oldIndex = i + 1;
                            state = STATE_PRASE_ENCRYPTION;
                        }
                        break;
                    case STATE_PRASE_ENCRYPTION:
                        if (c == EncryptionSeparator.charAt(0)) {
                            callback.onEncryptMethod(uriStr.substring(oldIndex, i));
                            oldIndex = i + 1;
                            state = STATE_PRASE_CONTENT;
                        }
                        break;
                    default:
                        break;
                }
            }
            callback.onContent(uriStr.substring(oldIndex));
        }
    }

    public static class Project {
        /**
         * Serves both as the encoder for alpha content and, through its constructor, as a decoded
         * view of one alpha HibyURI.
         */
        public static class Alpha {
            public static final String PROJECT_NAME = "alpha";
            public static final String ArgIndex = "index";
            public static final String ArgStartLocation ="startlocation";
            public static final String ArgSeparator = ",";

            /**
             * Source names are written as the first content field. The *_INDEX constants are
             * positions in the decoded args list, which does not include the source itself.
             */
            public static class Source {
                public static class Local {
                    public static final String NAME = "local";
                    public static final int PATH_INDEX = 0;
                    public static final int ISO_INDEX_INDEX = 1;
                    public static final int CUE_STARTLOCATION_INDEX = 2;
                }

                public static class Http {
                    public static final String NAME = "http";
                    public static final int PATH_INDEX = 0;
                    public static final int ISO_INDEX_INDEX = 1;
                    public static final int CUE_STARTLOCATION_INDEX = 2;
                }

                public static class Smb {
                    public static final String NAME = "smb";
                    public static final int PATH_INDEX = 0;
                    public static final int ISO_INDEX_INDEX = 1;
                    public static final int CUE_STARTLOCATION_INDEX = 2;
                }

                public static class DingFan {
                    public static final String NAME = "df";
                    public static final int TYPE_INDEX = 0;
                    public static final int ID_INDEX = 1;
                }
                public static class  Telrotra{
                    public static final String NAME = "telrotra";
                }
            }

             /**
              * Only the first argument picks the source, by its leading characters, checked in the
              * order '/', http, smb, df, telrotra. Every argument is then appended unchanged. For
              * example, ("/a.iso", "index=2") gives "local,/a.iso,index=2" before encoding. An
              * unrecognised first argument returns null.
              */
             public static String buildEncryptedContent(String... args) {
                if (args.length == 0) {
                    logger.warn("buildEncryptedContent args length is 0.");
                    return null;
                }

                StringBuilder builder = new StringBuilder();
                boolean hasSource = false;

                for (int i = 0; i < args.length; i++) {
                    String arg = args[i];

                    if (!hasSource) {
                        if (arg.charAt(0) == '/') {
                            builder.append(HibyURI.Project.Alpha.Source.Local.NAME).append(HibyURI.Project.Alpha.ArgSeparator);
                        } else if (arg.startsWith("http")) {
                            builder.append(HibyURI.Project.Alpha.Source.Http.NAME).append(HibyURI.Project.Alpha.ArgSeparator);
                        } else if (arg.startsWith("smb")) {
                            builder.append(HibyURI.Project.Alpha.Source.Smb.NAME).append(HibyURI.Project.Alpha.ArgSeparator);
                        } else if (arg.startsWith("df")) {
                            builder.append(HibyURI.Project.Alpha.Source.DingFan.NAME).append(HibyURI.Project.Alpha.ArgSeparator);
                        } else  if(arg.startsWith("telrotra")){
                            builder.append(HibyURI.Project.Alpha.Source.Telrotra.NAME).append(HibyURI.Project.Alpha.ArgSeparator);
                        } else {
                            logger.error("unknown source : " + arg);
                            return null;
                        }

                        hasSource = true;
                    }

                    // Commas both follow the source name and join the arguments, which is the same
                    // character ContentParser splits on.
                    builder.append(arg);
                    if (i < args.length - 1) {
                        builder.append(',');
                    }
                }

                // Encodes the bytes in the platform default charset; the Alpha constructor decodes
                // them as UTF-8.
                return com.zalvira.music.sydavik.utils.Base64.encode(builder.toString().getBytes());
            }

            public static boolean match(HibyURI uri) {
                return !TextUtils.isEmpty(uri.getProject()) && uri.getProject().equals(PROJECT_NAME);
            }

            /**
             * Splits decoded content on ArgSeparator. The text before the first comma goes to
             * onSource, each later field goes to onArg, and the last field goes to onArg after the
             * loop. Content without a comma never reaches onSource, so the whole string arrives as
             * an arg and Alpha ends up invalid for lack of a source.
             */
            public static class ContentParser {
                final int STATE_INIT = 1;
                final int STATE_PRASE_SOURCE = 2;
                final int STATE_PRASE_ARGS = 3;

                int state = STATE_INIT;

                String content;


                public ContentParser(String content) {
                    this.content = content;
                }

                public interface ParserCallback {
                    void onSource(String source);

                    void onArg(String arg);
                }

                public void parse(ParserCallback callback) {
                    int length = content.length();
                    int oldIndex = 0;

                    for (int i = 0; i < length; ++i) {
                        char c = content.charAt(i);

                        switch (state) {
                            // As in Parser, the first character only moves the state on and is
                            // never tested.
                            case STATE_INIT:
                                state = STATE_PRASE_SOURCE;
                                break;

                            case STATE_PRASE_SOURCE:
                                if (c == ArgSeparator.charAt(0)) {
                                    callback.onSource(content.substring(oldIndex, i));
                                    oldIndex = i + 1;
                                    state = STATE_PRASE_ARGS;
                                }
                                break;

                            case STATE_PRASE_ARGS:
                                if (c == ArgSeparator.charAt(0)) {
                                    callback.onArg(content.substring(oldIndex, i));
                                    oldIndex = i + 1;
                                }
                                break;
                        }
                    }

                    // Always called, so an empty trailing field yields an empty arg, which Alpha
                    // skips.
                    callback.onArg(content.substring(oldIndex));
                }
            }
            private boolean invalid;
            private HibyURI uri;
            /**
             * Stays -1 unless an index= argument parses. startLocation likewise keeps 0 unless a
             * startlocation= argument parses.
             */
            private int index = -1;
            private  int startLocation=0;
            private String source;
            /**
             * Holds the positional arguments in content order, with the index= and startlocation=
             * values stored as their parsed numbers in text form.
             */
            private List<String> args = new ArrayList<>();

            public HibyURI getUri() {
                return uri;
            }

            public boolean isInvalid() {
                return invalid;
            }

            public int getIndex() {
                return index;
            }

            public String getSource() {
                return source;
            }

            public int getStartLocation() {
                return startLocation;
            }

            /**
             * Throws IndexOutOfBoundsException for a position at or beyond getArgCount().
             */
            public String getArg(int position) {
                return args.get(position);
            }

            public int getArgCount() {
                return args.size();
            }

            /**
             * Assigns uri before the null check, then throws InvalidParameterException for null.
             * Any other failure only sets invalid and returns, leaving source null and args empty.
             */
            public Alpha(HibyURI uri) {
                this.uri = uri;
                if (uri == null) {
                    throw new InvalidParameterException("Alpha constor uri param is null.");
                }

                if (TextUtils.isEmpty(uri.getProject()) || !uri.getProject().equals(Project.Alpha.PROJECT_NAME)) {
                    invalid = true;
                    logger.error("project not match");
                    return;
                }

                String contentBeforeDecode = null;
                String contentAfterDecode = null;

                try {
                    contentBeforeDecode = uri.getEncryptedContent();

                    contentAfterDecode = new String(Base64.decode(contentBeforeDecode), "UTF-8");
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    invalid = true;
                    return;
                } finally {
                    // The finally block also runs after the catch. There contentAfterDecode is
                    // still null, so a failed decode also logs here.
                    if (TextUtils.isEmpty(contentAfterDecode)) {
                        invalid = true;
                        logger.error("invalid str before decode : " + contentAfterDecode);
                        return;
                    }
                }

                new ContentParser(contentAfterDecode).parse(new ContentParser.ParserCallback() {
                    @Override
                    public void onSource(String source) {
                        Alpha.this.source = source;
                    }

                    @Override
                    public void onArg(String arg) {
                        if (TextUtils.isEmpty(arg)) {
                            return;
                        }

                        // Matching is by prefix: an arg starting with "index" or "startlocation"
                        // is used only if '=' occurs after its first character, and is dropped
                        // otherwise. A value that fails to parse is logged and not added, so later
                        // positions shift down by one.
                        if (arg.startsWith(ArgIndex)) {
                            int index = arg.indexOf('=');
                            if (index > 0) {
                                arg = arg.substring(index + 1);
                                try {
                                    Alpha.this.index = Integer.parseInt(arg);
                                    Alpha.this.args.add("" + Alpha.this.index);
                                } catch (Exception e) {
                                    HibyMusicSdk.printStackTrace(e);
                                }
                            }
                        } else if (arg.startsWith(ArgStartLocation)) {
                            int index = arg.indexOf('=');
                            if (index > 0) {
                                arg = arg.substring(index + 1);
                                try {
                                    Alpha.this.startLocation = Integer.parseInt(arg);
                                    Alpha.this.args.add("" + Alpha.this.startLocation);
                                } catch (Exception e) {
                                    HibyMusicSdk.printStackTrace(e);
                                }
                            }
                        } else {
                            Alpha.this.args.add(arg);
                        }
                    }
                });

                // A URI with a source but no arguments still counts as invalid.
                if (TextUtils.isEmpty(Alpha.this.source) || Alpha.this.args.size() == 0) {
                    invalid = true;
                }
            }

        }

        public static class PerfectG {

        }
    }
}
