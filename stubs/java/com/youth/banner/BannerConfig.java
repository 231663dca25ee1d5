/*
 * Stand-in for the youth Banner's BannerConfig, which no registry serves: the banner styles.
 */
package com.youth.banner;

public class BannerConfig {

    public static final int NOT_INDICATOR = 0;
}
