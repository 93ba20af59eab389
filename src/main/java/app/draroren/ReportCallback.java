package app.draroren;

/**
 * Result of one report read from the USB-HID amplifier.
 */
public interface ReportCallback {
    void onSuccess(byte[] data);

    void onFailed(String message);
}
