/*
 * Shows content items as cards in a pager that reports an effectively endless page count, so a
 * card's data is picked by taking its page position modulo the data size. instantiateItem builds
 * each card, tags it with its position and records it in activeViews; destroyItem removes it
 * again. setContentData walks the active cards and rebinds each one from its stored tag. This lets
 * cards already on screen pick up new data without being rebuilt. Access to activeViews is
 * synchronized on the adapter.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.CardView;

import com.bumptech.glide.Glide;
import app.music.core.online.tidal.CardClickListener;
import app.music.core.online.tidal.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

public class BeautyPagerAdapter extends PagerAdapter {
	public Context context;
	public List<CardView> recycledCards;
	public List<View> activeViews = new ArrayList<>();
	public float pageScale = 0.65f;
	public List<ContentItem> contentData;
	public View.OnClickListener cardClickListener;

	public BeautyPagerAdapter(Context context, View.OnClickListener cardClickListener) {
		this.context = context;
		this.cardClickListener = cardClickListener;
	}

	public BeautyPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages make the pager behave as an endless loop; positions are folded
		// back into the data by the modulo in instantiateItem and setContentData.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the card itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	private CardView getCardView() {
		recycledCards = new ArrayList<>();
		if (recycledCards == null || recycledCards.size() == 0) {
			return new CardView(context);
		}
		return recycledCards.remove(0);
	}

	private void putCardView(CardView view) {
		recycledCards.add(view);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		putCardView((CardView) object);
		container.removeView((View) object);
		synchronized (this) {
			activeViews.remove(object);
		}
	}

	@Override
	public float getPageWidth(int position) {
		// Positions 0 and 4 are narrow edge pages of (1 - 0.65) * 0.5 = 0.175 of the pager width;
		// every other page takes 0.65.
		return (position == 0 || position == 4) ?
				(1 - pageScale) * 0.5f:
				pageScale;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CardView card = getCardView();
		ImageView coverImageView = card.getImageView();

		coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		card.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// The position tag is what setContentData reads later to recompute which item this card
		// shows.
		card.setTag(position);

		synchronized (this) {
			activeViews.add(card);
		}

		container.addView(card);

		if (contentData != null && !contentData.isEmpty()) {
			// The index is shifted by one before wrapping: with 3 items, position 5 gives (5 + 1)
			// % 3 = 0.
			int index = (position + 1) % contentData.size();
			ContentItem itemData = contentData.get(index);
			card.setCustomData(itemData);
			Glide.with(context)
					.load(itemData.getImageUrl())
					.asBitmap()
					.placeholder(R.drawable.skin_default_artist_small)
					.into(card.getImageView());
		} else {
			card.setImage(R.drawable.skin_default_album_small);
		}

		card.setOnClickListener(new CardClickListener(BeautyPagerAdapter.this));
		return card;
	}

	public void setContentData(List<ContentItem> contentData) {
		this.contentData = contentData;
		synchronized (this) {
			// Expects a non-null, non-empty list, because its size is the modulo divisor below.
			int realSize = this.contentData.size();
			for (View child: activeViews) {
				Integer tag = (Integer) child.getTag();
				// Only cards that carry a position tag are rebound; other children are skipped.
				if (child instanceof CardView && tag != null) {
					int index = (tag + 1) % realSize;
					ContentItem item = this.contentData.get(index);
					((CardView) child).setCustomData(item);
					Glide.with(context)
							.load(item.getImageUrl())
							.placeholder(R.drawable.skin_default_album_small)
							.into(((CardView) child).getImageView());
				}
			}
		}
	}

	public void setOnCardClickListener(View.OnClickListener listener) {
		this.cardClickListener = listener;
	}

}
