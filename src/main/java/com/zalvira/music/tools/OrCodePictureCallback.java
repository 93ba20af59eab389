package com.zalvira.music.tools;

/**
 * The server's answer about a QR-code picture, as DownloadPictureTools.toDownLoadOrCodeMessage
 * parses it with Gson and hands it to its listener. No caller reads a field of it, so it declares
 * none; Gson leaves the answer's fields out.
 */
public class OrCodePictureCallback {
}
