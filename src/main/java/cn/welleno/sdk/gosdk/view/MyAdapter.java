/*
 * Fills a grid of payment options, showing each title with its icon above it.
 */
package cn.welleno.sdk.gosdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 支付方式表格：每格一个图标和下方的文字
 */
public class MyAdapter extends BaseAdapter {
	private String[] titles;
	private int[] images;
	private Context context;

	public MyAdapter(String[] titles, int[] images, Context context) {
		this.titles = titles;
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from titles, so images must hold at least as many entries or getView
		// will go out of range.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused. Every property is set again below, so no text or icon
		// from an earlier position remains.
		TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		item.setGravity(Gravity.CENTER);
		item.setPadding(8, 16, 8, 16);
		item.setText(titles[position]);
		// The icon resource goes in the top slot, which places it above the text.
		item.setCompoundDrawablesWithIntrinsicBounds(0, images[position], 0, 0);
		return item;
	}
}
