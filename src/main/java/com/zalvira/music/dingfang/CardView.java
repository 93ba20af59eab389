/*
 * A card-shaped FrameLayout that inflates an image with a dim overlay on top and stretches that
 * layout over itself. Callers can swap the image, darken it through the overlay's alpha, and
 * attach any object to the card. Every constructor ends in init(), so the child views exist before
 * any setter can run.
 */
package com.zalvira.music.dingfang;


import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvira.music.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardView extends FrameLayout {
  private Context context;
  private Object data;
  private ImageView imageView;
  private View view;
  private View dimView;
  public CardView(Context context) {
    super(context);
    this.context = context;
    init();
  }
  public CardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }
  public CardView(Context context, AttributeSet attrs,
                  int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }
  /**
   * The layout is inflated with a null root, so its own layout params are dropped, and addView
   * with -1, -1 (MATCH_PARENT) then fills the card. The overlay starts at alpha 0, fully
   * transparent, and both children get hardware layers so that alpha changes redraw from the
   * cached layer.
   */
  private void init() {
    view = View.inflate(context, R.layout.cardview, null);
    imageView = (ImageView) view.findViewById(R.id.imageview);
    dimView = view.findViewById(R.id.v_dim);
    dimView.setAlpha(0f);
    imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    dimView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    addView(view,-1, -1);
  }
  public Object getCustomData() {
    return data;
  }
  public ImageView getImageView() {
    return imageView;
  }
  public void setCustomData(Object data) {
    this.data = data;
  }
  /**
   * Values follow View.setAlpha, so 0 leaves the image untouched and 1 covers it completely with
   * the overlay.
   */
  public void setDim(float alpha) {
    dimView.setAlpha(alpha);
  }
  public void setImage(String url) {
    ImageLoader.getInstance().displayImage(url, imageView);
  }
  public void setImage(String url, DisplayImageOptions options) {
    ImageLoader.getInstance().displayImage(url, imageView, options);
  }
  public void setImage(int resId) {
    imageView.setImageResource(resId);
  }
}
