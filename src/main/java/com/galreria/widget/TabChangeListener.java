package com.galreria.widget;

/**
 * Follows a TabPager's tab changes.
 */
public interface TabChangeListener {
    /** True makes the pager take every touch from its pages. */
    boolean shouldIntercept();

    /** A change begins: a drag started, or a snap toward toTab. */
    void onTabChangeStart(int fromTab, int toTab);

    /** The pager settled on toTab. */
    void onTabChanged(int fromTab, int toTab);

    /** The user drags from fromTab toward toTab. */
    void onTabScrolled(int fromTab, int toTab);
}
