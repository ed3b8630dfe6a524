package com.galbelix.store.appstore.ui.home.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i;

import com.galbelix.store.appstore.base.BaseFragment;
import com.galbelix.store.appstore.ui.home.commonrow.HomeCommonRowFragment;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeTabItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that builds one page per tab entity and remembers the last page handed to k as the
 * current one.
 */
public class HomeTabAdapter extends i {

    private BaseFragment currentFragment;
    private List<HomeTabItemEntity> tabItems = new ArrayList<>();


    public HomeTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }


    @Override
    public int c() {
        return tabItems.size();
    }


    @Override
    public BaseFragment n(int position) {
        // Builds a new fragment on every call. position must lie within tabItems, or get throws.
        return createFragment(tabItems.get(position));
    }

    private BaseFragment createFragment(HomeTabItemEntity homeTabItemEntity) {
        homeTabItemEntity.getId();
        return HomeCommonRowFragment.newInstance(homeTabItemEntity);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
        String message= "HomeTabAdapter destroyItem position = " + position + " object = " + object;
    }

    /**
     * Every object gets the same -2, whatever its tab, so no existing page keeps its place by
     * position after the tab list changes.
     */
    @Override
    public int d(Object object) {
        String message= "HomeTabAdapter getItemPosition object = " + object;
        // POSITION_NONE
        return -2;
    }

    @Override
    public Object f(ViewGroup container, int position) {
        String message= "HomeTabAdapter instantiateItem position = " + position;
        return super.f(container, position);
    }

    @Override
    public Parcelable j() {
        // No state is saved, so every page is created anew
        return null;
    }

    @Override
    public void k(ViewGroup container, int position, Object object) {
        // The cast holds because n only ever returns BaseFragment pages. The field is stored
        // before super runs.
        currentFragment = (BaseFragment) object;
        super.k(container, position, object);
    }

    /**
     * Replaces the whole list with a copy of the entries. A null argument throws at addAll, and no
     * change is signalled to the pager here.
     */
    public void o(List<HomeTabItemEntity> tabItems) {
        this.tabItems.clear();
        this.tabItems.addAll(tabItems);
    }


    /**
     * Null until k has run at least once.
     */
    public BaseFragment q() {
        return currentFragment;
    }
}
