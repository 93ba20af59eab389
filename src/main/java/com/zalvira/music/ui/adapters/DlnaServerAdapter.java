/*
 * Shows discovered DLNA devices as list rows, one per DeviceItem, each labelled with that item's
 * toString text. setdata replaces the list and redraws. getView inflates ip_adapter only when no
 * recycled view is offered and keeps the row's child views in a ViewHolder tag, so findViewById
 * runs only when a row is created.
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
import com.zalvira.music.dlna.DeviceItem;

import java.util.List;

public class DlnaServerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DeviceItem> deviceItems;

	public DlnaServerAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0, so getView is not asked for rows before
		// setdata.
		return (deviceItems == null || deviceItems.size() == 0) ? 0: deviceItems.size();
	}

	public void setdata(List<DeviceItem> list) {
		deviceItems = list;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return deviceItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ip_adapter, null);
			holder = new ViewHolder();
			holder.textViewDevice = (TextView) convertView
					.findViewById(R.id.ip_name);
			holder.hostname = (TextView) convertView
					.findViewById(R.id.host_name);
			// The IP text view is hidden once at creation; only hostname is filled for each row.
			holder.textViewDevice.setVisibility(View.GONE);
			holder.imageView=(ImageView) convertView.findViewById(R.id.device_icon_server);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String s = deviceItems.get(position).toString();
		holder.hostname.setText(s);
		return convertView;
	}

	/**
	 * Holds one row's child views and is stored as the row's tag, so recycled rows skip the
	 * lookups.
	 */
	static class ViewHolder {
		TextView textViewDevice;
		TextView hostname;
		ImageView imageView;
	}

}
