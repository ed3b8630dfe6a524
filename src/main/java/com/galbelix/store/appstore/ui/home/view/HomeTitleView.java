/*
 * Builds the home screen's top bar from six HomeTitleItemView tiles plus a clock and a network
 * icon, and acts as the listener for every tile's clicks, focus changes and keys. Clicks open the
 * matching activity and submit Flurry and Spider analytics. D-pad keys either shake the tile at
 * the bar's edges or post an event when the user moves down. The update tile's badge is seeded
 * from AppUpdateManager and then kept current by HomeUpdateAppEvent and UpdateIgnoreEvent. The
 * clock is refreshed on UpdateTimeEvent. The constructor creates every event subscription and
 * broadcast receiver, and onDetachedFromWindow releases them.
 */
package com.galbelix.store.appstore.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.emotn.browser.R;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextViewRemovePadding;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.receiver.ListenerReceiver;
import com.galbelix.store.appstore.receiver.TimeTickReceiver;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.apk.ApkActivity;
import com.galbelix.store.appstore.ui.app.AppActivity;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.home.event.HomeRecommendFocusedEvent;
import com.galbelix.store.appstore.ui.home.event.HomeUpdateAppEvent;
import com.galbelix.store.appstore.ui.home.event.NightEvent;
import com.galbelix.store.appstore.ui.home.event.UpdateIgnoreEvent;
import com.galbelix.store.appstore.ui.home.event.UpdateTimeEvent;
import com.galbelix.store.appstore.ui.remote.RemoteInstallActivity;
import com.galbelix.store.appstore.ui.search.SearchActivity;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivity;
import com.galbelix.store.appstore.ui.setting.ShareCodeDialogActivity;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.AppUpdateManager;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 用来包装顶部bar的基础item
 */
public class HomeTitleView extends ASConstraintLayout implements ListenerReceiver.Listener,
        HomeTitleItemView.HomeTitleItemViewListener,
        FocusableItemView.ItemKeyListener {

    /**
     * Each tile is found by id in veiw_home_title; onItemClick, onItemKey and onItemFocusChanged
     * switch on those same ids.
     */
    private HomeTitleItemView searchItem, cleanItem, settingItem, remoteItem, updateItem, shareCodeItem;
    /**
     * Off by default; while false, onItemFocusChanged leaves every tile icon unchanged.
     */
    private boolean focusModelEnabled;
    private boolean initialized;

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Has no methods; setOneKeyCleanListener accepts one but stores nothing.
     */
    public interface OneKeyCleanListener {

    }

    /**
     * Sets a square tile size and a left margin. The search tile always gets 80; the others get 4
     * when isParallel is true and 20 otherwise. Example: layoutItems passes true, so every tile
     * except search gets a margin of 4.
     */
    private void setItemMargin(HomeTitleItemView item, int size, boolean isParallel) {
        item.setGonSize(size, size);
        if (item == searchItem) {
            item.setGonMarginLeft(80);
        } else {
            if (isParallel) {
                item.setGonMarginLeft(4);
            } else {
                item.setGonMarginLeft(20);
            }
        }
    }

    private SubscriptionManager<UpdateTimeEvent> updateTimeObserver;
    private SubscriptionManager<HomeUpdateAppEvent> updateAppObserver;

    private TimeTickReceiver timeReceiver;
    private ListenerReceiver networkReceiver;
    private SubscriptionManager<NightEvent> nightObserver;
    private SubscriptionManager<UpdateIgnoreEvent> updateIgnoreObserver;

    private ASTextViewRemovePadding timeText;

    /**
     * The order matters: the network receiver must be created by registerNetworkReceiver before
     * setListener is called on it. The badge is seeded from AppUpdateManager before later events
     * update it. Tiles are sized by layoutItems before focusability is switched off.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.veiw_home_title, this);
        setClipChildren(false);
        setClipToPadding(false);
        searchItem = (HomeTitleItemView) findViewById(R.id.home_title_search);
        cleanItem = (HomeTitleItemView) findViewById(R.id.home_title_clean);
        remoteItem = (HomeTitleItemView) findViewById(R.id.home_title_remote);
        updateItem = (HomeTitleItemView) findViewById(R.id.home_title_update);
        settingItem = (HomeTitleItemView) findViewById(R.id.home_title_setting);
        ASImageView networkIcon = (ASImageView) findViewById(R.id.home_title_network);
        timeText = (ASTextViewRemovePadding) findViewById(R.id.home_title_time);
        // The clock uses the Roboto Medium font held by Fonts.
        timeText.setTypeface(Fonts.ROBOTO_MEDIUM.get());
        shareCodeItem = (HomeTitleItemView) findViewById(R.id.home_title_share_code);
        searchItem.setIconRes(R.drawable.icon_search);
        searchItem.setTitle(getResources().getString(R.string.search_title));

        cleanItem.setIconRes(R.drawable.apk_icon_nor);
        cleanItem.setTitle(getResources().getString(R.string.apk_manager_title));

        settingItem.setIconRes(R.drawable.icon_setting);
        settingItem.setTitle(getResources().getString(R.string.home_title_view_setting));

        shareCodeItem.setIconRes(R.drawable.icon_home_share);
        shareCodeItem.setTitle(getResources().getString(R.string.share_code));

        remoteItem.setIconRes(R.drawable.icon_remote);
        remoteItem.setTitle(getResources().getString(R.string.remote_install_title));

        updateItem.setIconRes(R.drawable.icon_home_update);
        updateItem.setTitle(getResources().getString(R.string.update_app_update));

        // All six tiles report clicks and focus changes to this bar and also send their key events
        // to onItemKey.
        searchItem.setOnHomeTitleItemViewListener(this);
        cleanItem.setOnHomeTitleItemViewListener(this);
        settingItem.setOnHomeTitleItemViewListener(this);
        remoteItem.setOnHomeTitleItemViewListener(this);
        updateItem.setOnHomeTitleItemViewListener(this);
        shareCodeItem.setOnHomeTitleItemViewListener(this);
        searchItem.setOnBaseItemViewKeyListener(this);
        cleanItem.setOnBaseItemViewKeyListener(this);
        settingItem.setOnBaseItemViewKeyListener(this);
        remoteItem.setOnBaseItemViewKeyListener(this);
        updateItem.setOnBaseItemViewKeyListener(this);
        shareCodeItem.setOnBaseItemViewKeyListener(this);

        registerEvents();
        registerTimeReceiver();
        registerNetworkReceiver();
        networkReceiver.setListener(this);
        // refreshTag first re-applies the tile's stored count, then updateTagCount replaces it
        // with the current count from AppUpdateManager.
        updateItem.refreshTag();
        updateTagCount(AppUpdateManager.getInstance().getUpdateCount());
        // The subscription is kept in a field so onDetachedFromWindow can unregister it from the
        // EventBus.
        nightObserver = EventBus.getInstance().register(NightEvent.class);
        nightObserver.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<NightEvent>() {
                    @Override
                    public void handleNext(NightEvent nightEvent) {
                    }
                });
        updateIgnoreObserver = EventBus.getInstance().register(UpdateIgnoreEvent.class);
        updateIgnoreObserver.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<UpdateIgnoreEvent>() {
            @Override
            public void handleNext(UpdateIgnoreEvent updateIgnoreEvent) {
                // Re-applies the count the update tile already holds, so the badge visibility is
                // refreshed without a new number.
                refreshUpdateTag();
            }
        });
        layoutItems();
        // Only search, update, setting and share code are made non-focusable; cleanItem and
        // remoteItem keep whatever focusability the layout gave them.
        setTitleFocusable(false);
    }

    /**
     * Marks the bar as initialized, then gives every tile a 148 size with parallel margins and has
     * each tile resize its own children. It is public, so it can be called again after
     * construction.
     */
    public void layoutItems() {
        initialized = true;
        boolean isParallel = true;

        setItemMargin(searchItem, 148, isParallel);
        setItemMargin(cleanItem, 148, isParallel);
        setItemMargin(updateItem, 148, isParallel);
        setItemMargin(remoteItem, 148, isParallel);
        setItemMargin(shareCodeItem, 148, isParallel);
        setItemMargin(settingItem, 148, isParallel);
        searchItem.layoutItem();
        cleanItem.layoutItem();
        updateItem.layoutItem();
        remoteItem.layoutItem();
        shareCodeItem.layoutItem();
        settingItem.layoutItem();
    }


    /**
     * Runs on the scheduler from EventBusHelper.observeEvent() because of registerEvents'
     * observeOn, and redraws the clock text.
     */
    private void onUpdateTimeEvent(UpdateTimeEvent updateTimeEvent) throws Exception {
        updateTime();
    }

    /**
     * Passes the update count carried by the event to the update tile's badge.
     */
    private void onUpdateAppEvent(HomeUpdateAppEvent updateAppEvent) throws Exception {
        updateTagCount(updateAppEvent.getUpdateNum());
    }

    public void refreshUpdateTag() {
        updateItem.refreshTag();
    }

    /**
     * Both subscriptions are stored in fields because onDetachedFromWindow uses them as the tokens
     * to unregister, and it only unregisters the time receiver when updateTimeObserver is
     * non-null.
     */
    private void registerEvents() {
        updateTimeObserver = EventBus.getInstance().register(UpdateTimeEvent.class);
        updateTimeObserver.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(this::onUpdateTimeEvent)
                .subscribe();

        updateAppObserver = EventBus.getInstance().register(HomeUpdateAppEvent.class);
        updateAppObserver.subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(this::onUpdateAppEvent)
                .subscribe();
    }

    private void registerNetworkReceiver() {
        // Listens for CONNECTIVITY_ACTION broadcasts; the receiver notifies this bar through the
        // ListenerReceiver.Listener that initView sets.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new ListenerReceiver();
        getContext().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    private void registerTimeReceiver() {
        // The clock is drawn once right away, so it shows a time before any tick or event arrives.
        updateTime();
        IntentFilter filter = new IntentFilter();
        // Covers the per-minute tick as well as manual time and time-zone changes.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        timeReceiver = new TimeTickReceiver();
        getContext().registerReceiver(timeReceiver, filter);
    }

    private void updateTime() {
        // Formats in 24-hour hours and minutes; for example, 9:07 PM shows as "21:07".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        timeText.setText(dateFormat.format(Calendar.getInstance().getTime()));
    }

    private void updateTagCount(int number) {
        updateItem.setTag(number);
    }

    @Override
    public void onItemClick(HomeTitleItemView v) {
        // Each branch opens its own screen; the search, setting, remote and update tiles also
        // submit a nav click with content_name 1, 3, 4 and 2 respectively. The clean and share
        // code tiles only log to Flurry.
        switch (v.getId()) {

            case R.id.home_title_search:
                //上报数据
                reportNavClick(1);
                FlurryAgent.logEvent("Top_Search");

                // Search submits a second Spider report of its own in addition to the nav click
                // above.
                reportSearchClick();
                SearchActivity.start4(getContext());
                break;

            case R.id.home_title_clean:
                ApkActivity.start(getContext());
                FlurryAgent.logEvent("Top_MyApk");
                break;
            case R.id.home_title_setting:
                //点击上报
                reportNavClick(3);
                CommonSettingActivity.start(getContext());
                FlurryAgent.logEvent("Top_Setting");
                break;

            case R.id.home_title_share_code:
                ShareCodeDialogActivity.start(getContext());
                FlurryAgent.logEvent("Top_SharingCode");
                break;

            case R.id.home_title_remote:
                //点击上报
                reportNavClick(4);
                RemoteInstallActivity.start3(getContext());
                FlurryAgent.logEvent("Top_RemotePush");
                break;
            case R.id.home_title_update:
                //点击上报
                reportNavClick(2);
                AppActivity.start(getContext());
                FlurryAgent.logEvent("Top_MyApp");
                break;

        }
    }

    @Override
    public boolean onItemKey(View itemView, KeyEvent keyEvent) {
        // Only key-down events are handled; key-up and every other key return false so normal
        // handling continues.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Left on the first tile and right on the last tile cannot move anywhere, so the tile
            // shakes horizontally and the key is consumed.
            if (itemView.getId() == R.id.home_title_search && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AnimationUtils2.shakeX(itemView);
                return true;
            } else if (itemView.getId() == R.id.home_title_setting && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AnimationUtils2.shakeX(itemView);
                return true;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                AnimationUtils2.shakeY(itemView);
                return true;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down from any tile is consumed here and posts HomeRecommendFocusedEvent(true) on
                // the EventBus for its subscribers.
                EventBus.getInstance().post(new HomeRecommendFocusedEvent(true));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemFocusChanged(HomeTitleItemView itemView, boolean hasFocus) {
        // When focus switching is disabled, tiles keep their normal icon whether focused or not.
        if (!focusModelEnabled) {
            return;
        }
        // Each tile swaps between its _foc icon on focus and its normal icon when focus is lost;
        // these normal icons match the ones set in initView.
        switch (itemView.getId()) {

            case R.id.home_title_search:
                itemView.setIconRes(hasFocus && focusModelEnabled ? R.drawable.icon_search_foc : R.drawable.icon_search);
                break;
            case R.id.home_title_clean:
                itemView.setIconRes(hasFocus && focusModelEnabled ? R.drawable.apk_icon_foc : R.drawable.apk_icon_nor);
                break;
            case R.id.home_title_setting:
                itemView.setIconRes(hasFocus && focusModelEnabled ? R.drawable.icon_setting_foc : R.drawable.icon_setting);
                break;
            case R.id.home_title_update:
                itemView.setIconRes(hasFocus && focusModelEnabled ? R.drawable.icon_home_update_foc : R.drawable.icon_home_update);
                break;
            case R.id.home_title_remote:
                itemView.setIconRes(hasFocus && focusModelEnabled ? R.drawable.icon_remote_foc : R.drawable.icon_remote);
                break;
            case R.id.home_title_share_code:
                itemView.setIconRes(hasFocus && focusModelEnabled ? R.drawable.icon_home_share_foc : R.drawable.icon_home_share);
                break;
        }
    }

    public View getSearchView() {
        return searchItem;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The time receiver is unregistered inside this check because it was registered together
        // with updateTimeObserver. Setting the field to null means a later detach skips both
        // calls, since unregistering the same receiver twice throws IllegalArgumentException.
        if (updateTimeObserver != null) {
            getContext().unregisterReceiver(timeReceiver);
            EventBus.getInstance().unregister(UpdateTimeEvent.class, updateTimeObserver);
            updateTimeObserver = null;
        }
        unregisterNetworkReceiver();
        if (updateAppObserver != null) {
            EventBus.getInstance().unregister(HomeUpdateAppEvent.class, updateAppObserver);
            updateAppObserver = null;
        }
        if (nightObserver != null) {
            EventBus.getInstance().unregister(NightEvent.class, nightObserver);
        }
        if(updateIgnoreObserver!=null){
            EventBus.getInstance().unregister(UpdateIgnoreEvent.class, updateIgnoreObserver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 控制获取焦点时是否切换图标
     *
     * @param focusModelEnabled
     */
    public void setFocusModelEnable(boolean focusModelEnabled) {
        this.focusModelEnabled = focusModelEnabled;
    }

    /**
     * Covers four of the six tiles; cleanItem and remoteItem are not changed by this method.
     */
    public void setTitleFocusable(boolean isFocusable) {
        searchItem.setFocusable(isFocusable);
        updateItem.setFocusable(isFocusable);
        settingItem.setFocusable(isFocusable);
        shareCodeItem.setFocusable(isFocusable);
    }

    /**
     * Becomes true in layoutItems, which the constructor calls, so it is already true once
     * construction finishes.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setOneKeyCleanListener(OneKeyCleanListener oneKeyCleanListener) {
    }

    //上报数据
    private void reportSearchClick() {
        // Builds a Spider click record tagged as a home search, marks it as a click and hands it
        // to the shared reporter.
        SpiderBuild searchClickBuild = SpiderBuild.builder();
        searchClickBuild.param("model", "dbstore_search");
        searchClickBuild.param("function", "home_search");
        searchClickBuild.click();
        SpiderBuildReporter.getInstance().submitBuild(searchClickBuild);

    }

    /**
     * content_name carries the tile's position code from onItemClick (1 to 4) as a string, under
     * the dbstore_home_nav model and the nav_top function.
     */
    private void reportNavClick(int content_name) {
        SpiderBuild searchClickBuild = SpiderBuild.builder();
        searchClickBuild.param("model", "dbstore_home_nav");
        searchClickBuild.param("function", "nav_top");
        searchClickBuild.param("content_name", String.valueOf(content_name));
        searchClickBuild.click();
        SpiderBuildReporter.getInstance().submitBuild(searchClickBuild);

    }


}
