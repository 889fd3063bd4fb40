package com.galreria.widget.dialog;

/**
 * Hears a dialog's button taps; false dismisses the dialog. A listener overrides either name:
 * onButtonClick is what the dialog calls, and it hands the tap on to onDialogEvent.
 */
public interface DialogListener {
    default boolean onButtonClick(Dialog dialog, int buttonId, Object attachObj) {
        return onDialogEvent(dialog, buttonId, attachObj);
    }

    default boolean onDialogEvent(Dialog dialog, int buttonId, Object attachObj) {
        return false;
    }
}
