// Stand-in for AChartEngine's XYMultipleSeriesDataset under the shrunk name the app calls (the
// registry refuses org.achartengine): the series a chart draws, in order.
package M4;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    private final List<h_2> series = new ArrayList<>();

    /** Adds a series. */
    public synchronized void c(h_2 s) {
        series.add(s);
    }

    /** Removes a series. */
    public synchronized void h(h_2 s) {
        series.remove(s);
    }

    public synchronized void clear() {
        series.clear();
    }

    public synchronized List<h_2> getSeries() {
        return new ArrayList<>(series);
    }
}
