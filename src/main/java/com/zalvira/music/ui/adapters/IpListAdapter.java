/*
 * Lists LAN devices from LanAdvanceFragment.DeviceType entries, choosing how each row looks from
 * the entry's name. A name that splits on "@" into exactly two parts becomes a computer row with
 * host and address. Any other name becomes a DLNA row that shows the whole name and hides the
 * address field. setdata replaces the backing list and refreshes, and until then getCount reports
 * zero.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.ui.fragment.LanAdvanceFragment;

import java.util.ArrayList;

public class IpListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<LanAdvanceFragment.DeviceType> arrayList;

	public IpListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView and getItem are never asked for rows before
		// setdata.
		return (arrayList != null && arrayList.size() != 0) ? arrayList.size()
						: 0;
	}

	public void setdata(ArrayList<LanAdvanceFragment.DeviceType> list) {
		this.arrayList = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row's views are looked up once when it is inflated and cached in the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ip_adapter, null);
			holder = new ViewHolder();
			holder.textViewDevice = (TextView) convertView
							.findViewById(R.id.ip_name);
			holder.hostname = (TextView) convertView
							.findViewById(R.id.host_name);
			holder.imageView = (ImageView) convertView
							.findViewById(R.id.device_icon_server);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = arrayList.get(position).name;
		// "host@address" entries are computers; anything else is shown as a DLNA device
		String[] strings = name.split("@");
		// split drops trailing empty parts: "a@" gives one part and "a@b@c" gives three, so both
		// become DLNA rows, while "@b" gives ["", "b"].
		if (strings == null || strings.length != 2) {
			holder.hostname.setText(name);
			// A recycled computer row may still have this field visible, so each DLNA row hides it
			// and each computer row shows it again.
			holder.textViewDevice.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.dlna);
			return convertView;
		}
		holder.textViewDevice.setVisibility(View.VISIBLE);
		holder.textViewDevice.setText(strings[1]);
		// An empty or single-space host, as in "@b", is shown as the unknown string.
		if (strings[0].equals("") || strings[0].equals(" ")) {
			strings[0] = mContext.getResources().getString(R.string.unknow);
		}
		holder.hostname.setText(strings[0]);
		holder.imageView.setImageResource(R.drawable.computer);
		return convertView;
	}

	/**
	 * Holds the three row views cached through setTag so getView can reuse them.
	 */
	static class ViewHolder {
		TextView hostname;
		TextView textViewDevice;
		ImageView imageView;
	}

}
