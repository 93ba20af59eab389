// Stand-in for AChartEngine's TimeSeries under the shrunk name the app calls (the registry refuses
// org.achartengine): a series whose x values are times (milliseconds).
package M4;

import java.util.Date;

public class f_2 extends h_2 {
    public f_2(String title) {
        super(title, 0);
    }

    /** Adds the value at the given time. */
    public void B(Date date, double value) {
        a(date.getTime(), value);
    }
}
