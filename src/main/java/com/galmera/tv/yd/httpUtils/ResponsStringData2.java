/*
 * Adds nothing to ResponsStringData; subclasses supply the same two callbacks.
 */
package com.galmera.tv.yd.httpUtils;

public abstract class ResponsStringData2 extends ResponsStringData {
}
