/*
 * Wraps a HomeCommonRowEntity as one row of the home list. Its numeric type becomes the adapter's
 * view type, and its items are turned into typed lists on demand. getItemList and getItemVMList
 * each build their list once from the model's items, after copying the row's bid, type and rid,
 * plus this view-model's nvaId, onto every item. Later calls return that cached list.
 */
package com.galbelix.store.appstore.ui.home.common.vm;

import com.dalsaria.xfunc.func.Func1;
import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowType;

import java.util.ArrayList;
import java.util.List;

public class HomeCommonRowVM extends VM<HomeCommonRowEntity> {


    /**
     * Raw cache for getItemList; it stays null until the first call and is never rebuilt
     * afterwards.
     */
    private List itemList;
    private List itemVMList;

    private int nvaId;

    public HomeCommonRowVM(HomeCommonRowEntity model, int nvaId) {
        super(model);
        this.nvaId = nvaId;
    }

    /**
     * HomeCommonRowFragment registers this method as the adapter's view-type getter, so the value
     * chosen here selects the row layout.
     */
    @Override public int getViewType() {
        return getModel().getType(HomeCommonRowType.UNKNOWN.getCode());
    }

    /**
     * The list is built on the first call only, and later calls return it whatever class is
     * passed. Items are changed in place, so the model's own items also carry bid, novId, type and
     * rid afterwards. An item whose setter or cast throws is skipped, so the result can be shorter
     * than getItems, and a null items list gives an empty list.
     */
    public <T>List<T> getItemList(Class<T> clazz) {
        if (itemList == null) {
            List<HomeCommonRowItem> temp = getModel().getItems();

            itemList = new ArrayList();

            if (temp != null) {
                for (HomeCommonRowItem item : temp) {
                    try {
                        item.setBid(getModel().getBid());
                        item.setNovId(nvaId);
                        item.setType(getModel().getType());
                        item.setRid(getModel().getRid());
                        itemList.add(clazz.cast(item));
                    } catch (Throwable throwable) {
                        continue;
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * This works like getItemList, but each cast item is passed through map and the mapped value
     * is stored. An item is dropped when the cast, a setter or map throws. The cache is separate
     * from itemList, and later calls ignore their source and map arguments.
     */
    public <T,V>List<V> getItemVMList(Class<T> source, Func1<T, V> map) {
        if (itemVMList == null) {
            List<HomeCommonRowItem> temp = getModel().getItems();

            itemVMList = new ArrayList();

            if (temp != null) {
                for (HomeCommonRowItem item : temp) {
                    try {
                        item.setBid(getModel().getBid());
                        item.setNovId(nvaId);
                        item.setType(getModel().getType());
                        item.setRid(getModel().getRid());
                        itemVMList.add(map.call(source.cast(item)));
                    } catch (Throwable throwable) {
                        continue;
                    }
                }
            }
        }
        return itemVMList;
    }

    public int getNvaId() {
        return nvaId;
    }

    /**
     * Changing nvaId after a list has been built does not update the items already copied into it.
     */
    public void setNvaId(int nvaId) {
        this.nvaId = nvaId;
    }
}
