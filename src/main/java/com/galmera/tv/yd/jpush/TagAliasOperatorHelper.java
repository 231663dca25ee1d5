package com.galmera.tv.yd.jpush;

/**
 * 推送标签处理类
 */
public class TagAliasOperatorHelper {

}
