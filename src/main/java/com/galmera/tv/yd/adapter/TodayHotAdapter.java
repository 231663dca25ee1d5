/*
 * An empty adapter class with no fields or methods.
 */
package com.galmera.tv.yd.adapter;

public class TodayHotAdapter {
}
