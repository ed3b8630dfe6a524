/*
 * Grid adapter for ApkBean items that adds nothing to GridItemAdapter.
 */
package com.galbelix.store.appstore.ui.apk;

import com.galbelix.store.appstore.ui.recycler.GridItemAdapter;

public class ApkAdapter extends GridItemAdapter<ApkBean> {

}
