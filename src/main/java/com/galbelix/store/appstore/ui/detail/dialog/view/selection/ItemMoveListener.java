package com.galbelix.store.appstore.ui.detail.dialog.view.selection;

/**
 * Reports moves of the selected item and final selections by position.
 */
public interface ItemMoveListener {

    /**
     * item移动监听
     * @param fromPosition 移动前位置
     * @param toPosition 移动后位置
     */
    void onItemMoved(int fromPosition, int toPosition);

    void onItemSelected(int position);
}
