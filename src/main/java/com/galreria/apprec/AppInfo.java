package com.galreria.apprec;

/**
 * A recommended app.
 */
public class AppInfo {
    /** 0 app, 1 wallpaper, 2 funny screen app. */
    public int type;
    /** 0 built in, 1 from a config file (which has Chinese texts too). */
    public int source;
    public String packageName;
    /** 1 opens the market page on a tap. */
    public int clickAction;
    public String title;
    public String text;
    public String titleCn;
    public String textCn;
    public String iconPath;
    public String bannerPath;
    /** Where it shows, as bits: 1 icon lists, 2 the banner carousel, 4 hot apps. */
    public int location;
    /** 1 shows the name on a strip over the banner, any other value as a plain title. */
    public int bannerStyle;
}
