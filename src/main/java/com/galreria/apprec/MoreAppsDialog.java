/*
 * A dialog that lists recommended apps, one row per app with an icon and a title. setItems copies
 * the given apps into the list the adapter wraps and refreshes the rows. Tapping a row opens the
 * market page when clickAction is 1, reports the click, and closes the dialog. Row icons are
 * decoded on the calling thread each time a row is bound.
 */
package com.galreria.apprec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galreria.framework.R;
import com.galreria.util.ActivityUtils;
import com.galreria.util.BitmapUtil;
import com.galreria.util.ResourceUtil;
import com.galreria.widget.dialog.Dialog;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsDialog extends Dialog {
	private ListView listView;
	private AppListAdapter adapter;
	private ArrayList<AppInfo> items = new ArrayList<AppInfo>();
	public MoreAppsDialog(Context context) {
		super(context);
		buildLayout();
	}
	private void buildLayout() {
		setTitleText(ResourceUtil.getString(R.string.more_apps));
		setupList();
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		// A height of 0 with weight 1 makes the list take all the vertical space left in the
		// content.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		p.weight = 1;
		content.addView(listView, p);
		setContent(content);
		addButton(BUTTON_CANCEL, ResourceUtil.getString(R.string.cancel));
	}
	private void setupList() {
		// The adapter wraps this items field itself, so setItems must change that same list rather
		// than assign a new one.
		adapter = new AppListAdapter(getContext(), items);
		listView = new ListView(getContext());
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(new ColorDrawable(ResourceUtil.getColor(R.color.divider_color)));
		listView.setSelector(ResourceUtil.getDrawable(R.drawable.default_listview_seletor));
		listView.setDividerHeight(ResourceUtil.getDimen(R.dimen.divider_height));
		listView.setFadingEdgeLength(0);
		listView.setFocusable(true);
		listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
		ActivityUtils.setupListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				AppInfo info = adapter.getItem(position);
				if (info != null) {
					if (info.clickAction == 1) {
						ActivityUtils.openMarket(getContext(), info.packageName);
					}
					AppRecHelper.reportClick(info.packageName);
				}
				// The dialog is dismissed even when no entry is found at the tapped position.
				dismiss();
			}
		});
	}
	public void setItems(ArrayList<AppInfo> items) {
		this.items.clear();
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
	}
	private class AppListAdapter extends ArrayAdapter<AppInfo> {

		public AppListAdapter(Context context, List<AppInfo> objects) {
			// The layout and text IDs are 0 because getView is overridden and never inflates a
			// resource.
			super(context, 0, 0, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            AppItemView view;
            // A recycled row is reused by casting it, which relies on every row this adapter makes
            // being an AppItemView.
            if (convertView == null) {
                convertView = view = new AppItemView(getContext());
            } else {
                view = (AppItemView) convertView;
            }
            view.bind(getItem(position));
			return convertView;
		}
		
	}
	private static class AppItemView extends LinearLayout {
		private AppInfo item;
		private ImageView icon;
	    private TextView nameText;
		public AppItemView(Context context) {
			super(context);
			initViews();
		}
		private void initViews() {
			this.setOrientation(LinearLayout.HORIZONTAL);
			icon = new ImageView(getContext());
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int s = ResourceUtil.getDimen(R.dimen.share_list_item_icon_size);
			LayoutParams p = new LayoutParams(s, s);
			p.gravity = Gravity.CENTER_VERTICAL;
			this.addView(icon, p);
			
			nameText = new TextView(getContext());
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.share_list_item_textsize));
			nameText.setTextColor(ResourceUtil.getColor(R.color.share_list_item_text_color));
			nameText.setGravity(Gravity.CENTER_VERTICAL);
			p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.leftMargin = ResourceUtil.getDimen(R.dimen.share_list_item_text_marginLeft);
			p.gravity = Gravity.CENTER_VERTICAL;
			this.addView(nameText, p);
			
			// setting height
			this.setMinimumHeight(ResourceUtil.getDimen(R.dimen.share_list_item_minHeight));
		}
		public void bind(AppInfo item) {
			this.item = item;
			if (item != null) {
				// The icon is decoded from the cache path synchronously on each bind; the list
				// turns off its scrolling cache, and rows are reused.
				Bitmap bitmap = BitmapUtil.decode(item.iconPath);
				icon.setImageBitmap(bitmap);
				// Rows show the title variant, which getAppName picks by source and device
				// language.
				String name = AppRecHelper.getAppName(getContext(), item, true);
				nameText.setText(name);
			}
		}
	}
}
