/*
 * Shows a row of small indicator views, one per item, and highlights the one at the current
 * position. onItemSelected builds the row and tags each view with its index. onItemMoved finds
 * views by tag, restores the plain background on the previous one and gives the current one the
 * highlighted background. Positions are wrapped by the item count, so negative or too-large
 * indexes still land on a view.
 */
package com.galbelix.store.appstore.ui.detail.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.ui.detail.dialog.view.selection.ItemMoveListener;
import com.galbelix.store.appstore.util.ResourceUtils;

public class NavigatiorView extends ASLinearLayout implements ItemMoveListener {
  private int itemCount;
  
  public NavigatiorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void addItems(int itemCount) {
    if (itemCount <= 0) {
      return;
    }
    // Existing views are cleared first, so a repeated call rebuilds the row instead of adding to
    // it.
    removeAllViews();

    for (int i = 0; i < itemCount; i++) {
      ASTextView itemView = new ASTextView(getContext());
      itemView.setTag("Navigatior-item-"+i);
      itemView.setBackground(ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.shape_r90_cor4deeeeee));
      itemView.setScaleX(1.0f);
      itemView.setScaleY(1.0f);
      int w = ResourceUtils.scaleWidth(28);
      int h = ResourceUtils.scaleHeight(28);
      int marginLeft = ResourceUtils.scaleWidth(20);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
      // Only the first view has no left margin, so the 20-unit gaps fall only between neighbours.
      if (i == 0) {
        marginLeft = 0;
      }
      params.leftMargin = marginLeft;
      addView(itemView, params);
    }
  }

  private int wrapIndex(int i) {
    // Java's remainder keeps the sign of i, hence the correction below. With 4 items, -1 becomes 3
    // and 9 becomes 1. itemCount must already be above zero, so onItemSelected has to come before
    // any move.
    i = i % itemCount;
    if (i < 0) {
      i = i + itemCount;
    }
    return i;
  }

  @Override public void onItemSelected(int itemCount) {
    if (itemCount <= 0) {
      return;
    }
    this.itemCount = itemCount;
    addItems(itemCount);
  }

  @Override public void onItemMoved(int last, int now) {
    // When both positions are equal, only the highlight step runs. This lets a first report with
    // identical indexes mark the starting item.
    if (last != now) {
      View lastItemView = findViewWithTag("Navigatior-item-"+wrapIndex(last));
      if (lastItemView != null) {
        lastItemView.setBackground(ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.shape_r90_cor4deeeeee));
      }
    }
    View itemView = findViewWithTag("Navigatior-item-"+wrapIndex(now));
    if (itemView != null) {
      itemView.setBackground(ResourceUtils.getDrawableOrEmpty(getContext(), R.drawable.shape_r90_coreeeeee));
    }
  }
}
