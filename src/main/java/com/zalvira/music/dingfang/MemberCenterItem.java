/*
 * A compound row for one membership offer, with month text, price, an optional explanation and a
 * buy button. Constructors inflate the layout and, when attributes are given, apply the
 * membercenter styleable values to the button, price and month text. Callers then adjust it
 * through the setters and the buy button's tag and click listener. Outside editor mode the child
 * views exist once init has run.
 */
package com.zalvira.music.dingfang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;

public class MemberCenterItem extends RelativeLayout {

    private View i5_membercenter_item;
    private TextView membercenter_month;
    private TextView membercenter_money;
    private TextView membercenter_explain;
    private Button membercenter_buy;

    public MemberCenterItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            init(context);
            initStyleable(context, attrs);
        }
    }


    public MemberCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            init(context);
            initStyleable(context, attrs);
        }
    }

    public MemberCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            init(context);
            initStyleable(context, attrs);
        }

    }

    /**
     * No attributes here, so no styled texts are read and the layout's own texts stay.
     */
    public MemberCenterItem(Context context) {
        super(context);
        if(!isInEditMode()){
            init(context);
        }
    }

    private void init(Context context){
        // With attachToRoot true, the returned view is this item itself.
        i5_membercenter_item =LayoutInflater.from(context).inflate(R.layout.i5_membercenter_item,this,true);
        membercenter_month = (TextView)i5_membercenter_item.findViewById(R.id.membercenter_month);
        membercenter_money = (TextView)i5_membercenter_item.findViewById(R.id.membercenter_money);
        membercenter_explain = (TextView)i5_membercenter_item.findViewById(R.id.membercenter_explain);
        membercenter_buy = (Button)i5_membercenter_item.findViewById(R.id.membercenter_buy);
    }

    @SuppressLint("Recycle")
    private void initStyleable(Context context, AttributeSet attrs){
        // Index 0 fills the button, 1 the price and 2 the month text. An attribute that is not set
        // yields null and leaves the layout text in place.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.membercenter);
        CharSequence buy_text = ta.getText(0);

        if (buy_text != null && membercenter_buy != null) {
            membercenter_buy.setText(buy_text);
        }

        CharSequence month_text = ta.getText(2);

        if (month_text != null && membercenter_month != null) {
            membercenter_month.setText(month_text);
        }

        CharSequence money_text = ta.getText(1);

        if (money_text != null && membercenter_money != null) {
            membercenter_money.setText(money_text);
        }
    }

    public View getI5_membercenter_item() {
        return i5_membercenter_item;
    }

    /**
     * Only replaces the stored reference; the child views looked up in init stay as they are.
     */
    public void setI5_membercenter_item(View i5_membercenter_item) {
        this.i5_membercenter_item = i5_membercenter_item;
    }

    public TextView getMembercenter_month() {
        return membercenter_month;
    }


    public TextView getMembercenter_money() {
        return membercenter_money;
    }

    public Button getMembercenter_buy() {
        return membercenter_buy;
    }

    /**
     * Stores the type as the button's tag, which a click listener can read back with getTag.
     */
    public void setButtonType(String type){
        membercenter_buy.setTag(type);
    }


    /**
     * The tag is set in every case. A null listener leaves any listener set earlier on the button.
     */
    public void setButtonClickListeren(OnClickListener l,String type){
        membercenter_buy.setTag(type);
        if(l!=null){
            membercenter_buy.setOnClickListener(l);
        }
    }

    public void setMembercenter_buy_text(String text){
        membercenter_buy.setText(text);
    }

    /**
     * Visibility is applied along with the text, so a caller can hide the price while still
     * setting it.
     */
    public void setMembercenter_money_text(String text, int visibility){
        membercenter_money.setVisibility(visibility);
        membercenter_money.setText(text);
    }

    public void setMembercenter_month_text(String text){
        membercenter_month.setText(text);
    }


    /**
     * Hides the explanation; setExplain with non-empty text shows it again.
     */
    public void disableExplain(){
        if(membercenter_explain!=null){
            membercenter_explain.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text is ignored, leaving the explanation as it was. Otherwise the text is
     * shown and the view made visible.
     */
    public void setExplain(String explain){
        if(membercenter_explain!=null&&!TextUtils.isEmpty(explain)){
            membercenter_explain.setVisibility(View.VISIBLE);
            membercenter_explain.setText(explain);
        }
    }
}
