/*
 * Has no members of its own beyond implementing Serializable.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;

public class SmallServiceEntity implements Serializable {
}
