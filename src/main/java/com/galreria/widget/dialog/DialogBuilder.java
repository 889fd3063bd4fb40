/*
 * Wraps one Dialog created in the constructor. Each setter forwards to it and returns the builder
 * so calls can chain, and show displays that same instance and returns it. The resource-id
 * overloads look up their text through ResourceUtil, which must already be initialised.
 */
package com.galreria.widget.dialog;

import android.content.Context;

import com.galreria.util.ResourceUtil;

/**
 * Puts a Dialog together step by step.
 */
public class DialogBuilder {
    private final Dialog dialog;

    public DialogBuilder(Context context) {
        dialog = new Dialog(context);
    }

    public DialogBuilder setTitle(int resId) {
        dialog.setTitleText(ResourceUtil.getString(resId));
        return this;
    }

    public DialogBuilder setMessage(int resId) {
        // Messages pile up, so calling this twice shows both texts.
        return setMessage(ResourceUtil.getString(resId));
    }

    public DialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public DialogBuilder addButton(int buttonId, int resId) {
        return addButton(buttonId, ResourceUtil.getString(resId));
    }

    public DialogBuilder addButton(int buttonId, String text) {
        dialog.addButton(buttonId, text);
        return this;
    }

    /**
     * Adds OK and cancel under Dialog.BUTTON_OK and BUTTON_CANCEL, which a listener can compare
     * against.
     */
    public DialogBuilder addConfirmButtons() {
        dialog.addDefaultButtons();
        return this;
    }

    /**
     * Only buttons that already exist are affected, so call this after addButton or
     * addConfirmButtons.
     */
    public DialogBuilder setDefaultButton(int buttonId) {
        dialog.setDefaultButton(buttonId);
        return this;
    }

    public DialogBuilder setButtonListener(DialogListener listener) {
        dialog.setDialogListener(listener);
        return this;
    }

    public DialogBuilder setEventListener(DialogEventListener listener) {
        dialog.setEventListener(listener);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
