/*
 * Base for the two ad providers. It holds the context and the enabled, test-mode and consent
 * flags, plus empty lifecycle and preload hooks that subclasses override.
 */
package com.galreria.ads;

import android.content.Context;

abstract class AdProvider {

    protected Context context;
    protected boolean enabled = true;
    protected boolean testMode = false;
    protected boolean consentGiven = true;

    public AdProvider(Context context, boolean consent) {
        this.context = context;
        this.consentGiven = consent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    protected void destroy() {

    }

    protected void resume() {
    }

    protected void pause() {

    }

    public void loadFallback() {

    }
}
