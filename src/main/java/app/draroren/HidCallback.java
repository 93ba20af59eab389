package app.draroren;

/**
 * Result of one command written to the USB-HID amplifier.
 */
public interface HidCallback {
    void onSuccess();

    void onFailed(String code);
}
