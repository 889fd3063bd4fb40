/*
 * Builds the store screen in code: a title bar holding the title from the arguments and a close
 * control, above a WebView that loads the store address from resources and fills the rest. Create
 * it with newInstance so the title argument exists. Set a StoreListener to make close and link
 * taps do anything: without one, close does nothing and the WebView loads every link itself.
 */
package com.evlara.customize.store.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.funny.ant.R;

/**
 * The store: a title bar with the title and a close control over the ad network's store page.
 */
public class StoreFragment extends Fragment {
    /**
     * Not kept in the arguments, so a fragment the system recreates has no listener until it is
     * set again.
     */
    private StoreListener listener;

    public static StoreFragment newInstance(String title) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        // The title travels in the arguments under the key "title", which onCreateView reads back.
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setStoreListener(StoreListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg_color));
        int padding = getResources().getDimensionPixelSize(R.dimen.titlebar_padding);
        bar.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(getActivity());
        title.setTextColor(getResources().getColor(R.color.titlebar_text_color));
        title.setText(getArguments().getString("title"));
        // A width of 0 with weight 1 gives the title all the width the close control leaves.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(getActivity());
        close.setTextColor(getResources().getColor(R.color.titlebar_text_color));
        close.setText(R.string.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        bar.addView(close);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.titlebar_height)));
        WebView web = new WebView(getActivity());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link. A listener returns true
                // for links it handled itself; with no listener, every link loads in the page.
                return listener != null && listener.onLink(url);
            }
        });
        web.loadUrl(getString(R.string.store_url));
        // A height of 0 with weight 1 gives the WebView all the space below the fixed-height bar.
        root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }
}
