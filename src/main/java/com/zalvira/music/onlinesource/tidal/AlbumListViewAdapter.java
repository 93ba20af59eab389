/*
 * Turns a list of card groups into ListView rows, each showing an optional group title and up to
 * three cards with a name and an image. setDatas copies the groups into the adapter's own list and
 * asks the ListView to redraw. getView then binds one row at a time, reusing inflated rows through
 * a ViewHolder kept in the view's tag. Clicks on a card slot or on the title bar go through a
 * per-row MyOnClickListener to the single AlbumClickListener set by setAlbumClickListener; while
 * none is set, clicks do nothing.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.tidal.uibean.CardGroupUIBean;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumListViewAdapter extends BaseAdapter{
	private Context mContext;
	private AlbumClickListener mAlbumClickListener;
	/**
	 * The adapter owns this list: setDatas copies into it instead of keeping the caller's list, so
	 * later changes to that list don't show until setDatas is called again.
	 */
	private List<CardGroupUIBean> menuList = new ArrayList<CardGroupUIBean>();
    public AlbumListViewAdapter(Context context) {
        mContext = context;
    }
    /**
     * A null list leaves the adapter empty (count 0) instead of failing; notifyDataSetChanged
     * makes the ListView call getCount and getView again.
     */
    public void setDatas(List<CardGroupUIBean> list){
        menuList.clear();
        if(list != null) {
            menuList.addAll(list);
        }
        notifyDataSetChanged();
    }
	/**
	 * There is one row per group, not per card: a group of five cards still takes one row and
	 * shows only its first three.
	 */
	public int getCount() {
		if (menuList != null) {
			return menuList.size();
		}
		else
			return 0;
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
    /**
     * Holds the listener that initListener made last. Each bound row keeps its own instance
     * through its views, so this field is overwritten on every getView.
     */
    private MyOnClickListener myListener;
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
    	//convertView为空时创建新的视图
    	if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dingfan_online_homepage_lv_item, null);
			viewHolder = new ViewHolder();
			viewHolder.online_homepage_lv_item_titletv = (TextView) convertView.findViewById(R.id.online_homepage_lv_item_titletv);
			viewHolder.online_homepage_lv_item_nametv1 = (TextView) convertView.findViewById(R.id.online_homepage_lv_item_nametv1);
			viewHolder.online_homepage_lv_item_nametv2 = (TextView) convertView.findViewById(R.id.online_homepage_lv_item_nametv2);
			viewHolder.online_homepage_lv_item_nametv3 = (TextView) convertView.findViewById(R.id.online_homepage_lv_item_nametv3);
			viewHolder.online_homepage_lv_item_numtv1 = (TextView) convertView.findViewById(R.id.online_homepage_lv_item_numtv1);
			viewHolder.online_homepage_lv_item_numtv2 = (TextView) convertView.findViewById(R.id.online_homepage_lv_item_numtv2);
			viewHolder.online_homepage_lv_item_numtv3 = (TextView) convertView.findViewById(R.id.online_homepage_lv_item_numtv3);
			viewHolder.online_homepage_lv_item_pictureiv1 = (ImageView) convertView.findViewById(R.id.online_homepage_lv_item_pictureiv1);
			viewHolder.online_homepage_lv_item_pictureiv2 = (ImageView) convertView.findViewById(R.id.online_homepage_lv_item_pictureiv2);
			viewHolder.online_homepage_lv_item_pictureiv3 = (ImageView) convertView.findViewById(R.id.online_homepage_lv_item_pictureiv3);
			viewHolder.online_homepage_lv_item_ll1 = (LinearLayout) convertView.findViewById(R.id.online_homepage_lv_item_ll1);
			viewHolder.online_homepage_lv_item_ll2 = (LinearLayout) convertView.findViewById(R.id.online_homepage_lv_item_ll2);
			viewHolder.online_homepage_lv_item_ll3 = (LinearLayout) convertView.findViewById(R.id.online_homepage_lv_item_ll3);
			viewHolder.online_homepage_lv_item_title_rl = (RelativeLayout) convertView.findViewById(R.id.online_homepage_lv_item_title_rl);
			viewHolder.online_homepage_iv_arrow = (ImageView) convertView.findViewById(R.id.online_homepage_iv_arrow);
			//记录需要的控件
			convertView.setTag(viewHolder);
		}
    	//convertView不为空时直接复用
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(menuList != null) {
			// The card list is used without a null check, so getCardUIBeanList must return a list,
			// possibly an empty one.
			List<CardUIBean> mSlideShowContentList = menuList.get(position).getCardUIBeanList();
			// A group with no cards is bound like any other, with its image slots cleared first.
			if(mSlideShowContentList.size() == 0) {
				Glide.clear(viewHolder.online_homepage_lv_item_pictureiv1);
				Glide.clear(viewHolder.online_homepage_lv_item_pictureiv2);
				Glide.clear(viewHolder.online_homepage_lv_item_pictureiv3);
			}
			//为控件赋值
			if(menuList.get(position).getCardGroupName().equals("null")){
				viewHolder.online_homepage_lv_item_title_rl.setVisibility(View.GONE);
			}else {
				viewHolder.online_homepage_lv_item_title_rl.setVisibility(View.VISIBLE);
				viewHolder.online_homepage_lv_item_titletv.setText("" + menuList.get(position).getCardGroupName());
			}
			// Slot k shows card k only when the group has more than k cards; with two cards, for
			// example, slot 3 gets an empty string. The "" + prefix turns a null name into the
			// text "null".
			viewHolder.online_homepage_lv_item_nametv1.setText(mSlideShowContentList.size()>0?""+mSlideShowContentList.get(0).getPrimaryName():"");
			viewHolder.online_homepage_lv_item_nametv2.setText(mSlideShowContentList.size()>1?""+mSlideShowContentList.get(1).getPrimaryName():"");
			viewHolder.online_homepage_lv_item_nametv3.setText(mSlideShowContentList.size()>2?""+mSlideShowContentList.get(2).getPrimaryName():"");
			if (mSlideShowContentList.size()>0)
				downLoadImage(mSlideShowContentList.get(0).getImgUrl(), viewHolder.online_homepage_lv_item_pictureiv1);
			if (mSlideShowContentList.size()>1)
				downLoadImage(mSlideShowContentList.get(1).getImgUrl(), viewHolder.online_homepage_lv_item_pictureiv2);
			if (mSlideShowContentList.size()>2)
				downLoadImage(mSlideShowContentList.get(2).getImgUrl(), viewHolder.online_homepage_lv_item_pictureiv3);
			// The count labels are hidden for every row, whatever the card data.
			viewHolder.online_homepage_lv_item_numtv1.setVisibility(View.GONE);
			viewHolder.online_homepage_lv_item_numtv2.setVisibility(View.GONE);
			viewHolder.online_homepage_lv_item_numtv3.setVisibility(View.GONE);

			//设置控件监听
			initListener(viewHolder, mSlideShowContentList, position);
		}
		return convertView;
	}

    //设置控件监听
    private void initListener(ViewHolder viewHolder, List<CardUIBean> mSlideShowContentList, int position) {
        // Each bind makes a fresh listener that captures this row's card list and position, so a
        // recycled row never fires clicks for the group it showed before. One instance serves all
        // four clickable views and tells them apart by view id.
        myListener = new MyOnClickListener(mSlideShowContentList, position);
        viewHolder.online_homepage_lv_item_ll1.setOnClickListener(myListener);
        viewHolder.online_homepage_lv_item_ll2.setOnClickListener(myListener);
        viewHolder.online_homepage_lv_item_ll3.setOnClickListener(myListener);
		viewHolder.online_homepage_lv_item_title_rl.setOnClickListener(myListener);
    }

	//图片加载函数
	private void downLoadImage(String url,ImageView imageView) {

		// Loading is asynchronous: this returns at once, and Glide shows the placeholder drawable
		// in the view until the decoded bitmap is set.
		Glide.with(mContext)

				.load(url)// 要加载图片的url

				.asBitmap()

				.placeholder(R.drawable.skin_default_artist_small)

				// 占位图

				.into(imageView);// 这个表示请求成功后放入的imageview
	}

    /**
     * This may be left unset; every click path checks it for null before calling it.
     */
    public void setAlbumClickListener(AlbumClickListener mAlbumClickListener){
        this.mAlbumClickListener = mAlbumClickListener;
    }
    /**
     * onClick receives the card behind a tapped slot, and onClickTitle receives the whole group
     * whose title bar was tapped.
     */
    public interface AlbumClickListener{
        public void onClick(CardUIBean albumItemBean);
		public void onClickTitle(CardGroupUIBean cardGroupUIBean);
    }



	/**
	 * Caches the row's child views in the row's tag, so a reused row skips the findViewById
	 * lookups.
	 */
	class ViewHolder{
    	TextView online_homepage_lv_item_titletv;
    	TextView online_homepage_lv_item_nametv1;
    	TextView online_homepage_lv_item_nametv2;
    	TextView online_homepage_lv_item_nametv3;
    	ImageView online_homepage_lv_item_pictureiv1;
    	ImageView online_homepage_lv_item_pictureiv2;
    	ImageView online_homepage_lv_item_pictureiv3;
    	TextView online_homepage_lv_item_numtv1;
    	TextView online_homepage_lv_item_numtv2;
    	TextView online_homepage_lv_item_numtv3;
    	LinearLayout online_homepage_lv_item_ll1;
		LinearLayout online_homepage_lv_item_ll2;
		LinearLayout online_homepage_lv_item_ll3;
		RelativeLayout online_homepage_lv_item_title_rl;
		ImageView online_homepage_iv_arrow;
    }
    public class MyOnClickListener implements View.OnClickListener{
    	/**
    	 * This is the same list object the group returned at bind time, and its size is read again
    	 * at click time.
    	 */
    	List<CardUIBean> sliderContentList;
		private int position;
    	public  MyOnClickListener(List<CardUIBean> mSlideShowContentList, int position){
    		sliderContentList=mSlideShowContentList;
			this.position = position;
    	}
		@Override
		public void onClick(View v) {
			// Each card case checks the list size first, so tapping an empty slot does nothing;
			// slot 3 in a group of two cards is one example.
			switch (v.getId()) {
				case R.id.online_homepage_lv_item_ll1:
					//跳转到对应专辑内容
					if(sliderContentList.size()>0&&mAlbumClickListener!=null) {
						mAlbumClickListener.onClick(sliderContentList.get(0));
					}
					break;

				case R.id.online_homepage_lv_item_ll2:
					//跳转到对应专辑内容
					if(sliderContentList.size()>1&&mAlbumClickListener!=null) {
						mAlbumClickListener.onClick(sliderContentList.get(1));
					}
					break;
				case R.id.online_homepage_lv_item_ll3:
					//跳转到对应专辑内容
					if(sliderContentList.size()>2&&mAlbumClickListener!=null) {
						mAlbumClickListener.onClick(sliderContentList.get(2));
					}
					break;
				case R.id.online_homepage_lv_item_title_rl:
					//跳转更多页面
					if(mAlbumClickListener!=null){
						// Unlike the card cases, the group is looked up in the adapter's current
						// menuList by the stored position, not taken from captured state.
						mAlbumClickListener.onClickTitle(menuList.get(position));
					}
					break;
			}
		}
    }
}
