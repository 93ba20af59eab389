/*
 * Wraps the commodity_item layout as a simple line showing type, name, price and quantity. The
 * constructor inflates the layout, finds the four text views and applies each value through its
 * setter. Each setter keeps the layout's own text when given an empty string or a number that is
 * not positive.
 */
package com.zalvira.music.dingfang.bills;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;

public class CommodityItemView {
    private Context mContext;
    private View commodity_item_layout;
    private TextView type_tv;
    private TextView name_tv;
    private TextView price_tv;
    private TextView number_tv;

    public CommodityItemView(Context context,String type,String name,double price,int number) {
        mContext = context;
        commodity_item_layout = View.inflate(context, R.layout.commodity_item, null);
        init(commodity_item_layout);
        setType(type);
        setName(name);
        setPrice(price);
        setNumber(number);
    }

    private void init(View convertView) {
        type_tv = convertView.findViewById(R.id.type_tv);
        name_tv = convertView.findViewById(R.id.name_tv);
        price_tv = convertView.findViewById(R.id.price_tv);
        number_tv = convertView.findViewById(R.id.number_tv);
    }

    public View getView() {
        return commodity_item_layout;
    }

    public void setName(String name) {
        if (!TextUtils.isEmpty(name)&&name_tv!=null) {
            name_tv.setText(name);
        }
    }

    public void setNumber(int number) {
        if (number_tv != null && number>0) {
            // For example, 2 shows " x 2", while 0 or a negative number leaves the field as
            // inflated.
            number_tv.setText(" x "+number);
        }
    }

    public void setPrice(double price) {
        if (price>0&&price_tv != null) {
            // For example, 12.5 shows "￥12.5", while a price of 0 or less leaves price_tv as
            // inflated.
            price_tv.setText("￥" + price);
        }
    }

    public void setType(String type) {
        if (type_tv != null && !TextUtils.isEmpty(type)) {
            type_tv.setText(type);
        }
    }
}
