// Stand-in for cpdetector (the registry refuses it): one way of telling a text's charset from its first bytes.
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

public interface ICodepageDetector {
    /** The charset of the text that data begins with, or null when this detector can't tell. */
    Charset detectCodepage(byte[] data, int length);
}
