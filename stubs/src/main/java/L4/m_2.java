// Stand-in for AChartEngine's PointStyle under the shrunk name the app calls (the registry refuses
// org.achartengine): how a series marks its points.
package L4;

public enum m_2 {
    POINT, CIRCLE
}
