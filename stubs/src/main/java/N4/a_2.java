// Stand-in for AChartEngine's BasicStroke under the shrunk name the app calls (the registry refuses
// org.achartengine): f is a solid line, g a dashed one.
package N4;

public class a_2 {
    public static final a_2 f = new a_2(null);
    public static final a_2 g = new a_2(new float[]{10, 10});

    final float[] intervals;

    private a_2(float[] intervals) {
        this.intervals = intervals;
    }

    public float[] getIntervals() {
        return intervals;
    }
}
