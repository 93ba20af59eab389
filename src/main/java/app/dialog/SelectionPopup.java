/*
 * Builds a popup as wide as the screen from a layout resource and exposes the first ListView
 * inside it, so callers can fill and show it themselves.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

public class SelectionPopup extends PopupWindow {

	public Context context;
	public LayoutInflater inflater;
	public View contentView;
	public ListView listView;
	public int layoutId = 0;

	public SelectionPopup(Context con, int layoutId) {
		super(con);
		this.context = con;
		this.layoutId = layoutId;
		initView();
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Depth-first search: returns the view itself if it is a ListView, otherwise the first match
	 * among its children in order, or null when none exists.
	 */
	private static ListView findListView(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findListView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The context must be an Activity because it is cast to read the display width. The layout
	 * must contain a ListView, since the item listener is set on it without a null check.
	 */
	public void initView() {

		inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		contentView = inflater.inflate(layoutId, null);
		listView = findListView(contentView);

		contentView.setFocusable(true);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		this.setContentView(contentView);

		this.setWidth(dm.widthPixels);

		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// 列表项点击事件：不做处理
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});

	}

}
