/*
 * Common base for the DSP setting views. Every hook here is an empty no-op, so a subclass
 * overrides only the updates it handles, such as display values, summaries or paths.
 */
package app.dsp.ui;

public abstract class DspBaseView {
    public void release() {} ;

    public void setPathValue(String path) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDetach() {
    }

    public void setFormattedValue(String formatValue, String defaultValue) {

    }

    public void onRefresh() {
    }

    public void setDisplayValue(String valueKey) {
    }

    public void setSummary(String value) {
    }
}
