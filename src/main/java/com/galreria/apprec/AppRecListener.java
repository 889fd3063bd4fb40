/*
 * A host sets this callback on AppRecView to handle banner taps itself; it replaces the default
 * market opening.
 */
package com.galreria.apprec;

public interface AppRecListener {
	public void onAppClick(AppInfo info);
}
