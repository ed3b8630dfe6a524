/*
 * Feeds the home page's vertical list of rows by mapping each row view model's type code to a
 * holder factory. Every holder receives this adapter so it can look up its own row by position.
 * registerRowTypes has to run before rows are shown so each type code has a factory. setList then
 * stores the rows and numbers them, and that number later reaches the item holders as the
 * model_position analytics value. VERTICAL_FIVE reuses the UPDATE_FOUR holder, and VERTICAL_FOUR
 * reuses the FOUR_IMG_TITLE holder.
 */
package com.galbelix.store.appstore.ui.home.rows;

import android.content.Context;
import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.GridItemAdapter;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.nav.rows.rank.AppRankRowPresenter;
import com.galbelix.store.appstore.ui.home.nav.rows.fiveicon.FiveIconRowPresenter;
import com.galbelix.store.appstore.ui.home.rows.fourimgtitle.FourImgTitleRowHolder;
import com.galbelix.store.appstore.ui.home.nav.rows.threeimg.ThreeImgRowPresenter;
import com.galbelix.store.appstore.ui.home.rows.threeimgapp.ThreeImgAppRowHolder;
import com.galbelix.store.appstore.ui.home.titlerow.TitleRowHolder;
import com.galbelix.store.appstore.ui.home.updatefour.UpdateFourRowHolder;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.List;

public class HomeCommonRowAdapter extends GridItemAdapter<HomeCommonRowVM> {

    /**
     * Numbering runs after super.setList so it walks the new list, which means positions are
     * recomputed on every replacement of the data.
     */
    @Override
    public void setList(List<HomeCommonRowVM> data) {
        super.setList(data);
        assignRowPositions();
    }

    /**
     * Each factory passes this adapter into its holder, and the holder then calls getItem with its
     * sub-source position to find its row view model.
     */
    public void registerRowTypes(Context context) {
        registerViewHolderFactory(HomeCommonRowType.TITLE.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new TitleRowHolder(parent, HomeCommonRowAdapter.this);
            }
        });

        registerViewHolderFactory(HomeCommonRowType.UPDATE_FOUR.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new UpdateFourRowHolder(parent, HomeCommonRowAdapter.this);
            }
        });

        registerViewHolderFactory(HomeCommonRowType.THREE_IMG.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new ThreeImgRowPresenter(parent, HomeCommonRowAdapter.this);
            }
        });

        registerViewHolderFactory(HomeCommonRowType.FOUR_IMG_TITLE.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new FourImgTitleRowHolder(parent, HomeCommonRowAdapter.this);
            }
        });

        // VERTICAL_FIVE rows are built with the same holder class as UPDATE_FOUR rows.
        registerViewHolderFactory(HomeCommonRowType.VERTICAL_FIVE.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new UpdateFourRowHolder(parent, HomeCommonRowAdapter.this);
            }
        });

        // VERTICAL_FOUR rows are built with FourImgTitleRowHolder, so they get its install-state
        // ordering and its height rule of 240 plus the model's calculateHeight.
        registerViewHolderFactory(HomeCommonRowType.VERTICAL_FOUR.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new FourImgTitleRowHolder(parent, HomeCommonRowAdapter.this);
            }
        });

        registerViewHolderFactory(HomeCommonRowType.THREE_IMG_APP.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new ThreeImgAppRowHolder(parent, HomeCommonRowAdapter.this);
            }
        });

        registerViewHolderFactory(HomeCommonRowType.FIVE_TYPE.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new FiveIconRowPresenter(parent, HomeCommonRowAdapter.this);
            }
        });

        registerViewHolderFactory(HomeCommonRowType.RANK.getCode(), new ViewHolderFactory(context) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new AppRankRowPresenter(parent, HomeCommonRowAdapter.this);
            }
        });
    }

    /**
     * Gives each content row a 1-based sequence number. Rows without a model and TITLE rows are
     * skipped without advancing the counter, so headings never use up a number. Example: rows
     * [TITLE, A, B with no model, TITLE, C] give A=1 and C=2. Skipped rows keep whatever position
     * they already had.
     */
    private void assignRowPositions() {
        int position = 1;
        for (HomeCommonRowVM item : getList()) {
            if (item.getModel() == null) {
                continue;
            }

            if (item.getModel().getType() == HomeCommonRowType.TITLE.getCode()) {
                continue;//title type should ignore
            }

            item.getModel().setPosition(position);
            position++;
        }
    }

}
