/*
 * Shows a list of apps shared under a share code, with the sharer's title and picture and a tip
 * built from an email, in a five-column grid. Data arrives as intent extras written by start.
 * onCreate reads them, subscribes to bus events and only then builds the views. Clicking an item
 * either opens the already installed app and reports it, or hands the item to the download
 * manager, which may install, pause or start a task. Download progress events update the matching
 * visible cell and successful install events refresh the matching row, until onDestroy unregisters
 * both subscriptions.
 */
package com.galbelix.store.appstore.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.callback.UpdateItemCallback;
import com.galbelix.store.appstore.ui.share.code.ShareCodeAdapter;
import com.galbelix.store.appstore.ui.share.vm.ShareItemEntityVM;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.rx.bus.BaseSubscriber;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.galbelix.store.provider.util.PackageHelper;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareEntity;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareItemEntity;
import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareCodeActivity extends BaseActivity implements UpdateItemCallback {
    private ASVerticalRecyclerView recyclerView;
    private ShareCodeAdapter adapter;
    private ASTextView tipText;//安装提示
    private ShareEntity shareEntity;//分享的数据
    private String email;

    private SubscriptionManager<PhrikeAppDownloadEvent> phrikeEventSubscription;
    private SubscriptionManager<CarpoEvent> carpoEventSubscription;

    /**
     * Runs before initViews, so both handlers must tolerate a null recyclerView or adapter if an
     * event arrives early.
     */
    private void subscribeEvents(){
        // 订阅下载事件
        phrikeEventSubscription = EventBus.getInstance().register(PhrikeAppDownloadEvent.class);
        phrikeEventSubscription
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .subscribe(new BaseSubscriber<PhrikeAppDownloadEvent>() {
                    @Override
                    public void handleNext(PhrikeAppDownloadEvent event) {
                        final PhrikeAppEntity phrikeAppEntity = event.getAppEntity();
                        if (phrikeAppEntity == null) {
                            return;
                        }
                        // 获取的下载ID
                        String id = phrikeAppEntity.getDownloadId();
                        // Without an adapter or items there is no cell to update, so the event is
                        // dropped.
                        if (recyclerView==null||adapter==null||
                            CollectionUtils.isEmpty(adapter.getItems())) {
                            return;
                        }
                        //查找当前下载的position
                        List<ShareItemEntityVM> finish = adapter.getItems();
                        int position = -1;
                        for (int i = 0; i < finish.size() ; i++) {
                            // Items are matched by their numeric id as a string against the
                            // download id, and the first match wins; e.g. item id 42 matches
                            // download id "42".
                            if (StringUtils.safeEquals(id, String.valueOf(finish.get(i).getModel().getId()))) {
                                position = i;
                                break;
                            }
                        }
                        if(position == -1){
                            return;
                        }
                        // This returns a holder only for a row that is currently laid out; for
                        // other rows it is null and nothing is updated here.
                        ShareCodeAdapter.ShareCodeViewHolder holder = (ShareCodeAdapter.ShareCodeViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        if(holder != null){
                            holder.updateDownloadState(phrikeAppEntity);
                        }
                    }
                });

        // 订阅App被安装的逻辑
        carpoEventSubscription = EventBus.getInstance().register(CarpoEvent.class);
        carpoEventSubscription
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .filter(carpoEvent -> carpoEvent.getCarpoEventResultType().equals(EmCarpoEventResultType.SUCCESS))
                .subscribe(new BaseSubscriber<CarpoEvent>() {
                    @SuppressLint("DefaultLocale")
					@Override
                    public void handleNext(CarpoEvent carpoEvent) {
                    	
                    	String packageName = carpoEvent.getPackageName();
                        if (TextUtils.isEmpty(packageName)) {
                            return;
                        }
                    	
                        // Only a null list stops here; an empty list simply finds no position.
                        if (recyclerView==null||adapter==null||
                    		adapter.getItems()==null) {
                            return;
                        }
                        List<ShareItemEntityVM> finish = adapter.getItems();
                        int position = -1;
                        for (int i = 0; i < finish.size() ; i++) {
                            // Rows are matched by package name, first match only, and
                            // notifyItemChanged makes the adapter rebind that row.
                            if (StringUtils.safeEquals(packageName, finish.get(i).getModel().getPackname())) {
                                position = i;
                                break;
                            }
                        }
                        if(position != -1){
                            adapter.notifyItemChanged(position);
                        }
                        
                        if(carpoEvent.getCarpoEventResultType() == EmCarpoEventResultType.SUCCESS) {
                            com.flurry.android.FlurryAgent.logEvent("SharingCode_Installation_Finish");
                        }                        

                    }
                });
    }

    /**
     * finish() only schedules the close and this method still returns normally, which is why
     * onCreate checks isFinishing afterwards.
     */
    private void readIntent(){
        Intent intent = this.getIntent();
        shareEntity = (ShareEntity) intent.getSerializableExtra("sharedata");
        email = intent.getStringExtra("email");
        //若是数据为空，说明无效
        if(shareEntity == null||CollectionUtils.isEmpty(shareEntity.getDataList())){
            ToastUtils.showIfAllowed("无效数据");
            finish();
            return;
        }
    }

    private void initViews(){
        ASImageView avatar = findViewById(R.id.act_share_code_avatar);//头像
        ASTextView nickname = findViewById(R.id.act_share_code_nickname);//昵称
        recyclerView = findViewById(R.id.act_share_code_rv);//apk数据
        tipText = findViewById(R.id.tip_text);//底部安装提示
        // The column count is given to both the view and the adapter; the two must stay equal.
        recyclerView.setNumColumns(5);
        nickname.setText(shareEntity.getTitle());
        ImageLoader.loadCenterCrop(shareEntity.getPic(), avatar, -1);

        adapter = new ShareCodeAdapter(buildItemList(shareEntity.getDataList()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setSpanCount(5);

        // The tip is shareCode_tip, then the email, then shareCode_connect; a null email is
        // appended by StringBuilder as the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.shareCode_tip));
        sb.append(email);
        sb.append(getString(R.string.shareCode_connect));
        String tipStr = sb.toString();
        tipText.setText(tipStr);
    }


    //参数:context, shareEntity，邮箱
    public static void start(Context context, ShareEntity data, String email){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ShareCodeActivity.class);
        intent.putExtra("sharedata", data);
        intent.putExtra("email", email);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Each view model is stamped with the share code and sharer id of shareEntity, which must
     * already be set; startDownload later writes both into the download's extra info.
     */
    private List<ShareItemEntityVM> buildItemList(List<ShareItemEntity> models){
        List<ShareItemEntityVM> viewModels = new ArrayList<>();
        if(CollectionUtils.isEmpty(models)) {
            return viewModels;
        }
        for (ShareItemEntity model : models) {
            ShareItemEntityVM vm = new ShareItemEntityVM(model);
            vm.setShareCode(shareEntity.getShareCode());
            vm.setShareUserId(shareEntity.getId());
            viewModels.add(vm);
        }
        return viewModels;
    }

    @Override
    public void showUpdate(UpdateEntity updateEntity) {
    }

    /**
     * With an existing task: a completed download whose file still exists is installed and the
     * method returns; a completed one whose file is gone falls through to startTask; a downloading
     * one is paused and then also passed to startTask; any other status goes straight to
     * startTask. With no task, a new entity is created from the item first.
     */
    public void startDownload(ShareItemEntityVM vm) throws DownloadException {
        ShareItemEntity entity = vm.getModel();
        PhrikeAppEntity phrikeAppEntity = PhrikeManager.getInstance()
                .getEntity(String.valueOf(entity.getId()));
        if(phrikeAppEntity != null){
            if(phrikeAppEntity.getDownloadStatus() == DownloadStatus.completed){
                String path = phrikeAppEntity.getDownloadFilePath();
                if(new File(path).exists()){
                    CarpoCreator.getInstance().install(
                            this,
                            phrikeAppEntity.getDownloadId(),
                            phrikeAppEntity.getDownloadFilePath(),
                            phrikeAppEntity.getPackageName()
                    );
                    return;
                }
            }else if(phrikeAppEntity.getDownloadStatus() == DownloadStatus.downloading){
                try {
                    phrikeAppEntity.setSource(3);
                    PhrikeManager.getInstance().pauseTask(phrikeAppEntity);
                } catch (DownloadException e) {
                    e.printStackTrace();
                }
            }
        }else{
            phrikeAppEntity = PhrikeEntities.createEntity(
                    entity.getId(),
                    entity.getDownurl(),
                    entity.getReurl(),
                    entity.getReurl2(),
                    (long) entity.getContentLength(),
                    entity.getMd5v(),
                    entity.getPackname(),
                    entity.getCode(),
                    entity.getTitle(),
                    entity.getIconLong(),
                    "");
            // The extra info has the form share:notInstalled:package:code:userId; e.g. package
            // p.q, code AB12 and user 7 give "share:notInstalled:p.q:AB12:7".
            phrikeAppEntity.setExtraInfo("share:notInstalled:" + entity.getPackname() + ":" +
                    vm.getShareCode() + ":" + vm.getShareUserId());
        }
        // A failure to start is caught and printed here, so it does not propagate to onItemClick.
        try {
            phrikeAppEntity.setSource(3);
            PhrikeManager.getInstance().startTask(phrikeAppEntity);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(View view) {
        // The clicked view's tag must hold its adapter position as an Integer, or this cast
        // throws.
        int position = (int) view.getTag();
        if(adapter==null || CollectionUtils.isEmpty(adapter.getItems())) {
            return;
        }
        ShareItemEntityVM vm = adapter.getItems().get(position);
        if(vm == null) {
            return;
        }
        try {
            // An installed app is opened and an "open" action is reported with its package, title
            // and md5; otherwise the click is logged and handled by startDownload.
            if(PackageHelper.isInstalled(vm.getModel().getPackname())) {
                CarpoCreator.getInstance().openApp(ShareCodeActivity.this, vm.getModel().getPackname());

                SpiderBuild build = SpiderBuild.builder();
                build.param("model", "dbstore_app_action");
                build.param("function", "app");
                build.param("action", "open");
                build.param("packagename", vm.getModel().getPackname());
                build.param("app_name", vm.getModel().getTitle());
                build.param("md5", vm.getModel().getMd5v());
                build.param("source", "3");
                SpiderBuildReporter.getInstance().submitBuild(build);
            } else {
                com.flurry.android.FlurryAgent.logEvent("SharingCode_Download");
                startDownload(vm);
            }
            
        } catch (DownloadException downloadException) {
            downloadException.printStackTrace();
        }
    }

    @Override
    public boolean onItemKey(View v, int keyCode, KeyEvent event) {
        int key = event.getKeyCode();
        // The tag again carries the item's position. Left and right move the selection one cell,
        // and returning false leaves the key to normal handling as well.
        int position = (int)v.getTag();
        switch (key){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                recyclerView.setSelectedPositionSmooth(position-1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                recyclerView.setSelectedPositionSmooth(position+1);
                break;

        }
        return false;
    }

    @Override
    public void onItemFocusChange(View v, boolean hasFocus) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_code);
        readIntent();
        // 数据无效时已调用finish，不再初始化
        if (isFinishing()) {
            return;
        }
        subscribeEvents();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where onCreate returned before subscribeEvents ran.
        if(phrikeEventSubscription != null){
            EventBus.getInstance().unregister(PhrikeAppDownloadEvent.class, phrikeEventSubscription);
        }
        if(carpoEventSubscription != null) {
            EventBus.getInstance().unregister(CarpoEvent.class, carpoEventSubscription);
        }
    }
}
