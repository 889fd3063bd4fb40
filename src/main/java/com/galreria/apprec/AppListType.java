package com.galreria.apprec;

public enum AppListType {
    /** Every app. */
    All,
    /** Apps with location bit 2. */
    AppsBanner,
    /** Apps with location bit 4. */
    AppsHot
}
