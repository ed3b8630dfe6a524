package com.galbelix.store.provider.dal.net.http.entity.home.common;

/**
 * An app tile with its picture and title below, four to a row.
 */
public class HomeCommonFourImgTitleItem extends HomeCommonUpdateFourItem {
}
