package com.evlara.customize.core;

/**
 * What an interstitial shows: the campaign's title and image, and where a tap leads.
 */
public class CampaignData {
    private final String title;
    private final String imageUrl;
    private final String clickUrl;

    public CampaignData(String title, String imageUrl, String clickUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
