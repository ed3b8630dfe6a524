/*
 * Shows a screen that receives files uploaded to a local web server, lists the received files, and
 * opens, installs or deletes them. onCreate wires the views and lists files already in the
 * fast-file folder. Once storage permission is granted, it starts the server and an event-bus
 * subscription on a background thread; connectionLock keeps this from racing with onDestroy. The
 * server reports back through the listener callbacks: onIpReady fills in the address and QR code,
 * onProgressUpdate drives the progress bar, and onFileReceived puts the new file at the top of the
 * list. Opening an APK installs or launches it directly, while other files go through the
 * presenter, whose reply lands in onRecommendsLoaded or onOpenFileRequested. openFile sets
 * currentFile and currentMime, and those later callbacks read them.
 */
package com.galbelix.store.appstore.ui.remote;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.dalsaria.carpo.util.PackageUtils;
import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.remote.event.ReceiverManagerEvent;
import com.galbelix.store.appstore.ui.remote.event.RxFastFileEvent;
import com.galbelix.store.appstore.ui.remote.file.InstallFileAdapter;
import com.galbelix.store.appstore.ui.remote.recommend.RecommendDialog;
import com.galbelix.store.appstore.ui.remote.server.WebServiceHelper;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.FileTypeUtils;
import com.galbelix.store.appstore.util.QrCodeUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.provider.util.FileUtils;
import com.galbelix.store.provider.util.StringUtil;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.galbelix.store.provider.dal.file.FileStructure;
import com.galbelix.store.provider.dal.net.http.response.remote.OpenRecommendResponse;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RemoteInstallActivity extends BaseActivity implements RemoteInstallView, WebServiceHelper.FastFileListener {
    /**
     * Filled in by injection in onCreate before bindView; asks for open recommendations for files
     * that are not APKs.
     */
    RemoteInstallPresenter presenter;
    /**
     * Registration for upload events from the web server; replaced on each startServer call and
     * dropped in onDestroy.
     */
    private SubscriptionManager<RxFastFileEvent> fastFileSubscription;
    /**
     * Registration for ReceiverManagerEvent, made in initConnection on the loading thread.
     */
    private SubscriptionManager<ReceiverManagerEvent> receiverManagerSubscription;
    //一级界面的二维码
    private ImageView qrImage;
    //一级界面的进度条
    private ProgressBar progressBar;
    private View progressContainer;
    private TextView progressText;
    //手机安装的弹窗
    private QrCodeDialog phoneDialog;
    /**
     * URL encoded in the phone QR dialog; it stays null until onIpReady runs, so the phone button
     * does nothing before then.
     */
    private String remoteUrl;
    private TextView ipText;
    private View step1View;
    private View step2View;
    private InstallFileAdapter fileAdapter;
    private ASVerticalRecyclerView recyclerView;
    private TextView computerText;
    private TextView phoneButton;
    /**
     * File last chosen in openFile; onOpenFileRequested and onRecommendsLoaded open this file when
     * the presenter answers later.
     */
    private File currentFile;
    /**
     * MIME type from currentFile's extension, also used as the preferences key for a saved default
     * opener package.
     */
    private String currentMime;
    /**
     * True while an upload is reporting progress, so the uploading toast appears once per upload;
     * onFileReceived resets it.
     */
    private boolean uploading;
    /**
     * Guards the loading thread's setup against onDestroy, so nothing is started after teardown.
     */
    private final Object connectionLock = new Object();
    /**
     * Set under connectionLock in onDestroy; initConnection checks it so that a late loading
     * thread starts nothing.
     */
    private boolean destroyed;

    /**
     * Opens this screen from any context. A context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK to launch an activity, and a null context is ignored.
     */
    public static void start3(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RemoteInstallActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_install);

        // Injection must come before bindView, because presenter is null until the injector sets
        // it.
        createPresenterComponent().injectRemoteInstall(this);
        presenter.bindView(this);
        ipText = findViewById(R.id.activity_remote_install_ip);
        qrImage = findViewById(R.id.activity_remote_install_qr);
        progressBar = findViewById(R.id.activity_remote_progress);
        progressContainer = findViewById(R.id.activity_remote_progress_container);
        progressText = findViewById(R.id.activity_remote_progress_text);

        step1View = findViewById(R.id.activity_remote_step_1);
        step2View = findViewById(R.id.activity_remote_step_2);
        computerText = findViewById(R.id.activity_remote_computer);
        phoneButton = findViewById(R.id.activity_remote_install_phone);


        // Rounded backgrounds are built in code with a 16-unit radius scaled to the screen, rather
        // than taken from drawables.
        step1View.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.remote_step_big_bg), ResourceUtils.scaleWidth(16)));
        progressContainer.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.remote_step_big_bg), ResourceUtils.scaleWidth(16)));
        ipText.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.remote_step_ip_bg), ResourceUtils.scaleWidth(16)));
        phoneButton.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.setting_item_bg), ResourceUtils.scaleWidth(16)));
        computerText.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.remote_step_big_bg), ResourceUtils.scaleWidth(16)));
        qrImage.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.home_title_view_bg), DimensionScaler.scaleHeight(16)));

        // Focus changes restyle and scale the phone button; a click opens the QR dialog once an
        // address is known.
        phoneButton.setOnFocusChangeListener(this::onPhoneFocusChanged);
        phoneButton.setOnClickListener(this::showPhoneDialog);

        // Lists files received in earlier sessions before the server is up, so the screen shows
        // either the empty step view or the file list right away.
        loadFastFiles();

        // From API 23 on, storage access is a runtime grant. Without it the request is made and
        // loading waits for onRequestPermissionsResult; older versions start loading directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean pass = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!pass) {
                // Request code 4096 is the value onRequestPermissionsResult matches on.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4096);
            } else {
                startLoading();
            }
        } else {
            startLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting destroyed under the same lock as initConnection means a setup already inside the
        // lock finishes before this teardown, and a setup that has not yet entered sees destroyed
        // and returns. This way the server is not started after it is stopped here.
        synchronized (connectionLock) {
            destroyed = true;
            WebServiceHelper.stopServer(this);
            unregisterFastFileEvent();
            unregisterReceiverManager();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as after a cancelled request, counts as a denial: the user is
        // told and the screen closes.
        if (requestCode == 4096) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLoading();
            } else {
                ToastUtils.show2(getString(R.string.remotes_install_storage_permission));
                finish();
            }
        }
    }

    /**
     * Server start and bus registration run off the main thread; UI work from there goes back
     * through runOnUiThread or the event scheduler.
     */
    private void startLoading() {
        new Thread(this::initConnection).start();
    }

    private void initConnection() {
        // The destroyed check and the setup sit in one synchronized block, so onDestroy cannot
        // slip in between them.
        synchronized (connectionLock) {
            if (destroyed) {
                return;
            }
            startServer();
            subscribeReceiverManager();
        }
    }

    /**
     * Also called by ReceiverManagerEventSubscriber on a type-0 event. When the network is up, it
     * drops any earlier upload registration before making a new one, so only one is held, then
     * starts the server. When offline, it only shows an error toast.
     */
    final void startServer() {
        if (StringUtil.isNetworkConnected()) {
            unregisterFastFileEvent();
            fastFileSubscription = WebServiceHelper.subscribeFastFileEvents(this);
            WebServiceHelper.startServer(this);
        } else {
            // startServer can run on the loading thread, so the toast is posted to the UI thread.
            runOnUiThread(this::showNetError);
        }
    }

    private void showNetError() {
        ToastUtils.show2(getResources().getString(R.string.remote_install_net_error));
    }

    private void subscribeReceiverManager() {
        // Events are delivered on the scheduler EventBusHelper supplies, and the subscriber is
        // built with this same manager instance.
        receiverManagerSubscription = EventBus.getInstance().register(ReceiverManagerEvent.class);
        receiverManagerSubscription.observeOn(EventBusHelper.observeEvent())
                .subscribe(new ReceiverManagerEventSubscriber(this, Objects.requireNonNull(receiverManagerSubscription)));
    }

    private void unregisterReceiverManager() {
        // Does nothing when registration never happened, for example when onDestroy runs before
        // the loading thread gets the lock.
        if (receiverManagerSubscription != null) {
            EventBus.getInstance().unregister(ReceiverManagerEvent.class, receiverManagerSubscription);
        }
    }

    private void unregisterFastFileEvent() {
        if (fastFileSubscription != null) {
            EventBus.getInstance().unregister(RxFastFileEvent.class, fastFileSubscription);
        }
    }

    /**
     * Chooses between the empty-state step view and the file list. A missing, non-directory or
     * empty fast-file folder, or any exception while resolving it, shows step 1. Otherwise step 2
     * is shown and the list is built 100 ms later on this thread's looper.
     */
    private void loadFastFiles() {
        try {
            AppStoreApplication app = AppStoreApplication.getInstance();
            File dir = app.netEngine.getFileResolver().resolveFile(FileStructure.FAST_FILE);
            if (dir == null || !dir.exists() || !dir.isDirectory()) {
                step1View.setVisibility(View.VISIBLE);
                step2View.setVisibility(View.GONE);
                return;
            }
            // listFiles returns null on an I/O error, and that is treated like an empty folder.
            File[] files = dir.listFiles();
            if (files == null || files.length <= 0) {
                step1View.setVisibility(View.VISIBLE);
                step2View.setVisibility(View.GONE);
                return;
            }

            findViewById(R.id.activity_remote_recycler_view).requestFocus();

            step1View.setVisibility(View.GONE);
            step2View.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFileList(files);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();

            step1View.setVisibility(View.VISIBLE);
            step2View.setVisibility(View.GONE);
        }
    }

    /**
     * Only existing regular files are deleted; the delete runs on a new thread and reports back on
     * the main looper through deleteFile.
     */
    private void deleteFileAsync(File file) {
        if (file == null || !file.isFile()) {
            return;
        }
        new Thread(() -> deleteFile(file)).start();
    }

    /**
     * Builds a new adapter on each call. Every row uses one view type, registered with one holder
     * factory whose rows call back into openFile and deleteFileAsync.
     */
    private void showFileList(File[] files) {
        recyclerView = findViewById(R.id.activity_remote_recycler_view);

        fileAdapter = new InstallFileAdapter();
        // The view type returned here must equal the key registered below, or no factory would
        // match a row.
        fileAdapter.setItemViewTypeGetter(seizePosition -> -214340);
        recyclerView.setItemSpacing(ResourceUtils.scaleHeight(40));
        fileAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup viewGroup) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.remote_install_file_item, null);
                return new InstallFileAdapter.InstallFileViewHolder(itemView, fileAdapter, new InstallFileAdapter.ItemActionListener() {
                    @Override
                    public void onOpen(File file) {
                        openFile(file);
                    }

                    @Override
                    public void onDelete(File file) {
                        deleteFileAsync(file);
                    }
                }, a);
            }
        });

        // The recycler gets the TransitionScrollHelper wrapper as its adapter, while the
        // InstallFileAdapter is attached separately and holds the list.
        TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(fileAdapter);
        recyclerView.setAdapter(transitionScrollHelper);
        fileAdapter.attachToRecyclerView(recyclerView);

        fileAdapter.setList(sortFilesByModified(files));

        // Key interception lets UP on the first row move focus to the phone button.
        recyclerView.setOnKeyInterceptListener(this::handleKeyEvent);
        recyclerView.requestFocus();
    }

    /**
     * Insertion sort by lastModified, newest first. Each file goes before the first entry it is
     * strictly newer than, or at the end, so equal times keep their listing order. Example: times
     * 5a, 9, 5b give [5a], then [9, 5a], then 5b is not newer than 9 or 5a, so it is appended: [9,
     * 5a, 5b].
     */
    private List<File> sortFilesByModified(File[] files) {
        List<File> tops = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (File f : files) {
                long ctime = f.lastModified();
                if (tops.size() == 0) {
                    tops.add(f);
                    continue;
                }
                boolean inserted = false;
                for (int i = 0; i < tops.size(); i++) {
                    File top = tops.get(i);
                    if (ctime > top.lastModified()) {
                        tops.add(i, f);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    tops.add(f);
                }
            }
        }
        return tops;
    }

    /**
     * Only a successful delete triggers the UI update; a failed delete leaves the list and screen
     * unchanged, with no message.
     */
    private void deleteFile(File file) {
        boolean success = file.delete();
        if (success) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> onFileDeleted(file));
        }
    }

    /**
     * Returns true only when it consumed the key; when ResourceUtils.getFlag() is set it handles
     * nothing.
     */
    private boolean handleKeyEvent(KeyEvent event) {
        if (ResourceUtils.getFlag()) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // The focused row's adapter index decides the move: on row 0, UP goes to the phone
            // button instead of scrolling.
            View currentFocus = recyclerView.getLayoutManager().getFocusedChild();
            int position = recyclerView.getChildAdapterPosition(currentFocus);
            if (position == 0) {
                phoneButton.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the file from the adapter list by equality and refocuses the row now at that index.
     * When the list had one entry, it rebuilds the screen through loadFastFiles, which shows step
     * 1 for an empty folder.
     */
    private void onFileDeleted(File file) {
        ToastUtils.show2(getResources().getString(R.string.remotes_install_delete_success));
        int index = fileAdapter.getList().indexOf(file);
        // size is read before removal, so size == 1 below means the last file was just removed.
        int size = fileAdapter.getList().size();
        if (index >= 0) {
            fileAdapter.getList().remove(file);
            fileAdapter.v(index);
            requestFocusAt(index);

            if (size == 1) {
                //已经全部删除了
                fileAdapter = null;
                loadFastFiles();
            }
        }
    }

    /**
     * Focuses the delete button of the row at position, or of the previous row when position is
     * now past the end. Example: with 4 rows, deleting index 3 leaves 3, and 3 + 1 > 3, so index 2
     * is focused. Deleting index 1 leaves 3, so index 1, the next file, is focused.
     */
    private void requestFocusAt(int position) {
        if (position + 1 > fileAdapter.getItemCount()) {
            InstallFileAdapter.InstallFileViewHolder vh = (InstallFileAdapter.InstallFileViewHolder) recyclerView.findViewHolderForAdapterPosition(position - 1);
            if (vh != null) {
                vh.deleteButton.requestFocus();
            }
        } else {
            InstallFileAdapter.InstallFileViewHolder vh = (InstallFileAdapter.InstallFileViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (vh != null) {
                vh.deleteButton.requestFocus();
            }
        }
    }

    /**
     * Scales from 1 to 1.05 on gaining focus and back on losing it, and swaps the background and
     * text colours to match.
     */
    private void onPhoneFocusChanged(View v, boolean focus) {
        AnimationUtils2.bounceScale(phoneButton,
                focus ? 1f : 1.05f,
                focus ? 1.05f : 1f);

        if (focus) {
            phoneButton.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.home_title_view_bg), ResourceUtils.scaleWidth(16)));
            phoneButton.setTextColor(getResources().getColor(R.color.home_title_view_focus));
        } else {
            phoneButton.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.setting_item_bg), ResourceUtils.scaleWidth(16)));
            phoneButton.setTextColor(getResources().getColor(R.color.setting_item_tv_color));
        }
    }

    /**
     * Does nothing until onIpReady has built remoteUrl.
     */
    private void showPhoneDialog(View v) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return;
        }
        phoneDialog = new QrCodeDialog(this, remoteUrl);
        phoneDialog.show();
    }

    @Override
    public void onTransferStart() {

    }

    @Override
    public void onProgressUpdate(long totalLength, long currentProcess) {
        if (currentProcess > 0) {
            // The toast shows only on the first progress call of an upload.
            if (!uploading) {
                ToastUtils.show2(getResources().getString(R.string.remotes_install_upload_ing));
            }
            uploading = true;
            progressContainer.setVisibility(View.VISIBLE);
            int most = 100;
            int progress = (int) (currentProcess * most / totalLength);
            int arc = progress;
            progressBar.setProgress(arc);
            progressText.setText(String.format(getString(R.string.remotes_install_progress), progress));
        }
    }

    /**
     * Resets progress state, logs an analytics event by file kind, and shows the file at the top
     * of the list. If no list exists yet, loadFastFiles rebuilds the screen from the folder. A
     * path that does not exist changes nothing beyond the reset, and any error is printed and
     * swallowed.
     */
    @Override
    public void onFileReceived(String path) {
        try {
            progressContainer.setVisibility(View.GONE);
            progressBar.setProgress(0);
            uploading = false;
            File file = new File(path);
            if (file.exists()) {
                // Analytics failures are caught here, so they do not stop the list update.
                try {
                    if (FileTypeUtils.isApk(file)) {
                        com.flurry.android.FlurryAgent.logEvent("RemotePush_Apk");
                    } else if (FileTypeUtils.isImage(file)) {
                        com.flurry.android.FlurryAgent.logEvent("RemotePush_Picture");
                    } else if (FileTypeUtils.isVideo(file)) {
                        com.flurry.android.FlurryAgent.logEvent("RemotePush_Video");
                    } else {
                        com.flurry.android.FlurryAgent.logEvent("RemotePush_Other");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ToastUtils.show2(getResources().getString(R.string.remotes_install_upload_success));
                // A null adapter means step 1 is showing or the list was just emptied, so the
                // whole screen is rebuilt from the folder.
                if (fileAdapter == null) {
                    loadFastFiles();
                } else {
                    fileAdapter.getList().add(0, file);
                    fileAdapter.t(0);
                    recyclerView.scrollToPosition(0);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(0);
                        }
                    }, 600);
                }

                // A successful upload closes the phone QR dialog if one was opened.
                if (phoneDialog != null) {
                    phoneDialog.dismiss();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onOpenFileRequested() {
        try {
            openLocalFile(currentFile);
        } catch (Exception e) {
            ToastUtils.show2(getString(R.string.remotes_install_open_fail));
            e.printStackTrace();
        }
    }

    @Override
    public void onIpReady(String ip, int port) {
        String address = ip + ":" + port;
        if (!StringUtils.isEmpty(address)) {
            ipText.setText(address);
            remoteUrl = "http://" + address + "?request_app_file=1";
            // Html.fromHtml turns any HTML entities in the URL into plain text before it is
            // encoded.
            String code = Html.fromHtml(remoteUrl).toString();

            Bitmap qrCode = QrCodeUtils.createQrCode(code, ResourceUtils.scaleWidth(320), ResourceUtils.scaleWidth(320));
            qrImage.setImageBitmap(qrCode);

            computerText.setText(address);
        }
    }

    @Override
    public void onRecommendsLoaded(OpenRecommendResponse.RecommendEntity recommendEntity) {
        if (CollectionUtils.isEmpty(recommendEntity.getList())) {
            ToastUtils.show2(getString(R.string.remotes_install_open_fail));
        } else {
            recommendEntity.setIsLocalApp(false);
            try {
                //尝试本地打开
                openWithRecommended(currentFile, recommendEntity);
            } catch (Exception e) {
                RecommendDialog.showRecommend(this, recommendEntity, currentFile);
            }
        }
    }

    /**
     * Stores the file and its MIME type for later callbacks. Files that are not APKs trigger a
     * recommend request for their extension, answered in onRecommendsLoaded or
     * onOpenFileRequested. Any throwable, such as an unreadable archive, shows the open-failure
     * toast.
     */
    private void openFile(File file) {
        currentFile = file;
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        currentMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        String mimeLog = "currMiME:" + currentMime;

        try {
            boolean apk = FileTypeUtils.isApk(file);
            // An APK is installed when its package is absent, or installed with a lower
            // versionCode. Otherwise a report is submitted and the installed app is launched.
            // Example: installed 10 and file 12 installs; installed 12 and file 12 opens the app.
            if (apk) {
                PackageInfo packageInfo = PackageUtils.getArchiveInfo(this, file.getPath());

                String pn = packageInfo.packageName;
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(pn)) {
                    int vcFrom = com.blankj.utilcode.util.AppUtils.getAppVersionCode(pn);
                    int vcTo = packageInfo.versionCode;
                    if (vcFrom < vcTo) {
                        CarpoCreator.getInstance().install(AppConfig.getInstance().getApplication(), "9999999", file.getPath(), pn);
                        com.flurry.android.FlurryAgent.logEvent("RemotePush_ApkInstall");
                    } else {
                        try {
                            // The report has its own try block, so a reporting failure still lets
                            // the app open.
                            SpiderBuild spiderBuild = SpiderBuild.builder();
                            spiderBuild.param("model", "dbstore_app_action");
                            spiderBuild.param("function", "app");
                            spiderBuild.param("action", "open");
                            spiderBuild.param("packagename", pn);
                            spiderBuild.param("source", "5");
                            spiderBuild.param("app_from", "4");
                            SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CarpoCreator.getInstance().openApp(this, pn);
                    }

                } else {
                    //去安装
                    CarpoCreator.getInstance().install(AppConfig.getInstance().getApplication(), "9999999", file.getPath(), pn);
                    com.flurry.android.FlurryAgent.logEvent("RemotePush_ApkInstall");
                }
            } else {
                presenter.requestRecommend(FileTypeUtils.getExtension(file));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ToastUtils.show2(getString(R.string.remotes_install_open_fail));
        }
    }

    /**
     * Opens the file with installed handlers and throws when none match, so the caller shows a
     * toast. A single match is started directly. With several, a saved default for currentMime is
     * used if it is still among them; otherwise any saved default is cleared and a local chooser
     * dialog lists every match.
     */
    private void openLocalFile(File file) throws Exception {
        Intent installIntent = FileUtils.getInstallIntent(file);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (CollectionUtils.isEmpty(apps)) {
            throw new Exception();
        }
        if (apps.size() == 1) {
            FileUtils.startInstall(RemoteInstallActivity.this, file, apps.get(0));
            return;
        }

        boolean hasDefault = false;
        // "-1" marks that no default package has been saved for this MIME type.
        String saveDefaultPkn = SpUtil.getDefaultString(currentMime, "-1");
        if (!saveDefaultPkn.equals("-1")) {
            hasDefault = true;
        }

        OpenRecommendResponse.RecommendEntity recommendEntity = new OpenRecommendResponse.RecommendEntity();
        List<OpenRecommendResponse.RecommendEntity.RecommendData> mapAppList = new ArrayList<>();

        for (ResolveInfo resolveInfo : apps) {
            if (hasDefault && resolveInfo.activityInfo.packageName.equals(saveDefaultPkn)) {
                FileUtils.startInstall(RemoteInstallActivity.this, file, resolveInfo);
                return;
            } else {
                OpenRecommendResponse.RecommendEntity.RecommendData recommendData = new OpenRecommendResponse.RecommendEntity.RecommendData();
                recommendData.setResolveInfo(resolveInfo);
                mapAppList.add(recommendData);
            }
        }
        // Reaching this point with a saved default means its package does not handle this file any
        // more.
        if (hasDefault) {
            //清除之前的默认
            SpUtil.removeDefaultString(currentMime);
        }
        recommendEntity.setIsLocalApp(true);
        recommendEntity.setList(mapAppList);
        RecommendDialog.showRecommend(this, recommendEntity, file);
    }

    /**
     * Merges installed handlers into the server's recommend list. Entries whose package matches an
     * installed handler get its ResolveInfo and lose their jump config, and installed handlers
     * with no entry are appended as local apps. It throws when no installed app handles the file,
     * so onRecommendsLoaded shows the server list instead. Unlike openLocalFile, a single handler
     * still goes to the dialog unless it is the saved default.
     */
    private void openWithRecommended(File file, OpenRecommendResponse.RecommendEntity recommendEntity) throws Exception {
        Intent installIntent = FileUtils.getInstallIntent(file);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (CollectionUtils.isEmpty(apps)) {
            throw new Exception();
        }

        boolean hasDefault = false;
        String saveDefaultPkn = SpUtil.getDefaultString(currentMime, "-1");
        if (!saveDefaultPkn.equals("-1")) {
            hasDefault = true;
        }

        OpenRecommendResponse.RecommendEntity localRec = new OpenRecommendResponse.RecommendEntity();
        List<OpenRecommendResponse.RecommendEntity.RecommendData> mapAppList = new ArrayList<>();
        for (ResolveInfo resolveInfo : apps) {
            if (hasDefault && resolveInfo.activityInfo.packageName.equals(saveDefaultPkn)) {
                FileUtils.startInstall(RemoteInstallActivity.this, file, resolveInfo);
                return;
            } else {
                boolean matched = false;
                for (OpenRecommendResponse.RecommendEntity.RecommendData recommendData : recommendEntity.getList()) {
                    if (recommendData.getPackname().equals(resolveInfo.activityInfo.packageName)) {
                        recommendData.setResolveInfo(resolveInfo);
                        recommendData.setJumpConfig(null);
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    OpenRecommendResponse.RecommendEntity.RecommendData recommendData = new OpenRecommendResponse.RecommendEntity.RecommendData();
                    recommendData.setResolveInfo(resolveInfo);
                    recommendData.setLocalApp(true);
                    mapAppList.add(recommendData);
                }
            }
        }
        if (hasDefault) {
            //清除之前的默认
            SpUtil.removeDefaultString(currentMime);
        }
        localRec.setIsLocalApp(true);
        localRec.setList(mapAppList);

        // Installed-only apps are added after the server's entries, so recommended apps are listed
        // first.
        recommendEntity.getList().addAll(mapAppList);
        RecommendDialog.showRecommend(this, recommendEntity, file);
    }
}
