/*
 * Declares no fields or methods and only implements Serializable.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class BannerEntity implements Serializable {
}
