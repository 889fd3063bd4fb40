package com.galreria.widget.dialog;

/**
 * Hears a dialog's other events; a cancel (back key or a touch outside) comes as type
 * Dialog.EVENT_CANCEL. True keeps the dialog open.
 */
public interface DialogEventListener {
    boolean onEvent(Dialog dialog, int which, int type, Object tag);
}
