package app.draroren;

/**
 * Stand-in for the vendor's USB-HID amplifier link (a device that can't be had here). No amplifier
 * is ever attached: the product name and version stay empty, and every command and report answers
 * onFailed, so the screens that use it keep their "no device" state.
 */
public class DraroRenHelper {
    public static final String NO_DEVICE = "no_device";
    private static volatile DraroRenHelper instance;
    private String productName = "";
    private String versionString = "";

    public static DraroRenHelper getInstance() {
        if (instance == null) {
            synchronized (DraroRenHelper.class) {
                if (instance == null) {
                    instance = new DraroRenHelper();
                }
            }
        }
        return instance;
    }

    public String getProductName() {
        return productName;
    }

    public String getVersionString() {
        return versionString;
    }

    public void readVersionDefault(ReportCallback callback) {
        if (callback != null) {
            callback.onFailed(NO_DEVICE);
        }
    }

    public void setModeByIndex(int modeIndex, HidCallback callback) {
        fail(callback);
    }

    public void setOutputMode(int modeIndex, HidCallback callback) {
        fail(callback);
    }

    public void setPeqPreamp(int preamp, HidCallback callback) {
        fail(callback);
    }

    public void setPeqEnabled(int enabled, HidCallback callback) {
        fail(callback);
    }

    public void setPeqBand(int index, int on, int filter, int freq, int q, int gain, HidCallback callback) {
        fail(callback);
    }

    public void stopWriteThread() {
    }

    private void fail(HidCallback callback) {
        if (callback != null) {
            callback.onFailed(NO_DEVICE);
        }
    }
}
