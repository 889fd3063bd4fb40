package com.evlara.customize.core;

/**
 * Hears what happens to a shown ad. Each callback does nothing unless overridden.
 */
public abstract class AdLoadCallback {
    public void onDisplayed() {
    }

    public void onClicked() {
    }

    public void onDismissed() {
    }
}
