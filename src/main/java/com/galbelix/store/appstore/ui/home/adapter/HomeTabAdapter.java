/*
 * Supplies the home pager's pages from a list of tab entities. The tab whose id equals MINE_TAB_ID
 * gets a MineFragment and every other tab gets a HomeCommonRowFragment. getItemPosition reports
 * every page as gone and saveState keeps nothing, so a data-set change rebuilds all pages from the
 * current list. setPrimaryItem records the page being shown, which getCurrentFragment hands out.
 */
package com.galbelix.store.appstore.ui.home.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galbelix.store.appstore.base.BaseFragment;
import com.galbelix.store.appstore.ui.home.commonrow.HomeCommonRowFragment;
import com.galbelix.store.appstore.ui.home.mine.MineFragment;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeTabItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeTabAdapter extends FragmentStatePagerAdapter {
    /**
     * The local "my apps" tab (installed apps), shown by MineFragment.
     */
    public static final int MINE_TAB_ID = -1;

    /**
     * Null until the pager first calls setPrimaryItem, then the page last made primary.
     */
    private BaseFragment currentFragment;
    private List<HomeTabItemEntity> tabItems = new ArrayList<>();


    public HomeTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }


    @Override
    public int getCount() {
        return tabItems.size();
    }


    @Override
    public BaseFragment getItem(int position) {
        // position indexes tabItems and must be below getCount(); a new fragment is built on each
        // call.
        return createFragment(tabItems.get(position));
    }

    private BaseFragment createFragment(HomeTabItemEntity homeTabItemEntity) {
        if (homeTabItemEntity.getId() == MINE_TAB_ID) {
            return new MineFragment();
        }
        return HomeCommonRowFragment.newInstance(homeTabItemEntity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        String message= "HomeTabAdapter destroyItem position = " + position + " object = " + object;
    }

    /**
     * Returning POSITION_NONE for every page makes the pager drop and recreate all pages on
     * notifyDataSetChanged, so tabs replaced by setTabItems appear.
     */
    @Override
    public int getItemPosition(Object object) {
        String message= "HomeTabAdapter getItemPosition object = " + object;
        // POSITION_NONE
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String message= "HomeTabAdapter instantiateItem position = " + position;
        return super.instantiateItem(container, position);
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so every page is created anew
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public void setTabItems(List<HomeTabItemEntity> tabItems) {
        // The entities are copied into the adapter's own list, so later changes to the caller's
        // list don't reach the pager, which sees new tabs only after notifyDataSetChanged.
        this.tabItems.clear();
        this.tabItems.addAll(tabItems);
    }


    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }
}
