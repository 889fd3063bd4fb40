// Stand-in for the StartApp SDK's class of this name (an ad service, not rebuilt here): only the
// members this app calls.
package com.startapp.android.publish.adsCommon;

public class Ad {
    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
