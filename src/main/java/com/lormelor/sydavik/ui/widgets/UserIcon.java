/*
 * Square image view that draws only its own sourceBitmap, cropped to a circle or a rounded
 * rectangle, instead of ImageView's drawable. The image comes from the style attributes or from
 * any of the setters, and each setter replaces sourceBitmap and redraws. onMeasure stores the raw
 * specification sizes, which onDraw uses to size the circle and the rounded-rectangle canvas.
 */
package com.lormelor.sydavik.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.zalvira.music.R;
import app.cover2.AudioPlayCoverFragment;

public class UserIcon extends ImageView 
{
	private static final int SHAPE_CIRCLE = 0;
	private static final int SHAPE_ROUND_RECT = 1;
	private int defaultSize;
	private Bitmap sourceBitmap;
	private int shapeMode;


	private int measuredWidth;
	private int measuredHeight;

	// 以下两个构造方法,是在布局文件中使用了该控件.
	public UserIcon(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public UserIcon(Context context) 
	{
		this(context, null);
	}

	// 如果有style,就是在布局文件中使用了该样式,则使用该构造方法;
	public UserIcon(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

		// Attributes are read by their index within CustomImageView: index 1 selects the shape,
		// and index 2 names an image resource that is decoded right away.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomImageView, defStyle, 0);

		int n = a.getIndexCount();

		for (int i = 0; i < n; i++) 
		{
			int attr = a.getIndex(i);
			switch (attr) 
			{
			case 0:

				shapeMode = a.getDimensionPixelSize(attr,

				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

				break;

			case 1:

				shapeMode = a.getInt(attr, 0);

				break;

			case 2:

				int imgResid = a.getResourceId(attr, 0);

				sourceBitmap = BitmapFactory.decodeResource(getResources(),	imgResid);

				break;

			default:
				break;
			}
		}
		a.recycle();
	}

	//测量控件的大小的;   最后生成的是一个正方形;而长度按照比较短的一条边来.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Example: a 200 by 120 specification gives a 120 px square, while measuredWidth and
		// measuredHeight still hold 200 and 120 for onDraw.
		int size = Math.min(measuredHeight, measuredWidth);
		setMeasuredDimension(size, size);
	}

	//按模式对图片进行圆形或圆角矩形裁剪后绘制.
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// super.onDraw is not called, so only sourceBitmap is drawn. Shape values other than 0 and
		// 1 draw nothing, and nothing is drawn until an image is set.
		if (sourceBitmap == null)
		{
			return;
		}
		switch (shapeMode)
		{
		case SHAPE_CIRCLE:

			int size = Math.min(measuredWidth, measuredHeight);
			// Both target sides passed are the square's side, and the result is cropped at that
			// same size and drawn at the top-left corner.
			Bitmap scaledBitmap = AudioPlayCoverFragment.scaleBitmap(sourceBitmap, size, size);
			Bitmap circleBitmap = cropCircle(scaledBitmap, size);
			canvas.drawBitmap(circleBitmap, 0, 0, null);

			break;

		case SHAPE_ROUND_RECT:

			// This path crops the bitmap at its own size with no scaling, and pixels outside the
			// canvas are cut off.
			Bitmap roundRectBitmap = cropRoundRect(sourceBitmap);
			canvas.drawBitmap(roundRectBitmap, 0, 0, null);

			break;

		default:
			break;
		}
	}

	//圆形的裁剪
	private Bitmap cropCircle(Bitmap bitmap, int size)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true); // 抗锯齿
		Bitmap circleBitmap = Bitmap.createBitmap(size, size,

		Bitmap.Config.ARGB_8888);
		// The circle uses integer halves: size 100 gives centre 50,50 and radius 50, and size 101
		// gives the same values, which leaves the last row and column transparent.
		Canvas circleCanvas = new Canvas(circleBitmap);
		// 根据图片大小画一个圆
		circleCanvas.drawCircle(size / 2, size / 2, size / 2, paint);
		// SRC_IN:取两层图像的交集部分(在目的图像区域显示源图像);只显示上层图像与下层图像重叠的部分
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		circleCanvas.drawBitmap(bitmap, 0, 0, paint);
		return circleBitmap;
	}

	private Bitmap cropRoundRect(Bitmap bitmap)
	{

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The canvas uses the raw specification sizes from onMeasure, not the square side, while
		// the rounded mask covers the bitmap's own width and height with 50 px corner radii.
		// Anything outside the mask or the canvas stays transparent.
		Bitmap roundRectBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight,Bitmap.Config.ARGB_8888);
		Canvas roundCanvas = new Canvas(roundRectBitmap);
		// 设置了绘制圆角矩形区域
		roundCanvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(),

				bitmap.getHeight()), 50, 50, paint); // 绘制圆角矩形区域
		// SRC_IN:取两层图像的交集部分(在目的图像区域显示源图像);只显示上层图像与下层图像重叠的部分
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		roundCanvas.drawBitmap(bitmap, 0, 0, paint);
		return roundRectBitmap;
	}

	public void setBitmapResource(int resId) 
	{
		sourceBitmap = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	public void setBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
		invalidate();
	}

	@Override
	public void setImageResource(int resId) 
	{
		// Like setImageBitmap and setImageDrawable, this override does not call the superclass, so
		// getDrawable still returns whatever ImageView held before; only sourceBitmap changes.
		sourceBitmap = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		sourceBitmap = bm;
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) 
	{
		// Only a BitmapDrawable supplies an image; null or any other type clears it.
		sourceBitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		invalidate();
	}

}
