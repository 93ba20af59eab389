/*
 * Feeds a ViewPager with image cards drawn from a list of CardUIBean items, reporting an
 * effectively endless page count and wrapping each page position onto that list. instantiateItem
 * takes a card, tags it with its position, records it in activeViews and binds content.
 * destroyItem hands the card back and drops it from activeViews. setContentData replaces the list
 * and rebinds every attached card by its tag, so the data can arrive after pages already exist.
 * Clicks go through cardClickListener, which is read at click time.
 */
package app.tidal.ui;

import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.CardView;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter {
    public List<CardView> cardPool;
    /**
     * Fraction of the pager width given to a normal page; the two edge pages split what is left.
     */
    public float pageScale = 0.65f;
    public Context context;
    public View.OnClickListener cardClickListener;
    public List<CardUIBean> contentItems;
    /**
     * Cards currently attached to the pager; every access locks on the adapter because
     * setContentData walks this list.
     */
    public List<View> activeViews = new ArrayList<>();
    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    public CardPagerAdapter(Context context, View.OnClickListener cardClickListener) {
        this.context = context;
        this.cardClickListener = cardClickListener;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager keep scrolling without an end; the content index is
        // wrapped with a modulo instead.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public float getPageWidth(int position) {
        // Positions 0 and 4 each take (1 - 0.65) * 0.5 = 0.175 of the width, so they peek out
        // beside the 0.65-wide pages.
        return (position == 0 || position == 4)? (1f - pageScale)*0.5f
                                          : pageScale;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardView cardView = getCardView();
        cardView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The tag keeps the page position so setContentData can work out again which item this
        // card shows.
        cardView.setTag(position);
        synchronized (this) {
            activeViews.add(cardView);
        }
        container.addView(cardView);
        setContent(cardView, position);
        // The wrapper reads cardClickListener on each click, so a listener set later through
        // setOnCardClickListener still reaches cards that were already built.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onClick(v);
                }
            }
        });
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        CardView cardView = (CardView) object;
        putCardView(cardView);
        container.removeView(cardView);
        synchronized (this) {
            activeViews.remove(object);
        }
    }

    public void setContentData(List<CardUIBean> data) {
        contentItems = data;
        synchronized (this) {
            int size = contentItems.size();
            for (View itemView : activeViews) {
                Integer position = (Integer) itemView.getTag();
                if (itemView instanceof CardView && position != null) {
                    // Same mapping as setContent: the item index is (position + 1) modulo the list
                    // size, so position 4 with 3 items shows item 2.
                    CardUIBean item = contentItems.get((position + 1) % size);
                    ((CardView) itemView).setCustomData(item);
                    Glide.with(context)
                            .load(item.getImgUrl())
                            .placeholder(R.drawable.skin_default_album_small)
                            .into(((CardView) itemView).getImageView());
                }
            }
        }
    }

    private void setContent(CardView cardView, int position) {
        // With no list, or an empty one, the card gets the default album image and no data.
        if (contentItems != null && !contentItems.isEmpty()) {
            CardUIBean item = contentItems.get((position + 1) % contentItems.size());
            cardView.setCustomData(item);
            Glide.with(context)
                    .load(item.getImgUrl())
                    .placeholder(R.drawable.icon_loading_default)
                    .into(cardView.getImageView());
        } else {
            cardView.setImage(R.drawable.skin_default_album_small);
        }
    }

    public void setOnCardClickListener(View.OnClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public final CardView getCardView(){
        cardPool = new ArrayList<>();
        if (cardPool.size() == 0) {
            return new CardView(context);
        } else {
            return cardPool.remove(0);
        }
    }
    public final void putCardView(CardView cardView){
        cardPool.add(cardView);
    }
}
