/*
 * Keeps one process-wide Codec in a static field. Callers install an implementation with setCodec
 * and read it back with getCodec, which returns null until setCodec has been called. getInstance
 * lazily creates a single shared CodecHolder. The Codec contract groups string transforms,
 * float-array transforms, a name lookup by index and three string callbacks.
 */
package app.dialog;

public class CodecHolder {

    public static Codec        codec;
    /**
     * Created on the first getInstance call and reused for later calls.
     */
    public static CodecHolder  instance;

    public interface Codec {

        float[] normalize(final float[] ret);

        String encode(String content);

        String decode(String content);

        String escape(String content);

        String replaceAll(String data, String target, String to);

        float[] reverse(float[] ret);

        String nameOf(int idx);

        float[] smooth(float[] ret);

        void editCallback(String mixer1, String mixer2, String mixer3);

        void importCallback(String message);

        void storageCallback(String message);
    }

    public static CodecHolder getInstance() {
        if (instance == null) {
            instance = new CodecHolder();
        }
        return instance;
    }

    public static void setCodec(Codec codec) {
        CodecHolder.codec = codec;
    }

    public static Codec getCodec() {
        return codec;
    }
}
