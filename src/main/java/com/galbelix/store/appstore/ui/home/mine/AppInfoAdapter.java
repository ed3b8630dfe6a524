/*
 * Grid adapter type for AppInfoWithIcon items, configured by MineFragment.
 */
package com.galbelix.store.appstore.ui.home.mine;

import com.wangjie.seizerecyclerview.f.c_2;

public class AppInfoAdapter extends c_2<AppInfoWithIcon> {
}
