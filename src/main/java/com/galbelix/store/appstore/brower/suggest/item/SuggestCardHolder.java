/*
 * Recycler view holder for one suggestion card. On bind it takes the suggestion at the holder's
 * sub-source position and loads its cover. On click it logs the suggestion's title as a Flurry
 * event and opens its link in BrowserActivity.
 */
package com.galbelix.store.appstore.brower.suggest.item;

import android.view.View;
import android.view.ViewGroup;

import com.galbelix.store.appstore.brower.BrowserActivity;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.provider.dal.net.http.entity.suggest.SuggestHomeResponse;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class SuggestCardHolder extends TransitionViewHolder implements FocusableItemView.ItemClickListener {

    private SuggestCardView cardView;
    private FocusFilterAdapter<SuggestHomeResponse.Data.CateList.Suggest> dataSource;
    /**
     * Replaced by every onBindData, so a click acts on the item currently shown.
     */
    private SuggestHomeResponse.Data.CateList.Suggest currentSuggest;

    public SuggestCardHolder(ViewGroup parent,
                             FocusFilterAdapter<SuggestHomeResponse.Data.CateList.Suggest> dataSource) {
        // The card view is created here and becomes itemView, so the cast below always holds.
        super(new SuggestCardView(parent.getContext()));
        this.dataSource = dataSource;
        cardView = (SuggestCardView) itemView;
        cardView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onBindData(SeizeViewHolder seizeRecyclerView, SeizePosition seizePosition) {
        currentSuggest = dataSource.getItemOrNull(seizePosition.getSubSourcePosition());
        cardView.loadCover(currentSuggest.img);
    }


    @Override
    public void onStartTransition(SeizeViewHolder seizeRecyclerView, SeizePosition seizePosition) {

    }

    @Override
    public void onItemClick(View v) {
        // The Flurry event name is the suggestion title itself.
        com.flurry.android.FlurryAgent.logEvent(currentSuggest.title);
        BrowserActivity.start(v.getContext(), currentSuggest.jumpConfig.link);
    }
}
