package com.galreria.framework;

/**
 * Receives the Dispatcher's events for the ids it registered.
 */
public interface ChangeListener {
    void onEvent(ChangeEvent event);
}
