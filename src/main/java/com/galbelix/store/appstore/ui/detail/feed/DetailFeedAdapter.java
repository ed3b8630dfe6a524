/*
 * Feed adapter for the app detail page that maps each AppDetailItemType code to a factory building
 * the matching holder. Each holder is given this adapter so it can read its item back by position.
 * registerItemTypes must run before rows are created. setAppId and setSource must run before image
 * or recommend holders are built, because those fields are read only when a holder is constructed.
 * The head row's holder is kept so callers can reach it through getHeadHolder.
 */
package com.galbelix.store.appstore.ui.detail.feed;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.detail.feed.head.HorizontalListHolder;
import com.galbelix.store.appstore.ui.detail.feed.title.CenterTitleHolder;
import com.galbelix.store.appstore.ui.detail.feed2.HistoryFeedHolder;
import com.galbelix.store.appstore.ui.detail.feed2.RecommendFeedHolder;
import com.galbelix.store.appstore.ui.detail.images.ImageFeedHolder;
import com.galbelix.store.appstore.ui.detail.title.TitleViewHolder;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.detail.AppDetailActivity;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

public class DetailFeedAdapter extends FocusFilterAdapter<AppDetailFeedVM> {
    /**
     * Most recently created head holder; null until the first HEAD row is created.
     */
    private HorizontalListHolder headHolder;
    private String appId;
    private String source;

    /**
     * The activity serves as the context of every factory and, for the head row, also as its
     * AppDetailHeadListener.
     */
    public void registerItemTypes(final AppDetailActivity activity) {
        registerViewHolderFactory(AppDetailItemType.TITLE.getCode(), new ViewHolderFactory(activity) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new TitleViewHolder(parent, DetailFeedAdapter.this);
            }
        });
        registerViewHolderFactory(AppDetailItemType.CENTER_TITLE.getCode(), new ViewHolderFactory(activity) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new CenterTitleHolder(parent, DetailFeedAdapter.this);
            }
        });
        registerViewHolderFactory(AppDetailItemType.HEAD.getCode(), new ViewHolderFactory(activity) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                // Assigning inside the return keeps a reference for getHeadHolder. If several HEAD
                // holders are created, only the last one is kept.
                return headHolder = new HorizontalListHolder(parent, DetailFeedAdapter.this, activity);
            }
        });
        registerViewHolderFactory(AppDetailItemType.IMAGE.getCode(), new ViewHolderFactory(activity) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                // appId and source are read when the holder is created, so holders already built
                // keep the values they were given.
                return new ImageFeedHolder(appId, source, parent, DetailFeedAdapter.this);
            }
        });
        registerViewHolderFactory(AppDetailItemType.HISTORY.getCode(), new ViewHolderFactory(activity) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new HistoryFeedHolder(parent, DetailFeedAdapter.this);
            }
        });
        registerViewHolderFactory(AppDetailItemType.RECOMMEND.getCode(), new ViewHolderFactory(activity) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new RecommendFeedHolder(appId, source, parent, DetailFeedAdapter.this);
            }
        });
    }

    public HorizontalListHolder getHeadHolder() {
        return headHolder;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
