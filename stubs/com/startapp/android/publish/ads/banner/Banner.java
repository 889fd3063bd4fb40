// Stand-in for the StartApp SDK's banner view (an ad service, not rebuilt here): an empty strip
// 50 dp high.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
