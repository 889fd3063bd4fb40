/*
 * Reads an XML stream of recommended apps into a list of AppConfig entries. Each app element with
 * a non-empty pkname becomes one entry. That entry takes its date and version from the latest
 * app_config element read before it, or from the built-in defaults if there is none. The stream is
 * closed on every path. The method returns null only when the parser cannot be set up; an error
 * later in the stream returns the entries gathered up to that point.
 */
package com.galreria.apprec;

import com.galreria.util.io.IoUtils;
import com.galreria.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class AppConfigParser {
	public static ArrayList<AppConfig> parseConfig(InputStream ins) {
		XmlPullParser reader = null;
		ArrayList<AppConfig> apps = null;
		try {
			XmlPullParserFactory f = XmlPullParserFactory.newInstance();
			reader = f.newPullParser();
			reader.setInput(ins, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			IoUtils.closeQuietly(ins);
			return null;
		}
		apps = new ArrayList<AppConfig>();
		// The depth is read before the first next() call, so the break below fires only for an end
		// tag at or above the level the parser started at.
		int depth = reader.getDepth();
		// These defaults apply only to app elements that come before any app_config element.
		String headDate = "20150923";
		String headVersion = "1.0.0";
		try {
			int type;
			while ((type = reader.next()) != XmlPullParser.END_DOCUMENT) {
				if ((type == XmlPullParser.END_TAG) && (reader.getDepth() <= depth)) {
					break;
				}
				if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
					continue;
				}
				String name = reader.getName();
				if ("app_config".equalsIgnoreCase(name)) {
					// A missing attribute makes getAttributeValue return null, and that null then
					// passes to every later entry.
					headDate = reader.getAttributeValue(null, "date");
					headVersion = reader.getAttributeValue(null, "version");
				} else if ("app".equalsIgnoreCase(name)) {
					String pkgName = reader.getAttributeValue(null, "pkname");
					if (!StringUtils.isEmpty(pkgName)) {
						AppConfig item = new AppConfig();
						item.date = headDate;
						item.version = headVersion;
						item.packageName = pkgName;
						// A source of 1 marks the entry as downloaded; AppRecHelper.getAppName
						// uses source != 0 to allow the Chinese title and text fields.
						item.source = 1;
						String aType = reader.getAttributeValue(null, "type");//"app wallpaper"
						item.type = parseType(aType);
						String location = reader.getAttributeValue(null, "location");//"icon|banner"
						item.location = parseLocation(location);
				        item.iconUrl =  reader.getAttributeValue(null, "iconPath");
						// The URL is kept for downloading, and the local cache file is named after
						// its last path segment.
						item.iconPath = AppRecHelper.getIconPath(item.iconUrl);
						item.bannerUrl =  reader.getAttributeValue(null, "bannerPath");
						item.bannerPath = AppRecHelper.getIconPath(item.bannerUrl);
						item.title = reader.getAttributeValue(null, "title");
						item.text = reader.getAttributeValue(null, "text");
						item.titleCn = reader.getAttributeValue(null, "title_cn");
						item.textCn = reader.getAttributeValue(null, "text_cn");
						apps.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(ins);
		}
		return apps;
	}
	/**
	 * Only "wallpaper" gives 1; "app", null and any other value give 0.
	 */
	private static int parseType(String aType) {
		if ("app".equals(aType)) {
			return 0;
		} else if("wallpaper".equals(aType)) {
			return 1;
		} else {
			return 0;
		}
	}
	/**
	 * Builds bit flags in which 1 is icon and 2 is banner, starting from 1, so the icon bit is
	 * always set. For example, "icon|banner" and "banner" both give 3, while null, "" or "x" give
	 * 1. Unknown parts are ignored.
	 */
	private static int parseLocation(String location) {
		int result = 1;
		if (!StringUtils.isEmpty(location)) {
			String[] parts = location.split("\\|");
			for (int i = 0; i < parts.length; ++i) {
				if ("icon".equals(parts[i])) {
					result |= 1;
				} else if ("banner".equals(parts[i])) {
					result |= 2;
				}
			}
		}
		return result;
	}
}
