/*
 * Shows a carousel of app banners that turns on its own. setupBannerView fills a TabPager with one
 * BannerItemView per entry and starts a 4-second timer. Each tick snaps to the next tab, wraps
 * from the last tab to the first, and schedules the next tick. A user drag cancels the timer, and
 * it starts again once the dragged tab change ends. Foreground events stop or restart the timer.
 * Detaching or destroy() sets paused, and after that scheduleNext posts nothing.
 */
package com.galreria.apprec;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.framework.ChangeEvent;
import com.galreria.framework.ChangeListener;
import com.galreria.framework.Dispatcher;
import com.galreria.framework.R;
import com.galreria.framework.adapter.ActionIds;
import com.galreria.util.ActivityUtils;
import com.galreria.util.BitmapUtil;
import com.galreria.util.ResourceUtil;
import com.galreria.util.ScreenUtils;
import com.galreria.util.StringUtils;
import com.galreria.util.ThreadUtil;
import com.galreria.widget.TabChangeListener;
import com.galreria.widget.TabPager;

import java.util.ArrayList;

public class AppRecView extends FrameLayout implements ChangeListener {
	private TabPager pager;
	private AppRecListener listener;
	private int itemWidth;
	private int itemHeight;
	private ArrayList<AppInfo> items = new ArrayList<AppInfo>();
	/**
	 * Only the constructor sets this to false. Once it is true, scheduleNext does nothing and a
	 * pending tick cancels itself.
	 */
	private boolean paused = false; 
	/**
	 * True only while a tab change started by a user drag is running.
	 */
	private boolean scrolling = false; 
	public AppRecView(Context context) {
		// By default each banner is as wide as the screen and as high as the item height
		// dimension.
		this(context, ScreenUtils.screenWidth, ResourceUtil.getDimen(R.dimen.apprecommend_item_height));
	}
	public AppRecView(Context context, int width, int height) {
		super(context);
		this.itemWidth = width;
		this.itemHeight = height;
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(itemWidth, itemHeight);
		pager = new TabPager(getContext());
		pager.setListener(new TabChangeListener() {

			@Override
			public boolean shouldIntercept() {
				return false;
			}

			@Override
			public void onTabChangeStart(int fromTab, int toTab) {
				if (!scrolling) {
					// The drag state is latched on the first start callback, so a change that
					// began as a drag is still treated as one.
					scrolling = pager.isDragging();
				}
				if (scrolling) {
					cancelAutoScroll();
				}
			}

			@Override
			public void onTabChanged(int fromTab, int toTab) {
				if (scrolling) {
					// Only drag-driven changes restart the timer here; automatic ticks schedule
					// themselves in autoScrollTask.
					scheduleNext();
				}
				scrolling = false;
			}

			@Override
			public void onTabScrolled(int fromTab, int toTab) {
			}
			
		});
		this.addView(pager, p);
		paused = false;
	}
	public void setAppRecListener(AppRecListener listener) {
		this.listener = listener;
	}
	public void setupBannerView(ArrayList<AppInfo> items) {
		// A null or empty list leaves the current pages, items and timer as they are.
		if (items != null && items.size() != 0) {
			pager.removeAllViewsInLayout();
			for (int i = 0; i < items.size(); ++i) {
				final AppInfo info = items.get(i);
    			BannerItemView item = new BannerItemView(getContext());
    			item.bind(info, itemWidth, itemHeight);
    			item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AppRecHelper.reportClick(info.packageName);
						// The click is always reported. A listener, if one is set, takes over;
						// otherwise the market opens only when clickAction is 1.
						if (listener != null) {
							listener.onAppClick(info);
						} else {
							if (info.clickAction == 1) {
								ActivityUtils.openMarket(getContext(), info.packageName);
							}
						}
					}
    				
    			});
    			pager.addView(item);
			}
			// This copy gives autoScrollTask its page count.
			this.items.clear();
			this.items.addAll(items);
			scheduleNext();
		}
	}
	public boolean isScrolling() {
		return scrolling;
	}
	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			if (paused) {
				cancelAutoScroll();
				return;
			}
			if (items.isEmpty()) {
				return;
			}
			int curIndex = pager.getCurrentTabIndex();
			int count = items.size();
			// For example, with 3 items, tab 2 wraps to 0 and tab 0 moves to 1. The second
			// argument to snapToTab is false only for that wrap to 0.
			int nextIndex = curIndex == count - 1 ? 0 : curIndex + 1;
			if (nextIndex < count) {
				pager.snapToTab(nextIndex, nextIndex != 0);
			}
			scheduleNext();
		}
		
	};
	private void scheduleNext() {
		if (!paused) {
			// Removing any pending tick first keeps at most one tick queued.
			cancelAutoScroll();
			this.postDelayed(autoScrollTask, 4000);
		}
	}
	public void cancelAutoScroll() {
		this.removeCallbacks(autoScrollTask);
	}
	public void destroy() {
		this.paused = true;
		cancelAutoScroll();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Dispatcher.getInstance().register(this, ActionIds.FOREGROUND_CHANGED);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		paused = true;
		cancelAutoScroll();
		Dispatcher.getInstance().unregister(this, ActionIds.FOREGROUND_CHANGED);
	}
	/**
	 * A single banner page. It shows a decoded banner image under either a bottom-left title or a
	 * coloured text strip.
	 */
	private class BannerItemView extends FrameLayout {
		private AppInfo item;
		private android.widget.ImageView icon;
		private TextView titleText;
		private TextView bannerText;
		private Bitmap bitmap;
		public BannerItemView(Context context) {
			super(context);
			icon = new android.widget.ImageView(getContext());
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			this.addView(icon, p);
			
			titleText = new TextView(getContext());
			titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_textsize));
			titleText.setTextColor(ResourceUtil.getColor(R.color.apprecommend_bottom_banner_text_color));
			p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			p.leftMargin = ResourceUtil.getDimen(R.dimen.apprecommend_content_marginLeft);
			p.rightMargin = ResourceUtil.getDimen(R.dimen.apprecommend_content_marginRight);
			p.bottomMargin = ResourceUtil.getDimen(R.dimen.apprecommend_content_marginBottom);
			p.gravity = Gravity.LEFT | Gravity.BOTTOM;
			this.addView(titleText, p);
			
			int padding = ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_marginHorizontal);
			bannerText = new TextView(getContext());
			bannerText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			bannerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_textsize));
			bannerText.setTextColor(ResourceUtil.getColor(R.color.apprecommend_bottom_banner_text_color));
			bannerText.setBackgroundColor(ResourceUtil.getColor(R.color.apprecommend_bottom_banner_bg_color));
			bannerText.setPadding(padding, 0, padding, 0);
			p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtil.getDimen(R.dimen.apprecommend_bottom_banner_height));
			p.gravity = Gravity.BOTTOM;
			this.addView(bannerText, p);
		}
		public void bind(final AppInfo info, final int width, final int height) {
			item = info;
			// The banner is decoded on a background thread, and the second runnable applies it
			// only if decoding returned a bitmap.
			ThreadUtil.post(ThreadUtil.BACKGROUND, new Runnable() {

				@Override
				public void run() {
					bitmap = BitmapUtil.decode(info.bannerPath, width, height);
				}
				
			}, new Runnable() {
				@Override
				public void run() {
					if (bitmap != null) {
						icon.setImageBitmap(bitmap);
					}
				}
				
			});
			// Uses the text variant (isTitle false). If it is empty, both labels are hidden. If
			// bannerStyle is 1, the text shows in the coloured strip; otherwise it shows as plain
			// bottom-left text.
			String name = AppRecHelper.getAppName(getContext(), info, false);
			if (StringUtils.isEmpty(name)) {
				bannerText.setVisibility(View.INVISIBLE);
				titleText.setVisibility(View.INVISIBLE);
			} else {
				if (info.bannerStyle == 1) {
					bannerText.setVisibility(View.VISIBLE);
					titleText.setVisibility(View.INVISIBLE);
					bannerText.setText(name);
				} else {
					titleText.setVisibility(View.VISIBLE);
					bannerText.setVisibility(View.INVISIBLE);
					titleText.setText(name);
				}
			}
		}
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// A page that comes back after a detach decodes its banner again.
			if (bitmap != null && bitmap.isRecycled()) {
				bind(item, itemWidth, itemHeight);
			}
		}
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Once the page leaves the window the decoded bitmap is taken off the image and
			// recycled, so it is never drawn after this.
			if (bitmap != null) {
				icon.setImageDrawable(null);
				bitmap.recycle();
				System.gc();
			}
		}
	}
	@Override
	public void onEvent(ChangeEvent event) {
		if (event.id == ActionIds.FOREGROUND_CHANGED) {
			// A Boolean true restarts the timer and false cancels it; data of any other type is
			// ignored. Restarting still does nothing once paused is set.
			if (event.data instanceof Boolean) {
				boolean resume = (Boolean)event.data;
				if (resume) {
					scheduleNext();
				} else {
					this.cancelAutoScroll();
				}
			}
		}
	}
}
