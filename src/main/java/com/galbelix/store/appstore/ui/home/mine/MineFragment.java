/*
 * Shows installed apps in a five-column grid in an order the user can change, kept in shared
 * preferences. When the page first becomes visible it shows the saved order at once, then asks the
 * injected presenter for installed packages. showInstalledApps sorts them newest first and
 * mergeAppList folds them into the current list. The menu key opens a per-item menu to uninstall
 * an app or move it to the front, which saves the whole order on a background thread. Key
 * interception keeps focus inside the grid, and a running scroll offset drives the header's top
 * padding.
 */
package com.galbelix.store.appstore.ui.home.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASBlurVerticalRecyclerView;
import com.galbelix.store.appstore.base.BaseFragment;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.home.event.HomeTopRecommendKeyUpEvent;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class MineFragment extends BaseFragment implements MineView {

    private ASBlurVerticalRecyclerView recyclerView;
    private AppInfoAdapter appAdapter;
    InstalledAppsPresenter presenter;

    private View rootView;
    /**
     * Set when the root view is first inflated and cleared by the first delayed load; only while
     * it is set does that load read the saved order.
     */
    private boolean firstLoad;
    /**
     * Set in onStop so the next visible hint reloads installed apps.
     */
    private boolean needReload;
    /**
     * Set once the uninstall screen is started; onResume then reloads the list.
     */
    private boolean appUninstalled;
    private View headerView;
    private int scrollOffset;
    /**
     * Holds the saved order first, then the merged list, and is passed as the saved list to the
     * next merge.
     */
    private List<AppInfoWithIcon> topAppList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before bindView, since presenter is null until the injector sets it.
        createComponent().injectMineFragment(this);
        presenter.bindView(MineFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initViews and firstLoad = true run
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_mine, container, false);
            initViews();
            firstLoad = true;
        }
        return rootView;
    }

    /**
     * The preference holds a JSON array of JSON strings, each parsed by AppInfoWithIcon.getObject.
     * A missing or empty value gives an empty list, and a parse failure keeps the entries read
     * before it.
     */
    private List<AppInfoWithIcon> loadTopAppsFromPrefs() {
        List<AppInfoWithIcon> array = new ArrayList<>();
        try {
            String json = SpUtil.getConfigString(SpUtil.SpKey.SP_KEY_TOP_APP, null);
            if (json == null || json.length() == 0) { // 一个置顶的APP都没有，直接返回
                return array;
            }
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                array.add(AppInfoWithIcon.getObject(jsonArray.getString(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Exchange sort, newest first, on a copy: each slot swaps in any later entry installed more
     * recently. For install times 3, 9, 5 it goes 3,9,5 to 9,3,5 to 9,5,3. Returns null for a null
     * or empty list.
     */
    private List<PackageInfo> sortByInstallTime(List<PackageInfo> packageInfoList) {
        if (packageInfoList == null || packageInfoList.size() == 0) {
            return null;
        }
        int numberToSort = packageInfoList.size();
        PackageInfo[] array = new PackageInfo[numberToSort];
        for (int i = 0; i < numberToSort; i++) {
            array[i] = packageInfoList.get(i);
        }
        for (int out = 0; out < numberToSort; out++) {
            for (int in = out + 1; in < numberToSort; in++) {
                // out是有序的外标, in是无序的内标
                if (array[out].firstInstallTime < array[in].firstInstallTime) {
                    PackageInfo temp = array[out];
                    array[out] = array[in];
                    array[in] = temp;
                }
            }
        }
        return new ArrayList<>(Arrays.asList(array));
    }

    private void initViews() {
        headerView = rootView.findViewById(R.id.fragment_mine_app_header);
        recyclerView = rootView.findViewById(R.id.fragment_mine_recyclerView);
        recyclerView.setNumColumns(5);
        appAdapter = new AppInfoAdapter();
        // All items share one view type, which the factory below maps to a MineAppViewHolder built
        // with the adapter.
        appAdapter.setItemViewTypeGetter(appInfo -> -214340);
        appAdapter.registerViewHolderFactory(-214340, new com.wangjie.seizerecyclerview.factory.ViewHolderFactory(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new MineAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_mine_app_item, null), appAdapter);
            }
        });
        TransitionScrollHelper adapterWrapper = TransitionScrollHelper.create(appAdapter);
        recyclerView.setAdapter(adapterWrapper);
        appAdapter.attachToRecyclerView(recyclerView);
        recyclerView.setOnKeyInterceptListener(this);
        scrollOffset = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // requireNonNull throws if the fragment is detached when a fling starts settling.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ((HomeActivity) Objects.requireNonNull(MineFragment.this.getActivity())).onContentSettling();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 120 then 50 gives an offset of 170, so the header's top
                // padding becomes -170.
                scrollOffset += dy;
                setHeaderOffset(scrollOffset);
                // With the resource flag set, an upward scroll that ends within 200 of the top
                // calls the home activity's animateIn.
                if (ResourceUtils.getFlag()
                        && dy < 0
                        && scrollOffset <= 200
                        && MineFragment.this.getActivity() != null
                        && MineFragment.this.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) MineFragment.this.getActivity()).animateIn();
                }
            }
        });

        TextView tv = rootView.findViewById(R.id.home_mine_menu_hint);
        SpannableStringBuilder style = new SpannableStringBuilder(tv.getText());
        // Colours characters 1 through 5 of the hint; the end index 6 is exclusive.
        style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(getContext(),R.color.home_tab_selected_bg)),1,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        tv.setText(style);

        appUninstalled = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        // The load runs 400 ms after the page becomes visible. On first show the saved order goes
        // into the adapter before the presenter's reply; after onStop only the installed apps are
        // reloaded and merged with the current list.
        if (firstLoad
                || needReload) {
            needReload = false;
            // 延时后再加载列表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (appAdapter != null && firstLoad) {
                        topAppList = loadTopAppsFromPrefs();
                        appAdapter.setList(topAppList);
                        appAdapter.notifyDataSetChanged();
                    }
                    firstLoad = false;
                    recyclerView.scrollToPosition(0);
                    presenter.loadUserApps(MineFragment.this.getActivity());
                }
            }, 400L);
        }
    }

    @Override
    public void showInstalledApps(List<PackageInfo> list) {
        // An empty result hides the grid and leaves the adapter's list unchanged.
        if (CollectionUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // 根据 APP 的安装时间由新到旧排序
            List<PackageInfo> sorted = sortByInstallTime(list);
            List<String> packageList = new ArrayList<>();
            List<AppInfoWithIcon> installedAppList = new ArrayList<>();
            for (PackageInfo pi : sorted) {
                // The activity supplies the context for labels; if the fragment is detached it is
                // null and labels stay null.
                installedAppList.add(new AppInfoWithIcon(getActivity(), pi));
                packageList.add(pi.packageName);
            }

            // The first load merges against the saved preferences, later loads against the last
            // merged list.
            mergeAppList(topAppList, installedAppList);
        }
    }

    @Override
    public boolean isFullScreen() {
        // Moves selection and focus to the first item only when the grid has children, and returns
        // true only then; the superclass result is ignored.
        super.isFullScreen();
        if (recyclerView != null
                && recyclerView.getChildCount() > 0) {
            recyclerView.setSelectedPosition(0);
            recyclerView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // With the resource flag set nothing is intercepted and the grid handles every key.
        if (ResourceUtils.getFlag()) {
            return false;
        }
        View target = recyclerView.getLayoutManager().getFocusedChild();
        int pos = recyclerView.getChildAdapterPosition(target);
        // While the focused item's menu is open every key is consumed: back or escape collapses
        // it, right and left move focus within it.
        if (isItemExpanded(target)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                    focusItemDetail(target);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    slideItem(target, false, true);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    slideItem(target, true, false);
                }
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) { // 最左边一列拦截左键
            // Positions 0, 5, 10 and so on form the left column; these edge checks apply to key-up
            // as well as key-down events.
            if (pos % 5 == 0) {
                return true;
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Example: with 12 items, position 9 is in the right column and position 11 is the
            // last item, so right is consumed for both.
            if (pos % 5 == 4 || pos + 1 == appAdapter.getItemCount()) { // 最右侧一列或最后一项拦截右键
                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_MENU ==  event.getKeyCode()) {
                showUninstallMenu(target, pos);
                return true;
            } else if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                // A selection past the first row jumps back to item 0 and the header to offset 0.
                if (recyclerView.getSelectedPosition() > 4) {
                    recyclerView.setSelectedPosition(0);
                    setHeaderOffset(0);
                    scrollOffset = 0;
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from the first row posts HomeTopRecommendKeyUpEvent instead of moving in the
                // grid; from lower rows the grid handles it.
                if (pos < 5) {
                    EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With no saved list or no installed apps, the installed list is shown as is. Otherwise saved
     * entries no longer installed are removed (by identity, as topAppList holds the same objects).
     * Installed packages not yet listed are inserted in installed order after the leading run of
     * entries flagged top. The adapter is updated only if something changed.
     */
    private void mergeAppList(List<AppInfoWithIcon> savedList, List<AppInfoWithIcon> installedAppList) {
        if (savedList == null || savedList.size() == 0) {
            topAppList = installedAppList;
            appAdapter.setList(installedAppList);
            appAdapter.notifyDataSetChanged();
            scrollOffset = 0;
            // Negating the current top padding makes setHeaderOffset reapply that same padding, so
            // the header stays put while scrollOffset resets.
            setHeaderOffset(-headerView.getPaddingTop());
        } else if (installedAppList == null || installedAppList.size() == 0) {
            topAppList = installedAppList;
            appAdapter.setList(installedAppList);
            appAdapter.notifyDataSetChanged();
            scrollOffset = 0;
            setHeaderOffset(-headerView.getPaddingTop());
        } else {
            topAppList = new ArrayList<>();
            topAppList.addAll(savedList);
            boolean needNotifyAdapter = false;
            for (AppInfoWithIcon saved : savedList) {
                boolean exist = false;
                for (AppInfoWithIcon installed : installedAppList) {
                    if (saved.getPackageName().equals(installed.getPackageName())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    topAppList.remove(saved);
                    needNotifyAdapter = true;
                }
            }
            // Counts only the leading run; the first entry not flagged top ends it.
            int topCount = 0;
            for (int  i = 0; i < topAppList.size(); i++) {
                if (topAppList.get(i).isTop()) {
                    topCount++;
                } else {
                    break;
                }
            }
            // Insertion is skipped when the list is already as long as the installed list.
            // Example: saved A(top), B(top), C and installed D, A, C, E: B is removed, topCount is
            // 1, and D and E go in at index 1, giving A, D, E, C.
            if (topAppList.size() < installedAppList.size()) {
                List<AppInfoWithIcon> tmpList = new ArrayList<>();
                tmpList.addAll(topAppList);
                int position = topCount;
                for (AppInfoWithIcon installed : installedAppList) {
                    boolean exist = false;
                    for (AppInfoWithIcon saved : tmpList) {
                        if (installed.getPackageName().equals(saved.getPackageName())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        topAppList.add(position, installed);
                        position++;
                        needNotifyAdapter = true;
                    }
                }
            }
            if (needNotifyAdapter) {
                appAdapter.setList(topAppList);
                appAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * pos must index appAdapter's list; any failure, such as a holder that is not a
     * MineAppViewHolder, is printed and no menu opens.
     */
    private void showUninstallMenu(View target, int pos) {
        try {
            final AppInfoWithIcon appInfo = (AppInfoWithIcon) appAdapter.getList().get(pos);
            MineAppViewHolder vh = (MineAppViewHolder) recyclerView.getChildViewHolder(target);
            vh.showMenu(new MineAppViewHolder.MenuActionListener() {
                         @Override
                         public void onUninstallClick() {
                             // Opens the system uninstall screen for the package in a new task;
                             // the flag makes onResume reload the list on return.
                             Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.getPackageName()));
                             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                             startActivity(intent);
                             appUninstalled = true;
                         }

                         @Override
                         public void onSetTopClick() {
                             List<AppInfoWithIcon> list = appAdapter.getList();
                             // Moves the entry to the front of the adapter's list and resets
                             // scroll and header; the whole list is saved so the full order is
                             // kept for the next merge.
                             list.remove(appInfo);
                             list.add(0, appInfo); // 移到置顶
                             appAdapter.notifyDataSetChanged();
                             recyclerView.scrollToPosition(0);
                             scrollOffset = 0;
                             setHeaderOffset(0);
                             saveTopApps(list);
                         }
                     }
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes on a new thread, storing each entry's JSON string in a JSON array, the form
     * loadTopAppsFromPrefs reads back; a null or empty list stores an empty string, read back as
     * no saved apps.
     */
    private void saveTopApps(final List<AppInfoWithIcon> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    try {
                        JSONArray array = new JSONArray();
                        for (AppInfoWithIcon appInfo : list) {
                            array.put(appInfo.toString());
                        }
                        SpUtil.putConfigString(SpUtil.SpKey.SP_KEY_TOP_APP, array.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SpUtil.putConfigString(SpUtil.SpKey.SP_KEY_TOP_APP, "");
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared only if the reload call doesn't throw, so a failed reload is retried
        // on the next resume.
        if (appUninstalled) {
            try {
                recyclerView.scrollToPosition(0);
                presenter.loadUserApps(MineFragment.this.getActivity());
                appUninstalled = false;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void focusItemDetail(View target) {
        try {
            MineAppViewHolder vh = (MineAppViewHolder) recyclerView.getChildViewHolder(target);
            vh.collapseMenu();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void slideItem(View target, boolean enable, boolean isFirstTrigger) {
        try {
            MineAppViewHolder vh = (MineAppViewHolder) recyclerView.getChildViewHolder(target);
            vh.requestMenuFocus(enable, isFirstTrigger);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * False when the holder can't be read as a MineAppViewHolder, so key handling then treats the
     * item as having no open menu.
     */
    private boolean isItemExpanded(View target) {
        boolean detailVisible = false;
        try {
            MineAppViewHolder vh = (MineAppViewHolder) recyclerView.getChildViewHolder(target);
            detailVisible = vh.isMenuVisible();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return detailVisible;
    }

    /**
     * Negative top padding pulls the header up by the scroll offset; an offset of 0 restores it
     * fully.
     */
    private void setHeaderOffset(int offset) {
        headerView.setPadding(0, -offset, 0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        needReload = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
