package com.galmera.tv.yd.bean;

import com.galmera.tv.yd.bean.tvBean.Column;

/**
 * A column as the older screens name it; the same record as tvBean.Column.
 */
public class Colum extends Column {
}
