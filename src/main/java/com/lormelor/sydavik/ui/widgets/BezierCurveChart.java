/*
 * Plots data points as a chain of cubic Bézier segments over a translucent background, with an
 * optional grid, two optional rows of x-axis labels and an optional title. Each setData method
 * stores the points, labels and title, sizes screenPoints to the point count, and invalidates.
 * onDraw resets chartBounds to the drawing rect, lets drawLabels raise its bottom edge to make
 * room for the label rows, and maps the data to pixels inside the shrunk area with computePoints.
 * It then draws the grid, title and curve in that order. The same chartBounds is read and changed
 * by every drawing step.
 */
package com.lormelor.sydavik.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvira.music.R;
import com.sydavik.tools.DensityUtils;

import java.util.Comparator;
import java.util.List;

/**
 * Draws a smooth curve over a square grid with two rows of x-axis labels. Without subLabels only
 * the labels row is drawn; without labels neither row nor the grid is drawn, only the curve.
 */
public class BezierCurveChart extends View {
	
	private static final String TAG = BezierCurveChart.class.getSimpleName();
	private static final float DEFAULT_LINE_WIDTH = 1f;
	private static final float DEFAULT_TEXT_SIZE = 16f;

	
	/**
	 * Filled again by computePoints on every draw. Its length is set in the setData methods and
	 * must equal the data point count.
	 */
	private ChartPoint[] screenPoints;
	private String[] labels;
	private String[] subLabels;
	
	/**
	 * Data coordinates, not pixels. The first and last entries define the x range, and y is
	 * measured in units of referenceHeight.
	 */
	private List<ChartPoint> dataPoints;
	
	private Paint defaultPaint = new Paint();
	private Paint backgroundPaint = new Paint();
	private Rect chartBounds = new Rect();
	private Paint curvePaint = new Paint();
	private Path curvePath = new Path();
	private Path areaPath = new Path();	
	private Paint gridPaint = new Paint();
	/**
	 * referenceHeight is fixed at 68 data units, which map onto the full graph height.
	 */
	private float referenceHeight;
	private float yScale;
	private Paint labelPaint = new Paint();
	private Rect labelBounds = new Rect();
	private Rect valueBounds = new Rect();
	private RectF chartRectF = new RectF();
	private String title = "1111"; //title的名字
	private Paint titlePaint = new Paint();

	
	public BezierCurveChart(Context context) {
		super(context);	
		defaultPaint.setColor(Color.WHITE);
		defaultPaint.setStyle(Style.STROKE);
		defaultPaint.setStrokeCap(Cap.SQUARE);
		defaultPaint.setStrokeWidth(4);
		defaultPaint.setAntiAlias(true);
		curvePaint.setStyle(Style.STROKE);
		curvePaint.setStrokeCap(Cap.ROUND);
		curvePaint.setStrokeWidth(DensityUtils.dip2px(getContext(),1));
		curvePaint.setColor(getResources().getColor(R.color.white));
		curvePaint.setAntiAlias(true);
		backgroundPaint.setStyle(Style.FILL);
		backgroundPaint.setColor(getResources().getColor(R.color.black_overlay));
		backgroundPaint.setAlpha(50);
		backgroundPaint.setAntiAlias(true);
		
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setColor(Color.argb(146, 208, 208, 208));
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(0.3f);
		titlePaint.setColor(getResources().getColor(R.color.white));
		titlePaint.setTextSize(DensityUtils.dip2px(getContext(),10));
		titlePaint.setAntiAlias(true);

		labelPaint.setColor(getResources().getColor(R.color.white));
		labelPaint.setTextSize(DensityUtils.dip2px(getContext(),8.5f));
		labelPaint.setAntiAlias(true);
	}

	public BezierCurveChart(Context context, AttributeSet attrs) {
		super(context, attrs);	
		
		defaultPaint.setColor(Color.WHITE);
		defaultPaint.setStyle(Style.STROKE);
		defaultPaint.setStrokeCap(Cap.SQUARE);
		defaultPaint.setStrokeWidth(4);
		defaultPaint.setAntiAlias(true);
		curvePaint.setStyle(Style.STROKE);
		curvePaint.setStrokeCap(Cap.ROUND);
		curvePaint.setStrokeWidth(DensityUtils.dip2px(getContext(),1));
		curvePaint.setColor(getResources().getColor(R.color.white));
		curvePaint.setAntiAlias(true);
		backgroundPaint.setStyle(Style.FILL);
		backgroundPaint.setColor(getResources().getColor(R.color.black_overlay));
		backgroundPaint.setAlpha(50);
		backgroundPaint.setAntiAlias(true);
		
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setColor(Color.argb(146, 208, 208, 208));
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(0.3f);
		titlePaint.setColor(getResources().getColor(R.color.white));
		titlePaint.setTextSize(DensityUtils.dip2px(getContext(),10));
		titlePaint.setAntiAlias(true);

		labelPaint.setColor(getResources().getColor(R.color.white));
		labelPaint.setTextSize(DensityUtils.dip2px(getContext(),8.5f));
		labelPaint.setAntiAlias(true);
	}
	
	public void setChartWidth(int dpWidth){
		int width=DensityUtils.dip2px(getContext(), dpWidth);
		this.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		
	}
	
	/**
	 * No labels are set here, so without earlier labels only the background and curve are drawn.
	 */
	public void setDataPoints(List<ChartPoint> points) {
		this.dataPoints = points;
		// The array is only allocated here. Its entries are created in computePoints during
		// onDraw.
		this.screenPoints = new ChartPoint[points.size()];
		super.invalidate();
	}
    
	//设置显示值
	public void setDataWithLabels(List<ChartPoint> points, String[] labels, String title) {
		this.dataPoints = points;
		this.labels = labels;
		this.title = title;
		this.screenPoints = new ChartPoint[points.size()];
		super.invalidate();
	}
	
	//传入labels和subLabels；将两个共同在x轴上显示
	public void setDataWithSubLabels(List<ChartPoint> points, String[] labels,String[] subLabels, String title) {
		this.dataPoints = points;
		this.labels = labels;
		this.title = title;
		this.subLabels=subLabels;
		this.screenPoints = new ChartPoint[points.size()];
		super.invalidate();
	}
	
	//将List中的点换算到屏幕的相应的点上
	private void computePoints(int graphWidth, int graphHeight) {
		//设置比例
		referenceHeight = 68;
		// For example, a graphHeight of 340 px gives yScale 340 / 68 = 5.
		yScale = (float) graphHeight / referenceHeight;
		// computePoints calls get(0), so an empty list throws. The first and last x set the
		// horizontal span, and this span is zero when they are equal.
		float xSpace = dataPoints.get(dataPoints.size() - 1).x - dataPoints.get(0).x;
		float xStart = dataPoints.get(0).x;
		for (int i = 0; i < dataPoints.size(); i++) {
			ChartPoint point = dataPoints.get(i);
			ChartPoint newPoint = new ChartPoint();
			// The x range is scaled linearly to the width. With x from 0 to 10, a width of 500 and
			// left at 0, x = 4 maps to 200.
			newPoint.x = (point.x - xStart) * graphWidth / xSpace + chartBounds.left;
			newPoint.y = point.y * yScale;
			// The y axis is flipped because screen y grows downward. With yScale 5 and height 340,
			// y = 34 gives 170 px, so it lands at 340 - 170 = 170.
			newPoint.y = graphHeight - newPoint.y;
			screenPoints[i] = newPoint;
		}
		
	}
	//画折线     用一条二阶贝塞尔曲线
	private void buildCurvePath(Path object) {

		object.reset();
		int lastPlotPoint = 0;
		
		//通过产生两点的中点的方式
		object.moveTo(screenPoints[0].x,screenPoints[0].y);
		lastPlotPoint=screenPoints.length;
		for(int i=0;i < screenPoints.length-1;i++){
			float xc=(screenPoints[i].x + screenPoints[i+1].x)/2;
			float yc=(screenPoints[i].y + screenPoints[i+1].y)/2;
			object.quadTo(screenPoints[i].x, screenPoints[i].y, xc, yc);
		}
		object.quadTo(screenPoints[lastPlotPoint-1].x,screenPoints[lastPlotPoint-1].y,screenPoints[lastPlotPoint-1].x,screenPoints[lastPlotPoint-1].y);
	}
	
	private void drawCurve(Canvas canvas, float xStart, float yOffset) {
		buildCurvePath(curvePath);
		canvas.drawPath(curvePath, curvePaint);
	}

	private void drawGrid(Canvas canvas, int width) {

		//竖向分割线之间的格数为x轴上labels数量减1
		int spacer = labels.length-1;
		// The grid is based on labels.length - 1 columns. With 5 labels and a width of 400, each
		// cell is 100 px, and vertical lines are drawn at 100, 200 and 300. The outer edges are
		// left undrawn.
		float widthOfCell = (float) width / spacer;
		for (int i = 1; i < spacer; i++) {
			float startX = i * widthOfCell + chartBounds.left;
			canvas.drawLine(startX, chartBounds.top, startX, chartBounds.bottom, gridPaint);
		}

		//竖向分割数=（横向即为竖向）
		for (float i = chartBounds.top+widthOfCell; i <chartBounds.bottom; i += widthOfCell) {
			// Horizontal lines reuse widthOfCell as their spacing, so cells are square. Lines are
			// added from the top downward until the shrunk bottom is reached, so the last row may
			// be partial.
			canvas.drawLine(chartBounds.left, i, chartBounds.right, i, gridPaint);
		}
	}

	//画bezier曲线。前置条件，要求点以为数组的格式传入。
	//相邻两点之间画一条三阶贝塞尔曲线，两个控制点的x取两点x的中点，y分别取前后两点的y
	private void drawBezierCurve(ChartPoint[] mPoint,Canvas canvas,Paint paint){
		ChartPoint point1 = new ChartPoint();
		ChartPoint point2 = new ChartPoint();
		for(int i=0;i<mPoint.length-1; i++){
			//上一个点
			ChartPoint prePoint=mPoint[i];
			//下一个点
			ChartPoint nextPoint=mPoint[i+1];
			// Both control points share the midpoint x and take the y of the start and the end
			// point. The curve therefore leaves and reaches each data point horizontally and never
			// overshoots past either y value within the segment. The x is truncated to int.
			int ctrlX=(int)((prePoint.x+nextPoint.x)/2);
			
			ChartPoint contrPoint1=new ChartPoint();
			ChartPoint contrPoint2=new ChartPoint();

			contrPoint1.y=prePoint.y;
			contrPoint1.x=ctrlX;
			contrPoint2.y=nextPoint.y;
			contrPoint2.x=ctrlX;
			 // Each segment is drawn as its own Path. Fewer than two points draw nothing.
			 Path mPath = new Path();
			mPath.moveTo(prePoint.x, prePoint.y);
			mPath.cubicTo(contrPoint1.x, contrPoint1.y, contrPoint2.x, contrPoint2.y, nextPoint.x, nextPoint.y);
			canvas.drawPath(mPath, paint);
		}
	}
	
	 private void drawLabels(Canvas canvas) {
	        int width = (chartBounds.right - chartBounds.left);
	        float yLocation;
	        float xLocation;
	        float yPadding;
	        float xText;

	        // Label positions are based on the full width and on labels.length, so subLabels are
	        // placed on the same grid columns as labels.
	        yPadding = DensityUtils.dip2px(getContext(),3);
	        
	        //subLabels表示要在x轴上显示的字段
	        //将subLabels在x轴上标注上
	        //得到整个x轴上画的竖直虚线间的距离
	        float perXSpace = (float) width / (labels.length - 1);
	        //循环标注subLabels字段
	        yLocation = chartBounds.bottom - yPadding;
	        // The subLabels row is drawn first, on the unshrunk bottom edge, 3dp up.
	        for (int i = 0; subLabels != null && i < subLabels.length; i++) {
	            float textWidth1 = 0;
	            String str = subLabels[i];
	            xLocation = chartBounds.left + i * perXSpace;
	          	
	            //标注由字段长度和元字段labels长度共同决定标注的位置
	            textWidth1 = getTextWidth(labelPaint, str);
	            
	            //第一个靠左，最后一个靠右，其余以竖直虚线为中心
	            if (i == 0) {
	            	float textWidth2 = getTextWidth(labelPaint, labels[i]);
	            	 // The first subLabel is shifted from the left edge by half the difference
	            	 // between its width and the first label's width. For example, a 20 px
	            	 // subLabel under a 40 px label starts 2dp + 10 px from the left.
	            	 xText = chartBounds.left + DensityUtils.dip2px(getContext(),2)+
	            		(textWidth2 - textWidth1) / 2;
	            }else{
	            	//xLocation：虚线所在位置，textWidth1：字段宽度，textWidth2：元字段宽度
	            	if (i == labels.length - 1) {
	            		 // The right-edge case is chosen by labels.length rather than
	            		 // subLabels.length, so it only applies when both arrays end on the same
	            		 // column.
	            		 xText = chartBounds.right - textWidth1 - DensityUtils.dip2px(getContext(),2);
	            	}else {
	            		float textWidth2 = getTextWidth(labelPaint, labels[i]);
	            		 // For a middle column at x = 100, with a 20 px subLabel under a 40 px
	            		 // label, the text starts at 100 - 10 + 10 = 100.
	            		 xText =xLocation - textWidth1 / 2
	            		          +(textWidth2 - textWidth1) /2;
	            	}
	            }
	            canvas.drawText(str,xText , yLocation,labelPaint);
	        }
	    //提高高度，防止下面的标注字段越界显示
	        chartBounds.bottom = (int) (chartBounds.bottom - getTextHeight(labelPaint) * 1.2);

	        
	      //将labels标注在subLabels上方
	        yPadding = DensityUtils.dip2px(getContext(),3);
	        // chartBounds.bottom was just raised by 1.2 text heights, so this row sits above the
	        // subLabels row, 6dp up from the new bottom.
	        yLocation = chartBounds.bottom - yPadding * 2;
	        // Labels are left-aligned at the first column, right-aligned at the last, and centred
	        // on their grid line elsewhere, which keeps the end labels inside the view.
	        for (int i = 0; i < labels.length; i++) {
	            float textWidth1 = 0;
	            String str = labels[i];
	            xLocation = chartBounds.left + i * perXSpace;
	          	
	            textWidth1 = getTextWidth(labelPaint, str);
	            
	            //第一个靠左，最后一个靠右，其余以竖直虚线为中心
	            if (i == 0) {
	            	 xText = chartBounds.left+ DensityUtils.dip2px(getContext(),2);
	            }else{
	            	if (i == labels.length - 1) {
	            		 xText = chartBounds.right - textWidth1 - DensityUtils.dip2px(getContext(),2);
	            	}else {
	            		 xText =xLocation - textWidth1 / 2    ;
	            	}
	            }
	            canvas.drawText(str,xText , yLocation,labelPaint);
	        }

	        // Raising the bottom again by two text heights reserves the label rows. onDraw then
	        // measures graphHeight from this shrunk rect, so the curve and grid stay above the
	        // text.
	        chartBounds.bottom = (int) (chartBounds.bottom - getTextHeight(labelPaint) * 2);


	    }

	    private void drawTitle(Canvas canvas) {
	        // The title is drawn at a fixed 20 px from the left edge, 1.2 text heights below the
	        // top.
	        canvas.drawText(title, 20, (float) (chartBounds.top + getTextHeight(titlePaint) * 1.2), titlePaint);
	    }

	
	public Paint getDefaultPaint() {
		return defaultPaint;
	}

	public Paint getBackgroundPaint() {
		return backgroundPaint;
	}

	public Paint getCurvePaint() {
		return curvePaint;
	}

	public Paint getGridPaint() {
		return gridPaint;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	public float getTextHeight(Paint paint) {
        Paint.FontMetrics m = paint.getFontMetrics();
        // The line height is the font's descent minus its ascent, rounded up, with 2 px taken off
        // to tighten the rows.
        return (float) Math.ceil(m.descent - m.ascent) - 2;
    }

    public float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }
	
	public Paint getTitlePaint() {
		return titlePaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// chartBounds is reset to the full drawing rect on every frame. This undoes the
		// bottom-edge changes drawLabels made in the previous draw.
		this.getDrawingRect(chartBounds);
		canvas.drawRect(chartBounds, backgroundPaint);//首先绘制透明背景
		
		if (dataPoints != null) {
			// drawLabels must run before the graph size is measured, because it shrinks
			// chartBounds.bottom.
			if (labels != null) drawLabels(canvas);
			int graphHeight = chartBounds.bottom - chartBounds.top;
			int graphWidth = chartBounds.right - chartBounds.left;
			// Points are recomputed every frame from the current bounds, so a resize needs no
			// extra step.
			computePoints(graphWidth, graphHeight);
			// The grid uses the same graphWidth as computePoints, so its columns line up with the
			// label columns.
			if (labels != null) drawGrid(canvas, graphWidth);
			if (title != null) {
				drawTitle(canvas);
			}
			//这个函数，才是画曲线的函数
			drawBezierCurve(screenPoints, canvas, curvePaint);
			
		}
	}
	
	public void setDefaultPaint(Paint defaultPaint) {
		this.defaultPaint = defaultPaint;
	}

	public void setBackgroundPaint(Paint backgroundPaint) {
		this.backgroundPaint = backgroundPaint;
	}

	public void setCurvePaint(Paint curvePaint) {
		this.curvePaint = curvePaint;
	}

	public void setGridPaint(Paint girdPaint) {
		this.gridPaint = girdPaint;
	}

	public void setLabelPaint( Paint labelPaint) {
		this.labelPaint = labelPaint;
	}
	
	public void setTitlePaint(Paint titlePaint) {
		this.titlePaint = titlePaint;
	}

	/**
	 * A plain mutable x/y pair. The same type holds data coordinates in dataPoints and pixel
	 * coordinates in screenPoints.
	 */
	public static class ChartPoint {

		public float x;
		public float y;
		
		public ChartPoint(float inx, float iny) {
			x = inx;
			y = iny;
		}
		
		public ChartPoint() {
		}
		
		@Override
		public String toString() {
			return "(" + x +", " + y + ")";
		}
		
		public static final Comparator<ChartPoint> BY_X = new ChartPointComparator();
	}
	
}
