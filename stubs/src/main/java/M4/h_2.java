// Stand-in for AChartEngine's XYSeries under the shrunk name the app calls (the registry refuses
// org.achartengine; the app used a modified copy): a titled list of (x, y) points.
package M4;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    private final String title;
    final List<double[]> points = new ArrayList<>();

    public h_2(String title, int scaleNumber) {
        this.title = title;
    }

    /** Adds the point (x, y). */
    public synchronized void a(double x, double y) {
        points.add(new double[]{x, y});
    }

    public synchronized void clear() {
        points.clear();
    }

    /** A copy of the points, each {x, y}. */
    public synchronized List<double[]> getPoints() {
        return new ArrayList<>(points);
    }
}
