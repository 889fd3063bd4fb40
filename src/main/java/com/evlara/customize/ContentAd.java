/*
 * Loads a native content ad for one slot and binds an app's view tree to it so clicks and
 * impressions are reported. loadAd builds a new ContentLoader whose LoadListener records the
 * campaign and its native view, or a campaign list, and sets adLoaded. registerView then either
 * hands the view to the loader when a native view exists, or walks the tree and puts one
 * ContentClickListener on each view. A static weak map from root view to ad ensures each root
 * belongs to one ad at a time. The impression is reported by showCampaign, which ContentAdView
 * calls.
 */
package com.evlara.customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlara.customize.core.AdLoadCallback;
import com.evlara.customize.core.CampaignData;
import com.evlara.customize.core.CampaignTracker;
import com.evlara.customize.core.ContentLoader;
import com.evlara.customize.core.util.ErrorMessages;
import com.evlara.customize.core.util.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ContentAd
{
	public static final int CONTENT = 2801;

	/**
	 * Shared by all instances; each list load replaces it, and getListCampaign returns it as it
	 * stands.
	 */
	private static ArrayList listCampaign = null;

	static final String TAG = ContentAd.class.getSimpleName();

	// registered root views and the ad bound to each
	private static WeakHashMap viewAds = new WeakHashMap();
    AdListener adListener;

	/**
	 * Set by onLoaded and onLoadedList, cleared by onError; bindViews binds nothing until it is
	 * true.
	 */
	boolean adLoaded;

	ImpressionListener impressionListener;

	/**
	 * Blocks a second loadAd while one is in flight; each load outcome clears it.
	 */
	volatile boolean loading;

	/**
	 * Stored when there is no native view or loader; ContentClickListener reads it on each touch.
	 */
	View.OnTouchListener touchListener;

    /**
     * Root view of the current binding, or null when nothing is bound.
     */
    View registeredView;

	private int adSlot;

	/**
	 * Native view of the loaded campaign; when it and the loader exist, registerView and
	 * setOnTouchListener go to the loader instead.
	 */
	private View adView;

	private List clickableViews = new ArrayList();

	private ContentClickListener clickListener;

	Context context;

	private ContentLoader loader;

    private Campaign campaign;

    Drawable loadingBackground = null;

	/**
	 * -1 means no resource id; both values are passed to the tracker on a tracked click.
	 */
	int loadingBackgroundRes = -1;

	public ContentAd(Context context, int adSlot)
	{
		this.context = context;
		this.adSlot = adSlot;
	}

	/**
	 * One listener object takes both clicks and touches, so the touch-down flag it sets is visible
	 * to its onClick.
	 */
	private void addClickableView(View view)
	{
		clickableViews.add(view);
		view.setOnClickListener(clickListener);
		view.setOnTouchListener(clickListener);
	}

	/**
	 * Bad arguments throw, but an unloaded ad only logs and returns. This ad's previous root and
	 * any other ad's hold on contentView are released before listeners are attached and ownership
	 * is recorded.
	 */
	private void bindViews(View contentView, ArrayList views)
	{
		if (contentView == null)
			throw new IllegalArgumentException(ErrorMessages.nullView());

		if ((views == null) || (views.size() == 0))
			throw new IllegalArgumentException(ErrorMessages.emptyViewList());

		if (!isAdLoaded()) {
			Log.e(TAG, ErrorMessages.adNotLoaded());
			return;
		}
		if (registeredView != null) {
			Log.w(TAG, ErrorMessages.viewAlreadyRegistered());
			unregisterView();
		}
		// Example: ad A holds root R and ad B registers R; A's listeners are removed and A's entry
		// is dropped, then R maps to B.
		if (viewAds.containsKey(contentView)) {
			Log.w(TAG, ErrorMessages.viewUsedByOtherAd());
			((ContentAd)((WeakReference)viewAds.get(contentView)).get()).unregisterView();
		}

		// A new listener for each binding starts with its touch-down flag false.
		this.clickListener = new ContentClickListener();

        registeredView = contentView;

		for (View view : (ArrayList<View>) views) {
			addClickableView(view);
		}

		// The ad holds registeredView, so a strong value would keep the weak key reachable;
		// wrapping the ad in a WeakReference lets both be collected.
		viewAds.put(contentView, new WeakReference(this));
	}

    // collects the view and its descendants, skipping ContentAdView subtrees
    private void collectViews(List views, View view)
	{
        // The root itself is included. Example: a LinearLayout holding a TextView and a
        // ContentAdView gives [LinearLayout, TextView], since the ContentAdView and its children
        // are left out.
        if (!(view instanceof ContentAdView)) {
            views.add(view);
            if ((view instanceof ViewGroup)) {
                ViewGroup group = (ViewGroup)view;
                int i = 0;
                for (int j = group.getChildCount(); i < j; i++) {
                    collectViews(views, group.getChildAt(i));
                }
            }
        }
	}

    /**
     * Removes both listeners so the views stop reporting to this ad.
     */
    private void clearClickableViews() {
        for (View v: (List<View>)clickableViews) {
			v.setOnClickListener(null);
			v.setOnTouchListener(null);
		}
		clickableViews.clear();
	}

    public static void displayImage(Campaign.Image image, ImageView imageView) {
        // A null image or view is ignored.
        if (image == null || imageView == null) {
            return;
        }
        new ImageLoader(imageView).load(new String[] { image.getUrl() });
    }

    public static ArrayList getListCampaign() {
        return listCampaign;
    }

    private static void setListCampaign(ArrayList listCampaigns) {
        listCampaign = listCampaigns;
    }

    private void setAdView(View view) {
        adView = view;
    }

    private void setCampaign(Campaign campaignValue) {
		campaign = campaignValue;
	}

    View getAdView() {
        return adView;
    }

    /**
     * Needs a campaign from onLoaded. Subtype 1 reports through the loader, subtype 0 through the
     * tracker with the app's impression listener, and any other subtype reports nothing.
     */
    void showCampaign()
    {
      CampaignData campaignData = (CampaignData)getCampaign();
      if (campaignData.getSubType() == 1)
      {
        this.loader.reportImpression();
      }
      if (campaignData.getSubType() == 0)
      {
        CampaignTracker.getInstance(this.context).trackImpression(campaignData, this.impressionListener);
        return;
      }
    }

    /**
     * Releases the loader; the next loadAd builds a new one.
     */
    public void destory()
    {
      if (this.loader != null)
      {
        this.loader.destroy();
        this.loader = null;
      }
    }

	public Campaign getCampaign()
    {
      return this.campaign;
    }

    public boolean isAdLoaded()
    {
      return this.adLoaded;
    }

    public void loadAd()
    {
      // Throws rather than queueing while a load is in flight.
      if (this.loading) {
        throw new IllegalStateException(ErrorMessages.alreadyLoading());
      }
      this.loading = true;
      // The old loader is destroyed before the new one is built, so only the current loader
      // delivers callbacks.
      if (this.loader != null)
      {
        this.loader.destroy();
        this.loader = null;
      }
      this.loader = new ContentLoader(this.context, this.adSlot);
      // One LoadListener serves as both the load callback and the impression listener.
      ContentAd.LoadListener loadListener = new ContentAd.LoadListener();
      this.loader.setLoadCallback(loadListener);
      this.loader.setImpressionListener(loadListener);
      this.loader.load();
    }

    public void registerView(View view)
    {
      // With a native view, the loader does the registering; otherwise every view in the tree is
      // made clickable.
      if ((getAdView() != null) && (this.loader != null))
      {
        loader.registerView(view);
        return;
      }

        ArrayList views = new ArrayList();
        collectViews(views, view);
        bindViews(view, views);
      return;
    }

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setImpressionListener(ImpressionListener listener) {
		impressionListener = listener;
	}

	public void setLoadingBg(Drawable drawable, int drawableId) {
		loadingBackground = drawable;
		loadingBackgroundRes = drawableId;
	}

	public void setOnTouchListener(View.OnTouchListener listener) {
		if (getAdView() == null || loader  == null) {
			touchListener = listener;
			return;
		}
		// With a native view and a loader, the listener goes to the loader and is not stored here.
		loader.setOnTouchListener(listener);
	}

	public void unregisterView() {
		// Does nothing when no root is bound.
		if (registeredView == null)
			return;
		// Throws when the map no longer ties the root to this ad.
		if (!viewAds.containsKey(registeredView) || ((WeakReference)viewAds.get(registeredView)).get() != this)
			throw new IllegalStateException(ErrorMessages.viewNotRegistered());
		viewAds.remove(registeredView);
		clearClickableViews();
		registeredView = null;
	}

    class ContentClickListener
    implements View.OnClickListener, View.OnTouchListener
    {
      // set once a touch-down reaches a registered view
      private boolean clicked;

      public void onClick(View view)
      {
        // The app is told of every click. Only subtype 0 is marked clicked and handed to the
        // tracker; after a list load there is no campaign to hand on.
        if (ContentAd.this.adListener != null) {
          ContentAd.this.adListener.onAdClicked();
        }
        CampaignData campaignData = (CampaignData)ContentAd.this.getCampaign();
        if (campaignData != null && campaignData.getSubType() == 0)
        {
          campaignData.setClicked(true);
          CampaignTracker.getInstance(ContentAd.this.context).handleClick(campaignData, ContentAd.this.loadingBackground, ContentAd.this.loadingBackgroundRes);
        }
        // a click without a preceding touch-down is reported
        if (this.clicked) {
          return;
        }
        Log.e(ContentAd.TAG, ErrorMessages.clickWithoutTouch());
      }

      /**
       * Returns true only when the app's listener consumed the event, so
       * normal click dispatch continues otherwise.
       */
      public boolean onTouch(View view, MotionEvent event)
      {
        boolean consumed = false;
        int action = event.getAction();
          // A touch-down counts only while a root is registered.
          if ((action == MotionEvent.ACTION_DOWN) && (ContentAd.this.registeredView != null))
          this.clicked = true;
        if (ContentAd.this.touchListener != null)
        {
          if (ContentAd.this.touchListener.onTouch(view, event))
            consumed = true;
        }
        return consumed;
      }
    }

    /**
     * Passes the loader's outcomes to the app's AdListener and ImpressionListener, and clears
     * loading on each load outcome.
     */
    class LoadListener extends AdLoadCallback
      implements ImpressionListener
    {
      LoadListener()
      {
        super();
      }

      public void onClicked()
      {
        if (ContentAd.this.adListener != null)
          ContentAd.this.adListener.onAdClicked();
      }

      public void onError(AdError error)
      {
          ContentAd.this.loading = false;
          ContentAd.this.adLoaded = false;
          if (ContentAd.this.adListener != null)
              ContentAd.this.adListener.onError(error);
      }

      public void onLoaded(CampaignData campaignData)
      {
          // Campaign and native view are stored before adLoaded is set and the app is told, so the
          // app can register views from inside onAdLoaded.
          super.onLoaded(campaignData);
          ContentAd.this.setCampaign(campaignData);
          ContentAd.this.setAdView(campaignData.getNativeView());
          ContentAd.this.loading = false;
          ContentAd.this.adLoaded = true;
          if (ContentAd.this.adListener != null)
              ContentAd.this.adListener.onAdLoaded();
      }

        /**
         * Sets neither campaign nor native view, so a later registerView walks the view tree and
         * clicks are not passed to the tracker.
         */
        public void onLoadedList(ArrayList campaigns) {
            super.onLoadedList(campaigns);
            ContentAd.this.loading = false;
            ContentAd.this.adLoaded = true;
            setListCampaign(campaigns);
            if (ContentAd.this.adListener != null) {
			    ContentAd.this.adListener.onAdLoaded();
			}
		}

      public void onImpression()
      {
        if (ContentAd.this.impressionListener != null)
          ContentAd.this.impressionListener.onImpression();
      }
    }
}
