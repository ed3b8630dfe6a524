/*
 * Binds a placeholder entry from a FocusFilterAdapter to an UpdateBlankItemView. Binding shows its
 * title, the transition callback loads its icon, a click follows its jump link, and recycling
 * clears the icon. Bind and transition both store the sub-source position as the view's tag. The
 * key listener reads that tag to shake the view at the first and last entries instead of letting
 * focus leave. currentEntity holds whichever entity was looked up last, and the click handler uses
 * it.
 */
package com.galbelix.store.appstore.ui.update.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.update.view.UpdateBlankItemView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateBlankEntity;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class UpdateBlankItemPresenter extends TransitionViewHolder
        implements FocusableItemView.ItemClickListener, View.OnKeyListener {
    private FocusFilterAdapter<UpdateBlankEntity> dataSource;
    private UpdateBlankItemView itemView;
    private UpdateBlankEntity currentEntity;
    public UpdateBlankItemPresenter(ViewGroup parent, FocusFilterAdapter<UpdateBlankEntity> dataSource) {
        super(new UpdateBlankItemView(parent.getContext()));
        this.dataSource = dataSource;
        this.itemView = (UpdateBlankItemView) super.itemView;
        this.itemView.setOnBaseItemViewClickListener(this);
        this.itemView.setOnKeyListener(this);
    }

    @Override
    public void onBindData(SeizeViewHolder itemData, SeizePosition seizePosition) {
        currentEntity = dataSource.getItemOrNull(seizePosition.getSubSourcePosition());

        if (currentEntity == null) return;
        itemView.setItemTitle(currentEntity.getTitle());
        // The tag is written only when an entity exists; onKey reads it back as the position.
        itemView.setTag(seizePosition.getSubSourcePosition());
    }

    @Override
    public void onStartTransition(SeizeViewHolder itemData, SeizePosition seizePosition) {
        currentEntity = dataSource.getItemOrNull(seizePosition.getSubSourcePosition());

        if (currentEntity == null) return;
        // Passes both the long and the short icon values to the view.
        itemView.loadIcon(currentEntity.getIconLong(), currentEntity.getIcon());
        itemView.setTag(seizePosition.getSubSourcePosition());
    }


    @Override
    public void onItemClick(View v) {
        // A click with no entity or no jump config is ignored.
        if (currentEntity != null && currentEntity.getJumpConfig() != null) {
            LinkRouter.route(v.getContext(), currentEntity.getJumpConfig().getLink());
        }
    }


    @Override
    public void onRecycle() {
        super.onRecycle();
        itemView.clearIcon();
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Keys are ignored until the holder has a data source and is attached to a parent adapter.
        if (dataSource == null || getParentAdapter() == null) return false;
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int position = (int) v.getTag();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Position 0 and the data source's last position shake instead of moving focus;
                // with 5 entries, position 4 shakes on DPAD_RIGHT. Every other key or position
                // returns false, so default focus search runs.
                if (position == 0) {
                    AnimationUtils2.shakeX(v);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (position == dataSource.getItemCount() - 1) {
                    AnimationUtils2.shakeX(v);
                    return true;
                }
                break;
        }
        return false;
    }
}
