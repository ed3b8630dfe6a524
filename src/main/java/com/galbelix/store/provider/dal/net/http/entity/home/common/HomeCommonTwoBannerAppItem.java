package com.galbelix.store.provider.dal.net.http.entity.home.common;

/**
 * An item of a row type that the home screen has no view for.
 */
public class HomeCommonTwoBannerAppItem extends HomeCommonRowItem {
}
