/*
 * Builds the dialog's view in code: a vertical column holding a title hidden until one is set, a
 * content column, and an end-aligned button bar. Each added button dismisses the dialog after a
 * tap unless the DialogListener returns true. cancel asks the DialogEventListener first, so the
 * listener can keep the dialog open.
 */
package com.galreria.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

/**
 * The app's dialog: an optional title, the content, and a row of buttons. A tapped button goes
 * to the DialogListener; the dialog closes unless the listener returns true.
 */
public class Dialog extends android.app.Dialog {
    /**
     * Button ids are also set as the buttons' view ids. setDefaultButton finds a button by its id,
     * and the listener receives the same id.
     */
    public static final int BUTTON_OK = 144470;
    public static final int BUTTON_CANCEL = 144471;
    /**
     * The type passed to DialogEventListener.onEvent on cancel, with which set to 0 and tag null.
     */
    public static final int EVENT_CANCEL = 9508093;

    private final TextView titleView;
    private final LinearLayout contentLayout;
    private final LinearLayout buttonBar;
    private DialogListener listener;
    private DialogEventListener eventListener;

    public Dialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, which this constructor calls
        // last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = ResourceUtil.getDimension(R.dimen.dialog_padding);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ResourceUtil.getColor(R.color.dialog_bg_color));
        root.setPadding(padding, padding, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextColor(ResourceUtil.getColor(R.color.dialog_text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The content and the button bar fill the width, so the bar's end gravity pushes the
        // buttons to the edge.
        root.addView(contentLayout, createContentLayoutParams());
        buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        root.addView(buttonBar, createContentLayoutParams());
        setContentView(root);
    }

    public static LinearLayout.LayoutParams createContentLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        TextView text = new TextView(getContext());
        text.setTextColor(ResourceUtil.getColor(R.color.dialog_text_color));
        text.setText(message);
        // Each call adds another message below the content already there; setContent clears the
        // content first.
        addContent(text, createContentLayoutParams());
    }

    public void setContent(View content) {
        contentLayout.removeAllViews();
        addContent(content, createContentLayoutParams());
    }

    public void addContent(View content, LinearLayout.LayoutParams lp) {
        contentLayout.addView(content, lp);
    }

    public void addButton(final int buttonId, String text) {
        Button button = new Button(getContext());
        // This id is what setDefaultButton looks up and what the listener receives.
        button.setId(buttonId);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, or a listener that returns false, the dialog is dismissed; the
                // attached object is always null here.
                if (listener == null || !listener.onButtonClick(Dialog.this, buttonId, null)) {
                    dismiss();
                }
            }
        });
        buttonBar.addView(button);
    }

    /** OK and cancel. */
    public void addDefaultButtons() {
        addButton(BUTTON_OK, ResourceUtil.getString(R.string.ok));
        addButton(BUTTON_CANCEL, ResourceUtil.getString(R.string.cancel));
    }

    /** Marks the button the dialog suggests. */
    public void setDefaultButton(int buttonId) {
        // The search covers only the button bar, so an id that was never added is ignored.
        Button button = buttonBar.findViewById(buttonId);
        if (button != null) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setTextColor(ResourceUtil.getColor(R.color.dialog_default_button_color));
        }
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setEventListener(DialogEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void cancel() {
        // Returning early skips super.cancel, so the dialog stays showing and no cancel
        // notification is sent.
        if (eventListener != null && eventListener.onEvent(this, 0, EVENT_CANCEL, null)) {
            return;
        }
        super.cancel();
    }
}
