/*
 * Builds a scrolling settings window with three radio groups and up to three action rows. The
 * groups read and write the display delay, item count and item color in FunnyPrefs; the rows are
 * rating, an optional privacy page and ad settings. Each change stores the value, sends a
 * broadcast intent with no extras, sets settingsChanged and preloads an ad. When the window closes
 * after a change, an ad request is made, subject to feature flags, the overlay state and a
 * frequency cap. The custom delay entry uses Integer.MAX_VALUE as its value and gets its seconds
 * from a timer dialog.
 */
package com.galreria.funny;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galreria.ads.AdFrequencyManager;
import com.galreria.ads.AdManager;
import com.galreria.ads.AdRequestConfig;
import com.galreria.config.FeatureFlags;
import com.galreria.framework.DefaultWindow;
import com.galreria.framework.PageManager;
import com.galreria.framework.WindowCallbacks;
import com.galreria.framework.WindowStack;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.framework.ui.RadioGroupView;
import com.galreria.framework.ui.SettingItem;
import com.galreria.framework.ui.TitledRadioGroup;
import com.galreria.funny.ant.R;
import com.galreria.util.ActivityUtils;
import com.galreria.util.ResourceUtil;
import com.galreria.widget.dialog.Dialog;
import com.galreria.widget.dialog.DialogListener;
import com.galreria.widget.timer.TimerPickerView;

/**
 * the settings page
 */
public class FunnySettingsPage extends DefaultWindow implements SettingItem.ItemListener {

    private TitledRadioGroup delayGroup;
    private TitledRadioGroup itemNumGroup;
    private TitledRadioGroup colorGroup;

    /**
     * Set by every stored change and read only when the window closes, where it decides whether an
     * ad is requested.
     */
    private boolean settingsChanged = false;

    /**
     * Holds the dialog's current picker total in seconds. It is reset each time the dialog opens.
     */
    private int customDelaySeconds = 0;

    public FunnySettingsPage(Context context, WindowCallbacks parent) {
        super(context, parent);
        setTitle(ResourceUtil.getString(R.string.settings));
        initViews();
        // The groups are created inside initViews, so syncSelections must run after it or it would
        // dereference null groups.
        syncSelections();
    }

    private void initViews() {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        ActivityUtils.applyScrollStyle(scrollView);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The vertical layout is the ScrollView's only child, which is the single direct child a
        // ScrollView allows. All groups and rows go into it.
        scrollView.addView(layout);

        getBaseLayer().addView(scrollView, getContentLPForBaseLayer());

        addSettingItems(layout);
    }

    /**
     * The delay group is selected from the stored radio choice, which is Integer.MAX_VALUE when the
     * custom entry was chosen. The label then uses the stored delay time.
     */
    private void syncSelections() {
        int radio = FunnyPrefs.getShowDelayRadio(getContext());
        delayGroup.setSelect(radio);
        int time = FunnyPrefs.getShowDelayTime(getContext());
        updateDelayLabel(time);

        int num = FunnyPrefs.getShowItemNum(getContext());
        itemNumGroup.setSelect(num);

        int type = FunnyPrefs.getShowItemType(getContext());
        colorGroup.setSelect(type);
    }

    private void addSettingItems(LinearLayout layout) {
        // add delay group
        addSpacer(layout);
        addDelayGroup(layout);

        // add item num group
        addSpacer(layout);
        addItemNumGroup(layout);

        // add color group
        addSpacer(layout);
        addColorGroup(layout);

        // add more settings items below
        addSpacer(layout);
        // The item ids passed here (4, 2 and 3) are the keys switched on in onItemClick, so the
        // ids and the cases there must change together.
        addSettingRow(layout, 4, 4, ResourceUtil.getString(R.string.ratting_app), null);

        // The same flag is checked again on close to choose the ad type, so the privacy row and
        // that logic follow one switch.
        if (FeatureFlags.isPrivacyPolicyEnabled()) {
            addSpacer(layout);
            addSettingRow(layout, 2, 4, ResourceUtil.getString(R.string.privacy_policy), null);
        }

        addSpacer(layout);
        addSettingRow(layout, 3, 4, ResourceUtil.getString(R.string.settings_ad), null);
    }

    private void addItemNumGroup(LinearLayout layout) {
        // The labels are the numbers themselves. The values are what setSelect matches and what is
        // stored, so the stored default of 10 selects the second entry.
        String[] labels = new String[] { String.valueOf(6), String.valueOf(10), String.valueOf(16), String.valueOf(20) };
        int[] values = new int[] { 6, 10, 16, 20 };
        itemNumGroup = new TitledRadioGroup(getContext(), labels, values, 0);
        itemNumGroup.setTitle(ResourceUtil.getString(R.string.funny_show_item_num));
        itemNumGroup.setRadioGroupListener(new RadioGroupView.Listener() {
            @Override
            public void onCheckedChanged(int checkedId) {
                onItemNumChanged(checkedId);
            }

            // Only a change of the checked entry matters for this group, so plain clicks are
            // ignored.
            @Override
            public void onItemClicked(int checkedId) {
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(itemNumGroup, lp);
    }

    private void addColorGroup(LinearLayout layout) {
        String[] labels = new String[] { ResourceUtil.getString(R.string.random),
                ResourceUtil.getString(R.string.color_brown), ResourceUtil.getString(R.string.color_black), ResourceUtil.getString(R.string.color_yellow) };
        // The values are not in label order: the first label stores 1 and the second stores 4. For
        // example, picking the entry labelled by color_black (the third) stores 2, so the stored
        // type means a value, not a position.
        int[] values = new int[] { 1, 4, 2, 3 };
        colorGroup = new TitledRadioGroup(getContext(), labels, values, 0);
        colorGroup.setTitle(ResourceUtil.getString(R.string.funny_item_color));
        colorGroup.setRadioGroupListener(new RadioGroupView.Listener() {
            @Override
            public void onCheckedChanged(int checkedId) {
                onColorChanged(checkedId);
            }

            @Override
            public void onItemClicked(int checkedId) {
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(colorGroup, lp);
    }

    /**
     * The pref is committed before the broadcast. The intent carries no extras, so receivers must
     * read the new count back from FunnyPrefs.
     */
    private void onItemNumChanged(int num) {
        FunnyPrefs.setShowItemNum(getContext(), num);

        // send broadcast
        Intent intent = new Intent("com.mangd.funny.NUMCHANGED");
        try {
            // A failed broadcast is only logged. The change is still marked and the ad preload
            // still runs.
            getContext().sendBroadcast(intent);
        } catch (Exception error) {
            error.printStackTrace();
        }
        settingsChanged = true;

        // preload ad
        AdManager.getInstance().preload(1);
    }

    private void onColorChanged(int checkedId) {
        // Follows the same order as onItemNumChanged: store, then broadcast, then mark the change,
        // then preload.
        FunnyPrefs.setShowItemType(getContext(), checkedId);

        // send broadcast
        Intent intent = new Intent("com.mangd.funny.COLORCHANGED");
        try {
            getContext().sendBroadcast(intent);
        } catch (Exception error) {
            error.printStackTrace();
        }
        settingsChanged = true;

        // preload ad
        AdManager.getInstance().preload(1);
    }

    private void addDelayGroup(LinearLayout layout) {
        String[] labels = new String[] { ResourceUtil.getString(R.string.funny_show_delay_0s),
                ResourceUtil.getString(R.string.funny_show_delay_5s), ResourceUtil.getString(R.string.funny_show_delay_10s),
                ResourceUtil.getString(R.string.funny_show_delay_custom) };
        // Fixed entries store their value as the delay time unchanged. Integer.MAX_VALUE only
        // marks the custom entry and is never stored as a delay time.
        int[] values = new int[] { 1, 5, 10, Integer.MAX_VALUE };
        delayGroup = new TitledRadioGroup(getContext(), labels, values, 1);
        delayGroup.setTitle(ResourceUtil.getString(R.string.funny_show_delay));
        delayGroup.setRadioGroupListener(new RadioGroupView.Listener() {
            @Override
            public void onCheckedChanged(int checkedId) {
                // The radio choice records whichever entry is checked, custom included. The delay
                // time is written here only for fixed entries; a custom time is written only when
                // the dialog is confirmed.
                FunnyPrefs.setShowDelayRadio(getContext(), checkedId);
                if (checkedId != Integer.MAX_VALUE) {
                    onDelayChanged(checkedId);
                }
            }

            @Override
            public void onItemClicked(int checkedId) {
                // Only the custom entry reacts to a click, by opening the time dialog. Confirming
                // that dialog is the only path that stores a custom delay time.
                if (checkedId == Integer.MAX_VALUE) {
                    showCustomDelayDialog();
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(delayGroup, lp);
    }

    private void onDelayChanged(int delay) {
        // The label is updated before the delay time is stored. updateDelayLabel also writes the
        // custom time pref, so one delay change commits two keys.
        updateDelayLabel(delay);
        FunnyPrefs.setShowDelayTime(getContext(), delay);

        // send broadcast
        Intent intent = new Intent("com.mangd.funny.DELAYCHANGED");
        try {
            getContext().sendBroadcast(intent);
        } catch (Exception error) {
            error.printStackTrace();
        }
        settingsChanged = true;

        // preload ad
        AdManager.getInstance().preload(1);
    }

    /**
     * Case 1, a fixed entry is checked, for example 5: the custom entry's text goes back to the
     * plain custom label and the stored custom time becomes 0. Case 2, the custom entry is checked
     * with 125: the text becomes the custom label followed by "02:05", and 125 is stored.
     */
    private void updateDelayLabel(int delay) {
        String title;
        if (delayGroup.getCheckedId() != Integer.MAX_VALUE) {
            title = ResourceUtil.getString(R.string.funny_show_delay_custom);
            delay = 0;
        } else {
            title = formatDelay(delay);
        }
        delayGroup.setItemText(Integer.MAX_VALUE, title);
        FunnyPrefs.setShowDelayCustomTime(getContext(), delay);
    }

    private void showCustomDelayDialog() {
        // Clear any total left from an earlier dialog before it is prefilled below.
        customDelaySeconds = 0;

        Dialog dialog = new Dialog(getContext());

        TimerPickerView timer = new TimerPickerView(getContext());
        timer.setTimeType(1);
        timer.setTimerChangeListener(new TimerPickerView.OnTimerChangeListener() {
            @Override
            public void onTimerChanged(int hour, int minute, int second) {
                // Converts the picker to total seconds. For example, 0 h 2 min 5 s gives 0 + 120 +
                // 5 = 125.
                customDelaySeconds = hour * 60 * 60 + minute * 60 + second;
            }
        });

        int time = FunnyPrefs.getShowDelayCustomTime(getContext());
        // A stored 0, which choosing a fixed entry writes, opens the picker at 1 second instead of
        // zero.
        if (time < 1) {
            time = 1;
        }
        // Seeding the total here means that confirming without touching the picker keeps the
        // stored time. The split below gives, for 3725, hour 1, minute 2 and second 5, placed in
        // picker columns 0, 1 and 2.
        customDelaySeconds = time;
        int hour = time / 60 / 60;
        int minute = (time / 60) % 60;
        int second = time % 60;
        timer.setValue(hour, 0);
        timer.setValue(minute, 1);
        timer.setValue(second, 2);

        LinearLayout.LayoutParams lp = Dialog.createContentLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.leftMargin = ResourceUtil.getDimen(R.dimen.dialog_time_changer_marginHorizontal);
        lp.rightMargin = lp.leftMargin;
        lp.bottomMargin = ResourceUtil.getDimen(R.dimen.dialog_time_changer_marginBottom);
        lp.topMargin = ResourceUtil.getDimen(R.dimen.dialog_time_changer_marginTop);
        dialog.addContent(timer, lp);
        dialog.addDefaultButtons();

        dialog.setDialogListener(new DialogListener() {
            @Override
            public boolean onButtonClick(Dialog dialog, int buttonId, Object attachObj) {
                // positive button
                if (buttonId == Dialog.BUTTON_OK) {
                    // A zero total, with every column at 0, is raised to 1, so a confirmed custom
                    // delay is always at least one second.
                    if (customDelaySeconds < 1) {
                        customDelaySeconds = 1;
                    }
                    onDelayChanged(customDelaySeconds);
                }
                // Buttons other than OK leave the stored delay and label untouched.
                return false;
            }
        });

        dialog.show();
    }

    /**
     * Output examples: 3725 s shows "01:02:05", 125 s shows "02:05", and 45 s shows "45" plus the
     * seconds unit.
     */
    private String formatDelay(int time) {
        int hour = time / 60 / 60;
        int minute = (time / 60) % 60;
        int second = time % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(ResourceUtil.getString(R.string.funny_show_delay_custom)).append("   ");
        // The output always starts with the custom label and three spaces. The format is then
        // chosen by the largest nonzero unit, so a time under one minute shows only the seconds
        // plus the unit string.
        if (hour > 0) {
            sb.append(String.format("%02d:%02d:%02d", hour, minute, second));
        } else if (minute > 0) {
            sb.append(String.format("%02d", minute)).append(":").append(String.format("%02d", second));
        } else {
            sb.append(second).append(" ").append(ResourceUtil.getString(R.string.timer_unit_s));
        }
        return sb.toString();
    }

    private SettingItem addSettingRow(ViewGroup vg, int itemId, int type, String title, String summary) {
        // Delegates with isAddToLast false, so rows added through here are never marked as last.
        return addSettingRow(vg, itemId, type, title, summary, false);
    }

    private SettingItem addSettingRow(ViewGroup vg, int itemId, int type,
                                                       String title, String summary, boolean isAddToLast) {
        final SettingItem item = new SettingItem(getContext(), itemId, type, title, summary);
        item.setListener(this);
        if (isAddToLast) {
            item.setAsLast();
        }
        // Every row turns off its divider; the separation between rows comes from the spacer
        // views.
        item.setEnableDivider(false);
        vg.addView(item, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceUtil.getDimen(R.dimen.setting_item_height)));
        return item;
    }

    private void addSpacer(LinearLayout layout) {
        View spacer = new View(getContext());
        layout.addView(spacer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceUtil.getDimen(R.dimen.group_vertical_gap)));
    }

    @Override
    public void onItemClick(int itemId, int type, Object arg) {
        // The ids are the ones assigned in addSettingItems. Any other id does nothing.
        switch (itemId) {
            case 3:
                PageManager.getInstance().sendMessage(MessageIds.MSG_OPEN_AD_SETTINGS);
                break;
            case 4:
                PageManager.getInstance().sendMessage(MessageIds.MSG_RATE_APP);
                break;
            case 2:
                openPrivacyPolicy();
                break;
        }
    }

    @Override
    protected void onWindowStateChange(int reason) {
        super.onWindowStateChange(reason);
        // The ad logic runs only when the window closes and only if some setting changed. With
        // neither flag on, the type is 1 and the request always goes out. With only the privacy
        // flag on, the type is 2 and the request is skipped while the FunnyService overlay is
        // shown. With the interstitial flag on, the type becomes 3 and the request is also skipped
        // when AdFrequencyManager reports the config capped.
        if (reason == WindowStack.STATE_CLOSED) {
            if (settingsChanged) {
                AdRequestConfig config = new AdRequestConfig();
                config.adType = 1;
                if (FeatureFlags.isPrivacyPolicyEnabled()) {
                    config.adType = 2;
                }
                config.subType = 2;
                config.showNow = true;
                config.showOnLoad = true;
                boolean valid = true;
                // This check runs before the interstitial override, so an overlay block still
                // holds even when the type later becomes 3.
                if (FunnyService.isOverlayShown() && FeatureFlags.isPrivacyPolicyEnabled()) {
                    valid = false;
                }
                if (FeatureFlags.isInterstitialEnabled()) {
                    config.adType = 3;
                    if (AdFrequencyManager.getInstance().isCapped(config)) {
                        valid = false;
                    }
                }
                if (valid) {
                    AdManager.getInstance().requestAd(config);
                }
            }
        }
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent();
        // A non-Activity context can start an activity only with FLAG_ACTIVITY_NEW_TASK, and this
        // window's context is not guaranteed to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String url = "http://company.example/privacy-policy/";
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            // If no app can handle the view intent, startActivity throws
            // ActivityNotFoundException, which is caught here and only logged.
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
