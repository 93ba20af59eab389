/*
 * Lets the user pick which coupons apply to which goods of a download order. A sticky ResultEvent
 * delivers a JSON array of coupons, each with its list of goods, and onEvent turns these into
 * CouponGroup rows for an expandable list. In that list each coupon is a group and its goods are
 * the children. The current picks live in selectedCoupons, a list of HibyPayTool.CheckCoupon
 * entries read from HibyPayTool when the view is built. The two click listeners edit that list,
 * and the adapter redraws checkboxes and prices from it. The confirm button is the only path here
 * that passes the list back to HibyPayTool before finishing.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.online.sony.CouponBean;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import events.ResultEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zalvira.music.R;

/**
 * Implements View.OnClickListener so that one onClick handles both the confirm button and the back
 * button.
 */
public class SonyOrderCouponMallActivity extends BaseActivity implements View.OnClickListener{

    public static final Logger LOGGER = Logger.getLogger(SonyOrderCouponMallActivity.class);
    public static final String TAG                   = "SonyOrderCouponMall";
    public               CouponAdapter adapter;
    public               Button        confirmButton;
    /**
     * Rebuilt by each coupon-list event and indexed by the group positions the list reports; it
     * stays null until that event arrives.
     */
    public               List<CouponGroup> couponGroups;
    public               ExpandableListView expandableList;
    public               Context context;
    public               ResultEvent event;
    /**
     * Shared by both click listeners and both row builders. Each entry records a coupon together
     * with the child position and the group position it was applied to.
     */
    public               List<HibyPayTool.CheckCoupon> selectedCoupons;
    public ImageButton backButton;
    public TextView    titleView;

    /**
     * Glide shows the small default album art in the row's ImageView until the image at the url
     * has loaded.
     */
    private void downLoadImage(String url, ImageView imageView) {
        Glide.with(this).load(url).placeholder(R.drawable.skin_default_album_small).into(imageView);
    }

    private void initListener() {
        this.backButton.setOnClickListener(this);
        // Apart from the back-button listener, the only setup done here is centring the title.
        updateDatas();
    }

    private void initView() {
        setContentView(R.layout.sony_activity_order_coupon_layout);
        ((SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_framelayout)).setOnSlidingFinish(slidingFinished -> finish());
        this.expandableList = (ExpandableListView) findViewById(R.id.singerclassify_lv);
        this.titleView = (TextView) findViewById(R.id.tv_nav_title);
        this.titleView.setText("可用优惠劵");
        this.backButton = (ImageButton) findViewById(R.id.imgb_nav_back);
        this.adapter = new CouponAdapter();
        this.expandableList.setAdapter(this.adapter);
        this.confirmButton = (Button) findViewById(R.id.btn_ensure);
        this.confirmButton.setOnClickListener(this);
        // Passing null removes the default expand/collapse arrow from the group rows.
        this.expandableList.setGroupIndicator(null);
        this.selectedCoupons = HibyPayTool.getInstance().getSonyDownloadCoupon();
        this.expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                CouponBean coupon = ((CouponGroup) SonyOrderCouponMallActivity.this.couponGroups.get(groupPosition)).getCoupon();
                boolean notSelected = true;
                boolean addCoupon = false;
                int index = 0;
                // First pass: look for an entry already placed on the tapped child position.
                // Entries are matched by child position only, whichever group they came from.
                while (true) {
                    if (index >= SonyOrderCouponMallActivity.this.selectedCoupons.size()) {
                        break;
                    }
                    HibyPayTool.CheckCoupon checkCoupon = (HibyPayTool.CheckCoupon) SonyOrderCouponMallActivity.this.selectedCoupons.get(index);
                    if (checkCoupon.getChildPost() == childPosition) {
                        // The child already has a coupon: deselect it if it is this one, otherwise refuse
                        if (coupon.getId() == ((HibyPayTool.CheckCoupon) SonyOrderCouponMallActivity.this.selectedCoupons.get(index)).getCouponBean().getId()) {
                            // Removing this entry deselects the coupon. The loop breaks right
                            // after, so no index is read after the list shifts.
                            SonyOrderCouponMallActivity.this.selectedCoupons.remove(index);
                        } else {
                            ToastTool.showToast(SonyOrderCouponMallActivity.this, "已使用其他优惠劵");
                        }
                        notSelected = false;
                        break;
                    } else {
                        index++;
                    }
                }
                // Trace: the list holds (coupon 7, child 2, group 0). Tapping group 0 child 3
                // finds no entry for child 3, so this branch removes coupon 7 from child 2, and
                // then (7, 3, 0) is added. The coupon moves instead of being duplicated.
                if (notSelected) {
                    // A coupon applies to one child only, so drop its use on any other child
                    int otherIndex = 0;
                    while (true) {
                        if (otherIndex >= SonyOrderCouponMallActivity.this.selectedCoupons.size()) {
                            break;
                        }
                        HibyPayTool.CheckCoupon checkCoupon2 = (HibyPayTool.CheckCoupon) SonyOrderCouponMallActivity.this.selectedCoupons.get(otherIndex);
                        // Only the first matching use on another child is removed, then the scan
                        // stops.
                        if (checkCoupon2.getCouponBean().getId() == coupon.getId() && checkCoupon2.getChildPost() != childPosition) {
                            SonyOrderCouponMallActivity.this.selectedCoupons.remove(otherIndex);
                            break;
                        }
                        otherIndex++;
                    }
                    addCoupon = true;
                }
                if (addCoupon) {
                    // The new entry takes the coupon of the tapped group, together with both
                    // positions.
                    SonyOrderCouponMallActivity.this.selectedCoupons.add(new HibyPayTool.CheckCoupon(((CouponGroup) SonyOrderCouponMallActivity.this.couponGroups.get(groupPosition)).getCoupon(), childPosition, groupPosition));
                }
                // The redraw lets getChildView and getGroupView pick up the changed selection.
                SonyOrderCouponMallActivity.this.adapter.notifyDataSetChanged();
                return true;
            }
        });
        this.expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Reads the checkbox drawn by getGroupView; it is checked when any selected entry
                // belongs to this group. An unchecked group only triggers a redraw.
                if (((CheckBox) view.findViewById(R.id.coupon_checkbox)).isChecked()) {
                    for (int index = 0; index < SonyOrderCouponMallActivity.this.selectedCoupons.size(); index++) {
                        if (((HibyPayTool.CheckCoupon) SonyOrderCouponMallActivity.this.selectedCoupons.get(index)).getGroupPost() == groupPosition) {
                            SonyOrderCouponMallActivity.this.selectedCoupons.remove(index);
                            // Steps back after a removal so that the element shifted into this
                            // index is also checked.
                            index--;
                        }
                    }
                }
                SonyOrderCouponMallActivity.this.adapter.notifyDataSetChanged();
                // Returning true consumes the click, so tapping a group neither collapses nor
                // expands it, and groups stay as updateGroups expanded them.
                return true;
            }
        });
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateDatas() {
        this.titleView.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View view) {
        // When Util.checkExtraClick() returns true, the click is ignored entirely.
        if (!Util.checkExtraClick()) {
            switch (view.getId()) {
                case R.id.btn_ensure:
                    // Stores the edited selection in the HibyPayTool singleton, where the order
                    // flow can read it, before closing.
                    HibyPayTool.getInstance().setSonyDownloadCoupon(this.selectedCoupons);
                    finish();
                    return;
                case R.id.imgb_nav_back:
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        // initView must run before registerEventBus. The sticky event is delivered on register,
        // and onEvent needs the adapter and the list view to exist.
        initView();
        initListener();
        NetStatus.networkStatusOK(this);
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        unregisterEventBus();
    }

    /**
     * Sticky, so a coupon list posted before this activity registered is still delivered, on the
     * main thread because it updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ResultEvent resultEvent) {
        this.event = resultEvent;
        // Events of other types are ignored but are still removed as sticky below.
        if (resultEvent.getType() == ResultEvent.TYPE_COUPON_LIST) {
            JSONArray jSONArray = (JSONArray) resultEvent.getData();
            this.couponGroups = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // Each element needs a "coupon" string, parsed by fastjson into a CouponBean,
                    // and a "goodList" array. If either is missing, the JSONException skips that
                    // element only.
                    CouponGroup couponGroup = new CouponGroup(JSON.parseObject(jSONObject.getString("coupon"), CouponBean.class), jSONObject.getJSONArray("goodList"));
                    this.couponGroups.add(couponGroup);
                    // Runs once per parsed element. Each call replaces the adapter's groups with
                    // everything parsed so far and expands them again.
                    this.adapter.updateGroups(this.couponGroups);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        // Removing the sticky event keeps the same list from being delivered again on a later
        // register.
        EventBus.getDefault().removeStickyEvent(resultEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows from the current selectedCoupons whenever the activity becomes visible
        // again.
        this.adapter.notifyDataSetChanged();
    }

    public class CouponAdapter extends BaseExpandableListAdapter {
        public List<CouponGroup> groups = new ArrayList<>();

        public CouponAdapter() {
        }

        /**
         * Copies the items into the adapter's own list, so later reassignment of couponGroups does
         * not change what is shown until the next call.
         */
        public void updateGroups(List<CouponGroup> list) {
            this.groups.clear();
            this.groups.addAll(list);
            notifyDataSetChanged();
            for (int i = 0; i < list.size(); i++) {
                // Every group is expanded so that all goods are visible; group clicks never
                // collapse them.
                SonyOrderCouponMallActivity.this.expandableList.expandGroup(i);
            }
        }

        public Object getChild(int groupPosition, int childPosition) {
            // Returns null when the index is out of range for the group's goods array.
            return SonyOrderCouponMallActivity.this.getJsonObjectAt(this.groups.get(groupPosition).getGoodList(), childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions, which hasStableIds below reports as stable.
            return (long) childPosition;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            ChildViewHolder childViewHolder;
            // A new row is inflated only when no view is recycled; the holder cached in the tag
            // avoids repeated findViewById calls.
            if (view == null) {
                view = View.inflate(SonyOrderCouponMallActivity.this.context, R.layout.sony_conpon_track_item, (ViewGroup) null);
                childViewHolder = new ChildViewHolder();
                childViewHolder.icon = (ImageView) view.findViewById(R.id.list_image);
                childViewHolder.nameView = (TextView) view.findViewById(R.id.list_name);
                childViewHolder.artistView = (TextView) view.findViewById(R.id.list_artist);
                childViewHolder.originalPriceView = (TextView) view.findViewById(R.id.list_old_price);
                childViewHolder.priceView = (TextView) view.findViewById(R.id.list_new_price);
                childViewHolder.checkBox = (CheckBox) view.findViewById(R.id.list_checkbox);
                view.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) view.getTag();
            }
            CouponGroup couponGroup = this.groups.get(groupPosition);
            JSONObject readJsonObject = SonyOrderCouponMallActivity.this.getJsonObjectAt(couponGroup.getGoodList(), childPosition);
            CouponBean couponBean = couponGroup.getCoupon();
            // A child that already carries a coupon from another group cannot be selected here
            boolean selectable = true;
            boolean checked = false;
            // Scans every entry for this child position. A match in the same group checks the box.
            // A match in any other group makes the row unselectable: greyed text and a hidden
            // checkbox.
            for (int index = 0; index < SonyOrderCouponMallActivity.this.selectedCoupons.size(); index++) {
                HibyPayTool.CheckCoupon checkCoupon = (HibyPayTool.CheckCoupon) SonyOrderCouponMallActivity.this.selectedCoupons.get(index);
                if (checkCoupon.getChildPost() == childPosition) {
                    if (checkCoupon.getGroupPost() == groupPosition) {
                        checked = true;
                    } else {
                        selectable = false;
                    }
                }
            }
            // An INVISIBLE checkbox still takes its space, so rows stay aligned
            childViewHolder.checkBox.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
            String iconUrl = "";
            childViewHolder.checkBox.setChecked(checked);
            // The coupon decides the shape of the goods JSON. A music id, or type "T", reads
            // "icon" directly. An album id, or type "A", reads the "icons" string as JSON and
            // takes its "normal" field. Any other coupon leaves iconUrl empty.
            if (couponBean.getMusicId() != 0) {
                iconUrl = SonyOrderCouponMallActivity.this.getJsonString(readJsonObject, "icon");
            } else if (couponBean.getAlbumId() != 0) {
                iconUrl = SonyOrderCouponMallActivity.this.parseStringField(SonyOrderCouponMallActivity.this.getJsonString(readJsonObject, "icons"), "normal");
            } else if (couponBean.getType().equals("T")) {
                iconUrl = SonyOrderCouponMallActivity.this.getJsonString(readJsonObject, "icon");
            } else if (couponBean.getType().equals("A")) {
                iconUrl = SonyOrderCouponMallActivity.this.parseStringField(SonyOrderCouponMallActivity.this.getJsonString(readJsonObject, "icons"), "normal");
            }
            SonyOrderCouponMallActivity.this.downLoadImage(iconUrl, childViewHolder.icon);
            // Unselectable rows use the secondary text colour for name, artist and price.
            childViewHolder.nameView.setTextColor(selectable ? SonyOrderCouponMallActivity.this.getResources().getColor(R.color.item_primary_text) : SonyOrderCouponMallActivity.this.getResources().getColor(R.color.item_secondary_text));
            childViewHolder.artistView.setTextColor(selectable ? SonyOrderCouponMallActivity.this.getResources().getColor(R.color.item_primary_text) : SonyOrderCouponMallActivity.this.getResources().getColor(R.color.item_secondary_text));
            childViewHolder.priceView.setTextColor(selectable ? SonyOrderCouponMallActivity.this.getResources().getColor(R.color.item_primary_text) : SonyOrderCouponMallActivity.this.getResources().getColor(R.color.item_secondary_text));
            childViewHolder.nameView.setText(SonyOrderCouponMallActivity.this.getJsonString(readJsonObject, "name"));
            childViewHolder.artistView.setText(SonyOrderCouponMallActivity.this.getJsonString(readJsonObject, "artist"));
            if (checked) {
                childViewHolder.originalPriceView.setVisibility(View.VISIBLE);
                // The original price shows as crossed out.
                // setFlags replaces the other paint flags
                childViewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                TextView textView = childViewHolder.originalPriceView;
                StringBuilder sb = new StringBuilder();
                sb.append("¥");
                sb.append(SonyOrderCouponMallActivity.this.getJsonString(readJsonObject, "price"));
                textView.setText(sb.toString());
                TextView textView2 = childViewHolder.priceView;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("¥");
                // The discount is a percentage: a price of 20.0 with discount 80 gives 20.0 * 80 /
                // 100.0 = 16.0, shown as "¥16.0". No rounding is applied. A missing price becomes
                // 0.0 through getJsonDouble.
                sb2.append((SonyOrderCouponMallActivity.this.getJsonDouble(readJsonObject, "price") * couponBean.getDiscount()) / 100.0d);
                textView2.setText(sb2.toString());
            } else {
                // INVISIBLE keeps the original-price view's space, so unchecked rows keep the same
                // layout as checked ones.
                childViewHolder.originalPriceView.setVisibility(View.INVISIBLE);
                TextView textView3 = childViewHolder.priceView;
                StringBuilder sb3 = new StringBuilder();
                sb3.append("¥");
                sb3.append(SonyOrderCouponMallActivity.this.getJsonString(readJsonObject, "price"));
                textView3.setText(sb3.toString());
            }
            return view;
        }

        public int getChildrenCount(int groupPosition) {
            // One child per entry of the group's goodList array.
            return this.groups.get(groupPosition).getGoodList().length();
        }

        public Object getGroup(int groupPosition) {
            return this.groups.get(groupPosition);
        }

        public int getGroupCount() {
            return this.groups.size();
        }

        public long getGroupId(int groupPosition) {
            return (long) groupPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(SonyOrderCouponMallActivity.this.context, R.layout.sony_order_coupon_item, (ViewGroup) null);
            }

            ((TextView) view.findViewById(R.id.redeem_name)).setText(this.groups.get(groupPosition).getCoupon().getTitle());
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.coupon_checkbox);
            boolean groupChecked = false;
            // The group checkbox shows whether any selected entry belongs to this group.
            for (int index = 0; index < SonyOrderCouponMallActivity.this.selectedCoupons.size(); index++) {
                if (((HibyPayTool.CheckCoupon) SonyOrderCouponMallActivity.this.selectedCoupons.get(index)).getGroupPost() == groupPosition) {
                    groupChecked = true;
                }
            }
            checkBox.setChecked(groupChecked);
            return view;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must report selectable for the list to deliver taps to the child click
            // listener set in initView.
            return true;
        }

        public class ChildViewHolder {
            public TextView  artistView;
            public CheckBox  checkBox;
            public ImageView icon;
            public TextView  nameView;
            public TextView  originalPriceView;
            public TextView  priceView;

            public ChildViewHolder() {
            }
        }
    }

    /**
     * Pairs one parsed coupon with the JSON array of goods it can apply to; the adapter renders
     * the coupon as a group and the goods as its children.
     */
    public static class CouponGroup {
        public CouponBean coupon;
        public JSONArray goodList;

        public CouponGroup(CouponBean couponBean, JSONArray jSONArray) {
            this.coupon = couponBean;
            this.goodList = jSONArray;
        }

        public CouponBean getCoupon() {
            return this.coupon;
        }

        public JSONArray getGoodList() {
            return this.goodList;
        }

        public void setCoupon(CouponBean couponBean) {
            this.coupon = couponBean;
        }

        public void setGoodList(JSONArray goodList) {
            this.goodList = goodList;
        }
    }
    /**
     * Returns 0.0 when the key is missing or not numeric, after printing the stack trace.
     */
    public final double getJsonDouble(JSONObject json, String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return 0.0d;
        }
    }

    /**
     * Returns null when the index is out of range or the element is not an object.
     */
    public final JSONObject getJsonObjectAt(JSONArray array, int index) {
        try {
            return array.getJSONObject(index);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    /**
     * Parses jsonText as a JSON object and returns the string at key. An empty or malformed text,
     * or a missing key, yields "".
     */
    public final String parseStringField(String jsonText, String key) {
        try {
            return new JSONObject(jsonText).getString(key);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return "";
        }
    }

    /**
     * Returns "" instead of throwing when the key is missing, so text views and image urls get an
     * empty string.
     */
    public final String getJsonString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return "";
        }
    }
}
