/*
 * Empty serializable record that declares no fields or methods of its own.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class Follow implements Serializable {
}
