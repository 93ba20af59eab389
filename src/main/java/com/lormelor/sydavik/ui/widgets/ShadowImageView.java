/*
 * Image view that draws a one-pixel stroked rectangle along its drawable's bounds after the normal
 * image, in white unless setStrokeColor changes it. enableShadow adds a black shadow to that
 * stroke. toBitmap is a separate helper that turns any drawable into a bitmap.
 */
package com.lormelor.sydavik.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalvira.music.R;

public class ShadowImageView extends ImageView{
	private int shadowSize;
	private Bitmap cachedBitmap;
	private int borderWidth;
	private Paint shadowPaint = new Paint();
	
	public ShadowImageView(Context context) 
	{
		 this(context, null);
	}
	
	public ShadowImageView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, R.attr.circularImageViewStyle);
	}

	public ShadowImageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.shadowPaint.setAntiAlias(true);  
		this.shadowPaint.setStrokeWidth(1);
		this.shadowPaint.setColor(Color.WHITE);  
		this.shadowPaint.setStyle(Paint.Style.STROKE); 
	}
	
	  public void setShadowSize(int size) 
	  {
		  this.shadowSize = size;
		  requestLayout();
		  invalidate();
	  }

	  public void setStrokeColor(int color) 
	  {
		if(shadowPaint != null)
		  this.shadowPaint.setColor(color);
	    invalidate();
	  }
	  
	  public void enableShadow()
	  {		  
		    // The view gets a software layer so that the shadow layer on the paint is rendered;
		    // the change appears at the next draw.
		    this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.shadowPaint);  
		    this.shadowPaint.setShadowLayer(3, 1, 1, Color.BLACK);  
	  }
	  
	  @Override
	  public void onDraw(Canvas canvas) 
	  {	
		  super.onDraw(canvas);
		  Drawable d = this.getDrawable();
		  if (d == null)
			  return;
		  // A copy is shrunk so the drawable keeps its own bounds. One pixel comes off the right
		  // and bottom, so a 100 by 100 drawable gets a rectangle from 0,0 to 99,99 that stays
		  // inside it.
		  Rect t = new Rect(d.getBounds());
		  t.bottom -= 1;
		  t.right -=1;
		  canvas.drawRect(t, this.shadowPaint);
	  }
	  
	  public Bitmap toBitmap(Drawable drawable) 
	  {  
		  if(drawable == null)
		  {
		        return null;  
		  }
		  else if (drawable instanceof BitmapDrawable)
		  {  
		        // The drawable's own bitmap is returned, so changes to it also affect the
		        // drawable.
		        return ((BitmapDrawable) drawable).getBitmap();  
		  }  
		  
		  // Other drawables are rendered at their intrinsic size. setBounds below changes the
		  // drawable's bounds as a side effect, and a drawable with no intrinsic size, reported as
		  // -1, makes createBitmap throw.
		  Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);  
		  Canvas canvas = new Canvas(bitmap);  
		  drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());  
		  drawable.draw(canvas);  

		  return bitmap;  
	  }  

}
