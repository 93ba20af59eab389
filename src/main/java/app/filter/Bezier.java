/*
 * Samples a Bezier curve at parameter steps of 0.001 and returns the list of points. Each point
 * comes from de Casteljau's recursive linear interpolation, with x and y computed separately.
 */
package app.filter;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class Bezier {

  public static List<PointF> sample(List<PointF> controlPoints) {
    List<PointF> curvePoints = new ArrayList<PointF>();

    // Needs at least two control points; with fewer, order drops below 1 and the recursion never
    // reaches its order == 1 base case.
    int order = controlPoints.size() - 1;
    // u accumulates 0.001 in float, so about 1000 points result, and whether u lands exactly on
    // 1.0 depends on rounding.
    for(float u = 0.0f; u <= 1.0f; u += 0.001f) {
      float x = evaluateX(controlPoints, order, 0, u);
      float y = evaluateY(controlPoints, order, 0, u);
      curvePoints.add(new PointF(x, y));
    }

    return curvePoints;
  }

  public static float evaluateX(List<PointF> controlPoints, int order, int index, float u) {
    // Each level blends adjacent results of the level below, so order n costs 2^(n-1) base
    // evaluations per coordinate.
    if(order == 1) {
      return (1 - u) * controlPoints.get(index).x + u * controlPoints.get(index + 1).x;
    } else {
      return (1 - u) * evaluateX(controlPoints, order - 1, index, u)
          + u * evaluateX(controlPoints, order - 1, index + 1, u);
    }
  }

  public static float evaluateY(List<PointF> controlPoints, int order, int index, float u) {
    if(order == 1) {
      return (1 - u) * controlPoints.get(index).y + u * controlPoints.get(index + 1).y;
    } else {
      return (1 - u) * evaluateY(controlPoints, order - 1, index, u)
          + u * evaluateY(controlPoints, order - 1, index + 1, u);
    }
  }
}
