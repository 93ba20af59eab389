// Stand-in for AChartEngine's AbstractChart under the shrunk name the app calls (the registry
// refuses org.achartengine): a chart that draws itself into a rectangle of a canvas.
package L4;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class a_2 {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
