/*
 * Dialog that downloads an APK from the given URL into the app's external download directory,
 * shows progress, and when the download finishes offers to install the file, delete it or close.
 * onCreate finds and styles the views. createDownloadTask then builds the task, and
 * bindDownloadListener enqueues it with a listener. That listener drives the progress bar and, on
 * success, reveals the install and delete buttons and records completedTask. onClick reads that
 * shared state: cancel stops the task only while completedTask is still null, and install and
 * delete act on the finished file.
 */
package com.galbelix.store.appstore.brower;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.emotn.browser.R;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.provider.install.CarpoCreator;
import com.galbelix.store.provider.config.AppConfig;

import java.util.List;
import java.util.Map;

public class ApkDownloadDialog extends BaseDialog implements android.view.View.OnFocusChangeListener, View.OnClickListener {

    private ASTextView cancelButton;
    private ASTextView deleteButton;
    private ASConstraintLayout rootLayout4;
    private ASTextView subtitleView;
    private ASTextView subtitleTip;
    /**
     * URL to fetch; it is also shown in subtitleView until a finished download replaces it with
     * the file path.
     */
    private String downloadUrl;
    private ASTextView installButton;
    /**
     * Task built in createDownloadTask; while it is null, bindDownloadListener enqueues nothing.
     */
    private com.liulishuo.okdownload.DownloadTask downloadTask;
    /**
     * Set only when taskEnd reports COMPLETED and stays null on error or cancel; the cancel branch
     * of onClick tests this to decide whether a running task must be stopped.
     */
    private com.liulishuo.okdownload.DownloadTask completedTask;

    private com.dalsaria.gonzalez.view.GonProgressBar progressBar;
    public ApkDownloadDialog(Context context, String url) {
        super(context, R.style.transparentDialog_down);
        downloadUrl = url;
        setKeepBackground(true);
    }
    /**
     * Returns the fraction done and sets the bar to that share of its max; e.g. current 512, total
     * 2048 gives 0.25, so a bar with max 100 is set to 25. If total is 0, the float division
     * yields Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    public static float updateProgress(ProgressBar progress,long current,long total){
        float result = (float) current/total;
        progress.setProgress((int) (progress.getMax()*result));
        return result;
    }

    private void createDownloadTask(){
        // A millisecond timestamp names each file, so downloads started in different milliseconds
        // don't overwrite each other.
        String tmpName = System.currentTimeMillis()+".apk";
        com.liulishuo.okdownload.DownloadTask.Builder builder = new com.liulishuo.okdownload.DownloadTask.Builder(downloadUrl,com.blankj.utilcode.util.PathUtils.getExternalAppDownloadPath(),tmpName);
        // Progress callbacks arrive at most about once every 16 ms.
        builder.setMinIntervalMillisCallbackProcess(16);
        // Even if the library finds a matching finished download, it fetches again instead of
        // reporting completion at once.
        builder.setPassIfAlreadyCompleted(false);
        builder.setPriority(10);
        downloadTask =  builder.build();
        // Install and delete stay hidden until taskEnd reports COMPLETED, since both dereference
        // completedTask; this needs the buttons already found by onCreate.
        installButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
    }

    private void bindDownloadListener(){
        if(downloadTask==null) return;

        downloadTask.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
            // Holds the total length from infoReady and is used as the denominator in progress.
            long oldOffset = 0;
            @Override
            public void taskStart(com.liulishuo.okdownload.DownloadTask task) {
                // The bar stays indeterminate until the first progress callback, since the total
                // isn't known yet.
                progressBar.setIndeterminate(true);
            }

            @Override
            public void infoReady(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // Total file length from the breakpoint info; e.g. with 4,000,000 bytes, an offset
                // of 1,000,000 fills a quarter of the bar.
                oldOffset = info.getTotalLength();
            }

            @Override
            public void blockEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, com.liulishuo.okdownload.SpeedCalculator cause) {

            }

            @Override
            public void progress(com.liulishuo.okdownload.DownloadTask task, long currentOffset, com.liulishuo.okdownload.SpeedCalculator cause) {
                progressBar.setIndeterminate(false);
                updateProgress(progressBar,currentOffset,oldOffset);
            }

            @Override
            public void progressBlock(com.liulishuo.okdownload.DownloadTask task, int blockIndex, long currentBlockOffset, com.liulishuo.okdownload.SpeedCalculator cause) {

            }

            @Override
            public void connectStart(com.liulishuo.okdownload.DownloadTask task, int blockCount, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void connectEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, int contentLength, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void taskEnd(com.liulishuo.okdownload.DownloadTask task, EndCause cause, Exception realCause, com.liulishuo.okdownload.SpeedCalculator model) {
                if(cause==EndCause.COMPLETED){
                    installButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    // Cancel stays usable after completion, where it just closes the dialog and
                    // keeps the file.
                    cancelButton.setVisibility(View.VISIBLE);
                    completedTask =task;
                    // On success the subtitle switches from the URL to the saved file path.
                    subtitleTip.setText("Apk Path:");
                    subtitleView.setText(completedTask.getFile().getPath());
                    // Focus is requested from a posted runnable, so it runs after the newly shown
                    // buttons are laid out and can take focus.
                    cancelButton.post(new Runnable() {
                        @Override
                        public void run() {
                            installButton.requestFocus();
                        }
                    });
                }else{
                    // Any other end cause is shown by its enum name in a toast, and the buttons
                    // stay as they were.
                    Toast.makeText(getContext(),cause.name(),Toast.LENGTH_SHORT).show();
                }

    }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Before completion the running task is stopped; after completion the file is kept and
            // the dialog only closes.
            case R.id.cancel_btn:
                //取消
                if(completedTask==null){
                    downloadTask.cancel();
                }
                dismiss();
                break;
            // Passes the downloaded file's path to the installer and closes; the button is visible
            // only after completion, so completedTask is set here.
            case R.id.install_btn:
                //安装
                CarpoCreator.getInstance().install(AppConfig.getInstance().getApplication(),"9999999",completedTask.getFile().getPath(),"");
                dismiss();
                break;
            // Removes the downloaded file from disk and closes the dialog.
            case R.id.delete_btn:
                completedTask.getFile().delete();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_down);
        bgView.setBackgroundResource(R.color.translucent);
        // Back presses and outside taps don't dismiss the dialog, so a running task is cancelled
        // only through the cancel button.
        setCancelable(false);
        rootLayout4 = (ASConstraintLayout) findViewById(R.id.root_view);
        rootLayout4.setBackground(
                DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(getContext(), R.color.color_393a3d)
                        ,
                        DimensionScaler.scaleHeight(16)
                )
        );

        progressBar = findViewById(R.id.progressBar);

        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnFocusChangeListener(this);
        cancelButton.setOnClickListener(this);

        installButton = findViewById(R.id.install_btn);
        installButton.setOnFocusChangeListener(this);
        installButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.delete_btn);
        deleteButton.setOnFocusChangeListener(this);
        deleteButton.setOnClickListener(this);

        // All three buttons start with the same unfocused rounded fill that onFocusChange restores
        // when focus leaves them.
        cancelButton.setBackground(
                DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(getContext(), R.color.translucent_white_80)
                        ,
                        DimensionScaler.scaleHeight(10)
                )
        );
        installButton.setBackground(
                DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(getContext(), R.color.translucent_white_80)
                        ,
                        DimensionScaler.scaleHeight(10)
                )
        );
        deleteButton.setBackground(
                DrawableUtils.createRoundedDrawable(
                        ResourceUtils.getColor2(getContext(), R.color.translucent_white_80)
                        ,
                        DimensionScaler.scaleHeight(10)
                )
        );

        subtitleTip = findViewById(R.id.subtitle_tip);
        subtitleView = findViewById(R.id.subtitle_tv);
        // The create and bind calls that follow must run in that order and after the views are
        // found, since bind does nothing without a task and create touches installButton.
        subtitleView.setText(downloadUrl);

        //创建下载任务
        createDownloadTask();
        //任务监听
        bindDownloadListener();

        // Initial focus goes to cancel, posted so that it runs after the first layout pass.
        cancelButton.post(new Runnable() {
            @Override
            public void run() {
                cancelButton.requestFocus();
            }
        });
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        // Only the three buttons are restyled; any other view is ignored.
        switch (v.getId()) {
            case R.id.cancel_btn:
            case R.id.delete_btn:
            case R.id.install_btn:
                ASTextView cb = (ASTextView) v;
                if (hasFocus) {

                    // Focused: scale up, light fill and dark text.
                    AnimationUtils2.scaleIn(v);

                    v.setBackground(
                            DrawableUtils.createRoundedDrawable(
                                    ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)
                                    ,
                                    DimensionScaler.scaleHeight(10)
                            )
                    );
                    cb.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));

                } else {

                    // Unfocused: scale back down and restore the translucent fill with faint text.
                    AnimationUtils2.scaleOut(v);

                    v.setBackground(
                            DrawableUtils.createRoundedDrawable(
                                    ResourceUtils.getColor2(getContext(), R.color.translucent_white_80)
                                    ,
                                    DimensionScaler.scaleHeight(10)
                            )
                    );
                    cb.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
                }
        }
    }

}
