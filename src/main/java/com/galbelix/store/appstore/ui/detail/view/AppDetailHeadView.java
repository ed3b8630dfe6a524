/*
 * Builds and drives the header panel of an app detail screen for a remote-controlled display. It
 * inflates the layout and fills icon, title, genre, age, rank, score, download count, version and
 * description from an AppDetailHeadVM. It shows a main action button plus uninstall, open,
 * feedback and website buttons. bindData must run before any click, because every click handler
 * reads the stored view model; bindDownloadState can be called again later to refresh only the
 * button and progress state. Clicks are reported through SpiderBuild and FlurryAgent, then
 * forwarded to an AppDetailHeadListener or used to start another activity, and a 500 ms timer
 * hands initial focus to the main button.
 */
package com.galbelix.store.appstore.ui.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaria.xfunc.utils.XFuncUtils;
import com.emotn.browser.R;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.base.baseview.ext.shdow.ShadowLayout;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.brower.BrowserActivity;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.ASExTextView;
import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;
import com.galbelix.store.appstore.ui.detail.dialog.view.UninstallDialog;
import com.galbelix.store.appstore.ui.develop.AppDevelopmentActivity;
import com.galbelix.store.appstore.ui.feedback.FeedbackActivity;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.galbelix.store.provider.bll.interactor.comb.appcomb.EmAppStatusType;
import com.galbelix.store.provider.dal.net.http.entity.base.RankApp;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHead;
import com.galbelix.store.provider.network.retry.RetryRequests;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Header view that is its own click, focus and uninstall-confirm listener, so onClick and
 * onFocusChange tell the buttons apart by comparing the incoming view against the stored fields.
 */
public class AppDetailHeadView extends ASRelativeLayout
        implements View.OnFocusChangeListener, View.OnClickListener, UninstallDialog.OnConfirmListener {

    /**
     * Only a Context constructor exists, so the view is created in code; initView inflates and
     * wires the children before the constructor returns, so the child view fields are assigned by
     * the time the caller gets the object.
     */
    public AppDetailHeadView(Context context) {
        super(context);
        initView();
    }

    /**
     * Main action button: its text shows the status label and is swapped for progressView while a
     * download is in flight, as decided in updateDownloadState.
     */
    private ShadowLayout mainShadowLayout;
    private ASView downBg;
    private ASTextView downButtonText;
    private AppDetailCircleProgressView progressView;

    /**
     * Uninstall button; it opens UninstallDialog instead of calling the listener directly, and the
     * listener is only notified from onConfirm.
     */
    private ShadowLayout uninstallShadowLayout;
    private ASView uninstallBg;
    private ASTextView uninstallText;


    /**
     * Open button; updateDownloadState shows it only for INSTALLED_UPDATE.
     */
    private ShadowLayout openShadowLayout;
    private ASView openBg;
    private ASTextView openText;


    /**
     * Feedback button; its DPAD_RIGHT key handler keeps focus from moving past it.
     */
    private ShadowLayout feedbackShadowLayout;
    private ASView feedbackBg;
    private ASTextView feedbackText;

    /**
     * Website button, hidden when the model has no website and moved to other margins for web apps
     * in bindData.
     */
    private ASConstraintLayout webLayout;
    private ASImageView webIcon;
    private ASTextView webText;

    /**
     * Last bound view model, replaced by both bindData and bindDownloadState; null until the first
     * bind, and read by every click handler and notify method.
     */
    private AppDetailHeadVM viewModel;

    private ASImageView iconImage;
    private ASExTextView nameText;
    private ASTextView typeText;
    private ASRatingBarView ratingBar;
    private ASTextView scoreText;
    private ASTextView downNumText;
    private ASLinearLayout scoreLayout;
    private ASLinearLayout downNumLayout;
    private ASLinearLayout typeLayout;
    private ASImageView rankIcon;
    private ASTextView versionTipText;
    private ASLinearLayout rankLayout;

    private ASLinearLayout ageLimitLayout;
    private ASImageView ageIcon;

    private ASLinearLayout versionLayout;
    private ASTextView versionText;

    private ASTextView descTextView;


    /**
     * Sets the receiver for main-button, open and confirmed-uninstall actions; it may be left
     * unset, and each notification passes this field through XFuncUtils.ifNotNull.
     */
    public void setOnAppDetailHeadViewListener(AppDetailHeadListener listener) {
        this.listener = listener;
    }

    private AppDetailHeadListener listener;

    /**
     * Callbacks for actions this view does not perform itself; both receive the current view model
     * so the receiver can read its download state.
     */
    public interface AppDetailHeadListener {
        /**
         * Called for the main button and for a confirmed uninstall; the two cases differ only in
         * the uninstall flag set on the AppDownloadComb just before the call.
         */
        void onAppAction(AppDetailHeadVM viewModel);

        /**
         * Called from the open button with the package name taken from the bound model.
         */
        void onOpenApp(AppDetailHeadVM viewModel, String packName);
    }

    /**
     * Takes the listener as a parameter so it fits the method reference handed to
     * XFuncUtils.ifNotNull.
     */
    private void notifyAppAction(AppDetailHeadListener listener) {
        listener.onAppAction(viewModel);
    }

    private void notifyOpenApp(AppDetailHeadListener listener) {
        listener.onOpenApp(viewModel, viewModel.getModel().getPackname());
    }

    /**
     * Makes the same call as notifyAppAction; onConfirm sets the uninstall flag first so the
     * receiver can tell the two apart.
     */
    private void notifyUninstallAction(AppDetailHeadListener listener) {
        listener.onAppAction(viewModel);
    }

    /**
     * Shows either the status label or the progress ring on the main button and sets uninstall and
     * open visibility. The six settled statuses in the first group show text; every other status,
     * such as DOWNLOAD_DOWNLOADING or DOWNLOAD_PAUSED, shows progress and leaves the uninstall and
     * open buttons as they were.
     */
    private void updateDownloadState(AppDownloadComb downloadComb) {
        switch (downloadComb.getAppStatusType()) {
            case IDEL:
            case DOWNLOAD_IDEL:
            case INSTALLED_RUN:
            case INSTALLED_UPDATE:
            case DOWNLOAD_COMPLETED:
            case INSTALLING:
                progressView.setVisibility(GONE);
                downButtonText.setVisibility(View.VISIBLE);
                // The label comes from getEmAppStatusType while the switch above reads
                // getAppStatusType; both getters are used in this method, so changing one means
                // checking the other.
                downButtonText.setText(getStatusStringRes(downloadComb.getEmAppStatusType()));
                // Uninstall appears for INSTALLED_RUN and INSTALLED_UPDATE only; for example
                // DOWNLOAD_COMPLETED or IDEL hides it.
                if (downloadComb.getEmAppStatusType() == EmAppStatusType.INSTALLED_RUN || downloadComb.getAppStatusType() == EmAppStatusType.INSTALLED_UPDATE) {
                    uninstallShadowLayout.setVisibility(View.VISIBLE);
                } else {
                    uninstallShadowLayout.setVisibility(View.GONE);
                }
                if (downloadComb.getEmAppStatusType() == EmAppStatusType.INSTALLED_UPDATE) {
                    openShadowLayout.setVisibility(View.VISIBLE);
                } else {
                    openShadowLayout.setVisibility(View.GONE);
                }
                break;
            default:
                progressView.setVisibility(VISIBLE);
                downButtonText.setVisibility(View.GONE);
                break;
        }
        // Runs for every status, so the progress view keeps the latest progress and download
        // status even while hidden and shows current values as soon as it reappears.
        progressView.updateProgress(downloadComb.getAppEntity().getDownloadProgress()
                , downloadComb.getAppEntity().getDownloadStatus());

    }

    /**
     * 上报点击事件
     */
    private void reportClickEvent(AppDetailHeadVM viewModel, boolean isUnInstall) {
        // Base parameters come from getAppDetailDownloadInfoComb, so it must be non-null here. The
        // function and is_install values depend on the status; for example a click while
        // DOWNLOAD_PAUSED reports function=continue with is_install=0.
        SpiderBuild spiderBuild = SpiderBuild.builder();
        spiderBuild.param("model", "dbstore_detail_page");
        spiderBuild.param("packagename", viewModel.getAppDetailDownloadInfoComb().getAppDetailBaseInfo().getPackname());
        spiderBuild.param("app_name", viewModel.getAppDetailDownloadInfoComb().getAppDetailBaseInfo().getTitle());
        spiderBuild.param("action", "click");
        // Statuses not listed, such as DOWNLOAD_WAITING or INSTALLING, hit the default branch and
        // return before submitBuild, so no event is sent for them.
        switch (viewModel.getAppDetailDownloadInfoComb().getAppDownloadComb().getAppStatusType()) {
            case DOWNLOAD_IDEL:
                spiderBuild.param("function", "download");
                spiderBuild.param("is_install", "0");
                break;
            case DOWNLOAD_DOWNLOADING:
                spiderBuild.param("function", "pause");
                spiderBuild.param("is_install", "0");
                break;
            case DOWNLOAD_PAUSED:
                spiderBuild.param("function", "continue");
                spiderBuild.param("is_install", "0");
                break;
            case DOWNLOAD_COMPLETED:
                spiderBuild.param("function", "install");
                spiderBuild.param("is_install", "0");
                break;
            case INSTALLED_RUN:
                // INSTALLED_RUN is split again by appStatus: installed reports open or uninstall
                // according to isUnInstall, update reports update with is_install=0, and any other
                // appStatus still submits the build but with no function parameter. Flurry events
                // are logged only inside this case.
                RankApp.AppStatus appStatus = viewModel.getAppDetailDownloadInfoComb().getAppDownloadComb().appStatus;
                if (appStatus == RankApp.AppStatus.installed) {
                    if (isUnInstall) {
                        spiderBuild.param("function", "uninstall");
                        spiderBuild.param("is_install", "1");
                        FlurryAgent.logEvent("Detail_Uninstall");
                    } else {
                        spiderBuild.param("function", "open");
                        spiderBuild.param("is_install", "1");
                        FlurryAgent.logEvent("Detail_Open");
                    }
                } else if (appStatus == RankApp.AppStatus.update) {
                    spiderBuild.param("function", "update");
                    spiderBuild.param("is_install", "0");
                    FlurryAgent.logEvent("Detail_Update");
                }
                break;
            default:
                return;
        }
        // Reached only through a break, that is, for the statuses listed above.
        SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
    }

    /**
     * Inflates the layout into this view, caches the children, applies the unfocused styles and
     * registers listeners; the root itself stays focusable until the timer at the end passes focus
     * to the main button.
     */
    private void initView() {
        setGonSize(1920, 900);
        // Turning off clipping lets the 1.08 focus scale-up and the shadows draw outside each
        // parent's bounds and padding.
        setClipToPadding(false);
        setClipChildren(false);
        setFocusable(true);
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_app_detail_head_new, this);
        mainShadowLayout = findViewById(R.id.view_app_detail_head_shadow_layout);
        mainShadowLayout.setRect(true);
        downBg = findViewById(R.id.view_app_detail_head_down_bg);
        downButtonText = findViewById(R.id.view_app_detail_head_app_down_btn);

        uninstallShadowLayout = findViewById(R.id.view_app_detail_head_shadow_layout_uninstall);
        uninstallShadowLayout.setRect(true);

        openShadowLayout = findViewById(R.id.view_app_detail_head_shadow_layout_open);
        openShadowLayout.setRect(true);

        feedbackShadowLayout = findViewById(R.id.view_app_detail_head_shadow_layout_feedback);
        feedbackShadowLayout.setRect(true);

        webLayout = findViewById(R.id.web_layout);
        webIcon = findViewById(R.id.web_icon);
        webText = findViewById(R.id.view_app_detail_head_app_down_btn_web);

        feedbackBg = findViewById(R.id.view_app_detail_head_down_bg_feedback);
        feedbackText = findViewById(R.id.view_app_detail_head_app_down_btn_feedback);

        uninstallBg = findViewById(R.id.view_app_detail_head_down_bg_uninstall);
        uninstallText = findViewById(R.id.view_app_detail_head_app_down_btn_uninstall);

        openBg = findViewById(R.id.view_app_detail_head_down_bg_open);
        openText = findViewById(R.id.view_app_detail_head_app_down_btn_open);


        progressView = findViewById(R.id.view_app_detail_head_app_down_progress_view);
        progressView.setMax(100);

        iconImage = findViewById(R.id.view_app_detail_head_app_icon_iv);
        nameText = findViewById(R.id.view_app_detail_head_app_name_tv);
        typeText = findViewById(R.id.view_app_detail_head_app_type_tv);
        ratingBar = findViewById(R.id.view_img_score_bar);
        scoreText = findViewById(R.id.view_img_score_tv);
        scoreText.setTypeface(Fonts.ROBOTO_MEDIUM.get());
        scoreLayout = findViewById(R.id.view_img_score_layout);
        downNumText = findViewById(R.id.view_img_down_tv);
        downNumLayout = findViewById(R.id.view_img_down_layout);

        rankLayout = findViewById(R.id.view_rank_layout);
        rankIcon = findViewById(R.id.rank_icon);

        typeLayout = findViewById(R.id.type_layout);

        ageLimitLayout = findViewById(R.id.age_limit_layout);
        ageIcon = findViewById(R.id.age_icon);

        versionLayout = findViewById(R.id.version_layout);
        versionText = findViewById(R.id.version_tv);
        versionTipText = findViewById(R.id.version_tip);

        descTextView = findViewById(R.id.view_app_detail_head_app_desc);
        // The description is focusable and clickable so it can open AppDevelopmentActivity; its
        // focus styling is handled in onFocusChange.
        descTextView.setFocusable(true);
        descTextView.setOnFocusChangeListener(this);
        descTextView.setOnClickListener(this);
        // These four backgrounds match the unfocused branch of onFocusChange (color_EEEEEE_20,
        // radius scaleWidth(15)); keep both places in step when restyling.
        downBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)
                , ResourceUtils.scaleWidth(15)));
        uninstallBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)
                , ResourceUtils.scaleWidth(15)));
        openBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)
                , ResourceUtils.scaleWidth(15)));
        feedbackBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)
                , ResourceUtils.scaleWidth(15)));
        mainShadowLayout.setOnFocusChangeListener(this);
        mainShadowLayout.setOnClickListener(this);
        // Consuming DPAD_LEFT on key down stops focus from leaving the main button to the left and
        // plays a shake instead; other keys return false and keep default navigation.
        mainShadowLayout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AnimationUtils2.shakeX(mainShadowLayout);
                return true;
            }
            return false;
        });
        uninstallShadowLayout.setOnFocusChangeListener(this);
        uninstallShadowLayout.setOnClickListener(this);
        webLayout.setOnFocusChangeListener(this);
        webLayout.setOnClickListener(this);

        feedbackShadowLayout.setOnFocusChangeListener(this);
        feedbackShadowLayout.setOnClickListener(this);
        // Mirror of the main button's handler, for DPAD_RIGHT on the feedback button.
        feedbackShadowLayout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AnimationUtils2.shakeX(feedbackShadowLayout);
                return true;
            }
            return false;
        });
        uninstallShadowLayout.setFocusable(true);
        webLayout.setFocusable(true);

        openShadowLayout.setOnFocusChangeListener(this);
        openShadowLayout.setOnClickListener(this);

        feedbackShadowLayout.setFocusable(true);
        openShadowLayout.setFocusable(true);


        // 延迟后把焦点交给主按钮
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(RetryRequests.getNetworkErrorSource())
                .observeOn(EventBusHelper.observeEvent())
                .doOnNext(aLong -> {
                    // The main button is made focusable only here, 500 ms after construction, and
                    // focus is requested right after; the timer is observed on the scheduler from
                    // EventBusHelper.observeEvent(), so this block runs there.
                    mainShadowLayout.setFocusable(true);
                    mainShadowLayout.requestFocus();

                    // The root gives up focusability once the main button holds focus, so later
                    // focus searches skip the container itself.
                    setFocusable(false);
                }).subscribe();


    }


    /**
     * Fills every header field from viewModel.getModel() and, unless the app is a web app, the
     * download state too. A null view model is ignored and the previous content stays; each
     * optional row is hidden when its data is missing, so rebinding clears rows a previous app
     * had.
     */
    public void bindData(AppDetailHeadVM viewModel) {
        if (viewModel == null) {
            return;
        }
        this.viewModel = viewModel;
        AppDetailItemHead itemHead = viewModel.getModel();
        ImageLoader.loadFitXY(itemHead.getHeaderImage(), iconImage, -1);
        nameText.setText(itemHead.getTitle());
        typeText.setText(itemHead.getGenre_en());
        // Age is matched as an exact string: "12" shows level12, while "13", "12+" or null hide
        // the age row.
        String age = itemHead.getAge();
        if ("3".equals(age)) {
            ageIcon.setImageResource(R.drawable.level3);
            ageLimitLayout.setVisibility(VISIBLE);
        } else if ("7".equals(age)) {
            ageIcon.setImageResource(R.drawable.level7);
            ageLimitLayout.setVisibility(VISIBLE);
        } else if ("12".equals(age)) {
            ageIcon.setImageResource(R.drawable.level12);
            ageLimitLayout.setVisibility(VISIBLE);
        } else if ("16".equals(age)) {
            ageIcon.setImageResource(R.drawable.level16);
            ageLimitLayout.setVisibility(VISIBLE);
        } else if ("18".equals(age)) {
            ageIcon.setImageResource(R.drawable.level18);
            ageLimitLayout.setVisibility(VISIBLE);
        } else {
            ageLimitLayout.setVisibility(GONE);
        }


        // An empty or null download count hides the row; any other text is shown as given.
        String downloadNum = itemHead.getDownNum();
        if (TextUtils.isEmpty(downloadNum)) {
            downNumLayout.setVisibility(GONE);
        } else {
            downNumLayout.setVisibility(VISIBLE);
            downNumText.setText(downloadNum);
        }
        // A null or empty score counts as 0. A non-numeric string makes parseFloat throw and stops
        // the rest of the binding. A score of 0 hides the whole rating row.
        float score = TextUtils.isEmpty(viewModel.getModel().getScore()) ? 0 : Float.parseFloat(viewModel.getModel().getScore());
        if (score == 0) {
            scoreLayout.setVisibility(GONE);
        } else {
            scoreLayout.setVisibility(VISIBLE);
            // The bar uses getScoreFloat while the label shows the raw score string.
            ratingBar.setRating(itemHead.getScoreFloat());
            scoreText.setText(viewModel.getModel().getScore());
        }

        // "Mobile" is compared case-sensitively here, while the web check below ignores case, so
        // "mobile" hides the type row but "web" still counts as a web app.
        String handleType = itemHead.getHandle_type();
        if ("Mobile".equals(handleType)) {
            typeLayout.setVisibility(VISIBLE);
        } else {
            typeLayout.setVisibility(GONE);
        }
        // Ranks 1 to 10 each pick their own badge, for example rank 3 shows top3; 0, negative
        // ranks, or 11 and above hide the rank row.
        int rank = itemHead.getRankNum();
        if (rank == 1) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top1);
        } else if (rank == 2) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top2);
        } else if (rank == 3) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top3);
        } else if (rank == 4) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top4);
        } else if (rank == 5) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top5);
        } else if (rank == 6) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top6);
        } else if (rank == 7) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top7);
        } else if (rank == 8) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top8);
        } else if (rank == 9) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top9);
        } else if (rank == 10) {
            rankLayout.setVisibility(VISIBLE);
            rankIcon.setImageResource(R.drawable.top10);
        } else {
            rankLayout.setVisibility(GONE);
        }

        descTextView.setText(itemHead.getDesc());
        String version = itemHead.getVersion_show();
        if (TextUtils.isEmpty(version)) {
            versionLayout.setVisibility(GONE);
        } else {
            versionLayout.setVisibility(VISIBLE);
            versionText.setText(version);
        }
        // The website button is shown only for a non-empty website string, which its click passes
        // to BrowserActivity.
        if (TextUtils.isEmpty(itemHead.getWebsite())) {
            webLayout.setVisibility(GONE);
        } else {
            webLayout.setVisibility(VISIBLE);
        }

        //如果是web应用
        if ("Web".equalsIgnoreCase(handleType)) {
            // Web apps hide the main button and skip bindDownloadState entirely, so the uninstall
            // and open buttons keep whatever visibility they had; the website button moves to
            // margins 615 and 60 here, and back to 40 and 0 for other apps.
            mainShadowLayout.setVisibility(GONE);
            webLayout.setGonMarginTop(615);
            webLayout.setGonMarginLeft(60);
        } else {
            bindDownloadState(viewModel);
            webLayout.setGonMarginTop(40);
            webLayout.setGonMarginLeft(0);
        }

    }

    /**
     * Refreshes only the download-dependent part and can be called repeatedly as status changes.
     * viewModel must be non-null, it becomes the model later clicks read, and a null download info
     * comb leaves the buttons unchanged.
     */
    public void bindDownloadState(AppDetailHeadVM viewModel) {
        this.viewModel = viewModel;
        versionTipText.setVisibility(GONE);
        if (viewModel.getAppDetailDownloadInfoComb() != null) {
            updateDownloadState(viewModel.getAppDetailDownloadInfoComb().getAppDownloadComb());
        }
    }

    /**
     * 处理弹框卸载回调
     */
    @Override
    public void onConfirm(boolean result) {
        // Marks the comb as an uninstall before notifying, so the listener's onAppAction can tell
        // it from a main-button press; if the comb cannot be reached the exception is caught and
        // printed and the listener is still called.
        try {
            viewModel.getAppDetailDownloadInfoComb().getAppDownloadComb().setUninstall(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XFuncUtils.ifNotNull(listener, this::notifyUninstallAction);
    }

    @Override
    public void onClick(View v) {
        // Every branch reads viewModel, so clicks are expected only after bindData. The main
        // button clears the uninstall flag first, undoing any earlier confirmed uninstall, then
        // reports and notifies.
        if (v == mainShadowLayout) {
            try {
                viewModel.getAppDetailDownloadInfoComb().getAppDownloadComb().setUninstall(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            reportClickEvent(viewModel, false);
            XFuncUtils.ifNotNull(listener, this::notifyAppAction);
        } else if (v == uninstallShadowLayout) {
            // The report is sent with isUnInstall true before the dialog shows, so it is counted
            // even if the user never confirms; the uninstall itself goes through onConfirm.
            reportClickEvent(viewModel, true);
            UninstallDialog.showDialog(getContext())
                    .setOnConfirmListener(this);
        } else if (v == openShadowLayout) {
            // Reported with isUnInstall false, which under INSTALLED_RUN with appStatus installed
            // gives function=open.
            reportClickEvent(viewModel, false);
            XFuncUtils.ifNotNull(listener, this::notifyOpenApp);
        } else if (v == descTextView) {
            AppDevelopmentActivity.start(getContext(), viewModel);
            FlurryAgent.logEvent("Detail_Detailed");
        } else if (v == feedbackShadowLayout) {
            // Passes title, package name, version and md5v from the bound model unchanged.
            FeedbackActivity.startApp(getContext(), viewModel.getModel().getTitle(), viewModel.getModel().getPackname(),
                    viewModel.getModel().getVersion(), viewModel.getModel().getMd5v());
        } else if (v == webLayout) {
            FlurryAgent.logEvent("Detail_Web");
            BrowserActivity.start(getContext(), viewModel.getModel().getWebsite());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each button scales to 1.08 and takes an opaque color_EEEEEE background with dark text on
        // focus, then returns to color_EEEEEE_20 with translucent white text on blur; the main
        // button also passes the focus state to progressView.setFocus.
        if (v == mainShadowLayout) {
            progressView.setFocus(hasFocus);

            mainShadowLayout.setShadowVisible(hasFocus);
            if (hasFocus) {
                AnimationUtils2.scaleInTo(mainShadowLayout, 1.08f);
                downBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)
                        , ResourceUtils.scaleWidth(15)));
                downButtonText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));
            } else {
                AnimationUtils2.scaleOutTo(mainShadowLayout, 1.08f);
                downBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)
                        , ResourceUtils.scaleWidth(15)));
                downButtonText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
            }
        } else if (v == uninstallShadowLayout) {
            uninstallShadowLayout.setShadowVisible(hasFocus);
            if (hasFocus) {
                AnimationUtils2.scaleInTo(uninstallShadowLayout, 1.08f);
                uninstallBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)
                        , ResourceUtils.scaleWidth(15)));
                uninstallText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));
            } else {
                AnimationUtils2.scaleOutTo(uninstallShadowLayout, 1.08f);
                uninstallBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)
                        , ResourceUtils.scaleWidth(15)));
                uninstallText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
            }
        } else if (v == openShadowLayout) {
            openShadowLayout.setShadowVisible(hasFocus);
            if (hasFocus) {
                AnimationUtils2.scaleInTo(openShadowLayout, 1.08f);
                openBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)
                        , ResourceUtils.scaleWidth(15)));
                openText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));
            } else {
                AnimationUtils2.scaleOutTo(openShadowLayout, 1.08f);
                openBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)
                        , ResourceUtils.scaleWidth(15)));
                openText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
            }
        } else if (v == descTextView) {
            // The description has no background when unfocused, cleared with
            // setBackgroundColor(0), and returns to its own text color rather than the buttons'
            // translucent white.
            if (hasFocus) {
                AnimationUtils2.scaleInTo(descTextView, 1.08f);
                descTextView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)
                        , ResourceUtils.scaleWidth(15)));
                descTextView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));
            } else {
                AnimationUtils2.scaleOutTo(descTextView, 1.08f);
                descTextView.setBackgroundColor(0);
                descTextView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.home_title_view_tag_coler));
            }
        } else if (v == feedbackShadowLayout) {
            feedbackShadowLayout.setShadowVisible(hasFocus);
            if (hasFocus) {
                AnimationUtils2.scaleInTo(feedbackShadowLayout, 1.08f);
                feedbackBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)
                        , ResourceUtils.scaleWidth(15)));
                feedbackText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));
            } else {
                AnimationUtils2.scaleOutTo(feedbackShadowLayout, 1.08f);
                feedbackBg.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)
                        , ResourceUtils.scaleWidth(15)));
                feedbackText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
            }
        } else if (v == webLayout) {
            // The website button swaps whole drawables, btn_foc/btn_nor and earth_foc/earth_nor,
            // instead of building rounded backgrounds.
            if (hasFocus) {
                AnimationUtils2.scaleInTo(webLayout, 1.08f);
                webText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));
                webLayout.setBackgroundResource(R.drawable.btn_foc);
                webIcon.setImageResource(R.drawable.earth_foc);
            } else {
                AnimationUtils2.scaleOutTo(webLayout, 1.08f);
                webText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
                webLayout.setBackgroundResource(R.drawable.btn_nor);
                webIcon.setImageResource(R.drawable.earth_nor);
            }
        }

    }

    /**
     * 获取状态描述
     */
    public
    int getStatusStringRes(EmAppStatusType emAppStatusType) {
        // Maps each listed status to its label string; any other value falls through to return 0,
        // which is not a valid string resource id.
        switch (emAppStatusType) {
            case IDEL:
                return R.string.app_status_type_idel;
            case DOWNLOAD_IDEL:
                return R.string.app_status_type_download_idel;
            case INSTALLED_RUN:
                return R.string.app_status_type_installed_run;
            case INSTALLED_UPDATE:
                return R.string.app_status_type_installed_update;
            case DOWNLOAD_COMPLETED:
                return R.string.app_status_type_download_completed;
            case INSTALLING:
                return R.string.app_status_type_installing;
            case DOWNLOAD_WAITING:
                return R.string.app_status_type_download_waiting;
            case DOWNLOAD_START:
                return R.string.app_status_type_download_start;
            case DOWNLOAD_CONNECTING:
                return R.string.app_status_type_download_connecting;
            case DOWNLOAD_DOWNLOADING:
                return R.string.app_status_type_download_downloading;
            case DOWNLOAD_PAUSING:
                return R.string.app_status_type_download_pausing;
            case DOWNLOAD_PAUSED:
                return R.string.app_status_type_download_paused;
            case DOWNLOAD_RESUMED:
                return R.string.app_status_type_download_resumed;
            case DOWNLOAD_ERROR:
                return R.string.app_status_type_download_error;
            case DOWNLOAD_CANCELLING:
                return R.string.app_status_type_download_cancelling;
            case DOWNLOAD_CANCELLED:
                return R.string.app_status_type_download_cancelled;
            case INSTALL_WAITING:
                return R.string.app_status_type_installed_waiting;
            case INSTALL_ERROR:
                return R.string.app_status_type_install_error;
            case UNINSTALLING:
                return R.string.app_status_type_uninstalling;

            default:
        }
        return 0;
    }

}
