/*
 * Grid adapter of UpdateEntity items, adding nothing to GridItemAdapter.
 */
package com.galbelix.store.appstore.ui.app;

import com.galbelix.store.appstore.ui.recycler.GridItemAdapter;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;

public class UpdateListAdapter extends GridItemAdapter<UpdateEntity> {

}
