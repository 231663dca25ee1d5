/*
 * Preference key names shared by classes implementing this interface.
 */
package com.galmera.tv.yd.utils;

public interface PreferenceConstant {
	public final String WELCOME = "welcome";

}
