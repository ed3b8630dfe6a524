/*
 * Horizontal list that turns D-pad input into selection-move callbacks. Left and right presses are
 * throttled, then reported to the ItemSelectionListener as a one-step move from the currently
 * selected position. Back, escape and center presses call onKeyBack. setSelectedPosition reports a
 * move from the last remembered position, and lastPosition is the state that notifyMove and
 * setSelectedPosition share.
 */
package com.galbelix.store.appstore.ui.detail.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.galbelix.store.appstore.base.baseview.ASHorizontalRecyclerView;

/**
 * 带按键处理的横向列表
 */
public class KeyNavRecyclerView extends ASHorizontalRecyclerView {

    private ItemSelectionListener itemSelectionListener;
    /**
     * Time of the last accepted left/right press. Swallowed presses do not update it, so the 450
     * ms window counts from the last press that was acted on.
     */
    private long lastKeyTime;
    /**
     * Integer.MAX_VALUE marks that no position has been recorded yet.
     */
    private int lastPosition = Integer.MAX_VALUE;

    public KeyNavRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        setOnPalHorizontalRvKeyListener((keyEvent, view) -> onKeyEvent(keyEvent,view));
    }

    private boolean onKeyEvent(KeyEvent keyEvent, View view){
        int keyCode = keyEvent.getKeyCode();
        // 方向键
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // 450 毫秒内的重复按键直接消费
            if (currentTime - lastKeyTime < 450) {
                return true;
            }
            // Example: a press accepted at t=1000 makes a press at 1300 get swallowed (300 < 450),
            // while a press at 1500 is handled (500 ≥ 450).
            lastKeyTime = currentTime;
            switch (keyCode) {
                // 处理左方向键按下事件
                case KeyEvent.KEYCODE_DPAD_LEFT:{
                    int selectedPosition = getSelectedPosition();
                    // The target is not range-checked here, so LEFT at position 0 reports a move
                    // from 0 to -1.
                    notifyMove(selectedPosition, selectedPosition - 1);
                }
                break;
                // 处理右方向键按下事件
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    int selectedPosition = getSelectedPosition();
                    notifyMove(selectedPosition, selectedPosition + 1);
                }
                break;
                default:
                    break;
            }
            // Arrow presses that were handled still return false, so the event is not marked as
            // consumed.
            return false;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) { // 返回、确认键
            // Center shares the back/escape path, and in every case the event is left unconsumed.
            if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (itemSelectionListener != null) {
                    itemSelectionListener.onKeyBack();
                }
            }
        }
        return false;
    }

    /**
     * 通知选中项移动
     *
     * @param sourcesPosition 移动前位置
     * @param targetsPosition 移动后位置
     */
    public void notifyMove(int sourcesPosition, int targetsPosition) {
        if (itemSelectionListener != null) {
            itemSelectionListener.onItemMoved(sourcesPosition, targetsPosition);
        }
        // Records the source, not the target; setSelectedPosition overwrites this with the new
        // position right after the call.
        lastPosition = sourcesPosition;
    }

    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
        // Because of the sentinel, the first call reports a move from position to itself. Example:
        // with lastPosition 3, setSelectedPosition(5) calls onItemMoved(3, 5) and leaves
        // lastPosition at 5.
        notifyMove(lastPosition == Integer.MAX_VALUE?position:lastPosition,position);
        lastPosition = position;
    }

    public void setiItemSelectionChangedListener(ItemSelectionListener itemSelectionChangeListener) {
        this.itemSelectionListener = itemSelectionChangeListener;
    }

    public interface ItemSelectionListener {
        void onItemMoved(int sourcesPosition, int targetsPositions);

        void onKeyBack();
    }

}
