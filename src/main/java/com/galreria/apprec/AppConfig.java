package com.galreria.apprec;

/**
 * A recommended app read from a config file, with the file's date and version and the addresses
 * its images are fetched from.
 */
public class AppConfig extends AppInfo {
    public String date;
    public String version;
    public String iconUrl;
    public String bannerUrl;
}
