package com.galreria.framework;

/**
 * The listener as windows and startup steps name it: onChange receives what onEvent is given.
 */
public interface ChangeObserver extends ChangeListener {
    void onChange(ChangeEvent change);

    @Override
    default void onEvent(ChangeEvent event) {
        onChange(event);
    }
}
