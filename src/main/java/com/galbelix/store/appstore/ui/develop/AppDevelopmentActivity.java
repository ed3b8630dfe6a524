/*
 * Shows the full description page for an app from an AppDetailHeadVM: title, version, update time,
 * size, category, age rating, install count, score, rank badge and HTML description. start passes
 * the view model under the "data" extra. onCreate caches the views and then calls bindData, which
 * fills or hides each row. Focus and click listeners go on the email and address tips, and a click
 * opens AppDevelopContactActivity with the same view model.
 */
package com.galbelix.store.appstore.ui.develop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;
import com.galbelix.store.appstore.ui.detail.view.ASRatingBarView;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHead;

public class AppDevelopmentActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private AppDetailHeadVM headVM;
    private ASTextView descView;
    private ASTextView nameView;
    private ASTextView versionView;
    private ASTextView updateView;
    private ASTextView sizeView;
    private ASTextView versionTitleView;
    private ASTextView updateTitleView;
    private ASTextView sizeTitleView;
    private ASTextView typeView;

    private ASRatingBarView ratingBar;
    private ASTextView scoreView;
    private ASLinearLayout scoreLayout;
    private ASTextView          downView;
    private ASLinearLayout      downLayout;
    private ASLinearLayout      typeLayout;
    private ASLinearLayout      ageLayout;
    private ASImageView         ageIcon;
    private ASLinearLayout      rankLayout;
    private ASImageView         rankIcon;



    /**
     * Expects the extras written by start; a null value under "data" finishes the activity before
     * any view is touched.
     */
    private void bindData() {
        headVM = (AppDetailHeadVM) getIntent().getExtras().getSerializable("data");
        if (headVM == null) {
            finish();
            return;
        }
        nameView.setText(headVM.getModel().getTitle());//标题
        // A handle type of "Web", matched ignoring case, hides the version, update time and size
        // together with their titles, and any other value fills them. If getHandle_type() is null,
        // equalsIgnoreCase throws, the catch prints the trace, and the rows keep their layout
        // state.
        try {
            if (headVM.getModel().getHandle_type().equalsIgnoreCase("Web")){
                versionView.setVisibility(View.GONE);
                updateView.setVisibility(View.GONE);
                sizeView.setVisibility(View.GONE);
                versionTitleView.setVisibility(View.GONE);
                updateTitleView.setVisibility(View.GONE);
                sizeTitleView.setVisibility(View.GONE);
            }else {
                versionView.setText(headVM.getModel().getVersion());//版本
                updateView.setText(headVM.getModel().getUptime());//时间
                sizeView.setText(headVM.getModel().getSize());//大小
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // test is the same model object that headVM.getModel() returns, so the rest of the method
        // can use either one.
        AppDetailItemHead test = headVM.getModel();

        typeView.setText(test.getGenre_en());//类别
        //年龄分级
        String age = test.getAge();
        // Only the strings "3", "7", "12", "16" and "18" pick a badge; null or any other value,
        // such as "6", hides the age row.
        if ("3".equals(age)) {
            ageIcon.setImageResource(R.drawable.level3);
            ageLayout.setVisibility(View.VISIBLE);
        } else if ("7".equals(age)) {
            ageIcon.setImageResource(R.drawable.level7);
            ageLayout.setVisibility(View.VISIBLE);
        } else if ("12".equals(age)) {
            ageIcon.setImageResource(R.drawable.level12);
            ageLayout.setVisibility(View.VISIBLE);
        } else if ("16".equals(age)) {
            ageIcon.setImageResource(R.drawable.level16);
            ageLayout.setVisibility(View.VISIBLE);
        } else if ("18".equals(age)) {
            ageIcon.setImageResource(R.drawable.level18);
            ageLayout.setVisibility(View.VISIBLE);
        } else {
            ageLayout.setVisibility(View.GONE);
        }
        // An empty or null count hides the install row; otherwise the text is shown exactly as
        // given.
        String downNum = test.getDownNum();//安装量
        if (TextUtils.isEmpty(downNum)) {
            downLayout.setVisibility(View.GONE);
        } else {
            downLayout.setVisibility(View.VISIBLE);
            downView.setText(downNum);
        }
        //评分
        if(TextUtils.isEmpty(headVM.getModel().getScore()) || Float.parseFloat(headVM.getModel().getScore())==0){
            // A null or empty score, or one that parses to exactly 0, hides the score row. Any other value shows the bar
            // from getScoreFloat and the raw score text.
            scoreLayout.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.VISIBLE);
            ratingBar.setRating(test.getScoreFloat());
            scoreView.setText(headVM.getModel().getScore());
        }
        // Unlike the Web check above, this comparison is case sensitive, so "mobile" hides the
        // type row. The constant is on the left, so a null handle type also hides the row without
        // throwing.
        if (("Mobile").equals(test.getHandle_type())) {
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        // Ranks 1 to 10 map to the drawables top1 to top10, so a rank of 3 shows top3. Zero,
        // negative values and anything above 10 hide the rank row.
        int rank_num = test.getRankNum();
        if (rank_num == 1) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top1);
        } else if (rank_num == 2) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top2);
        } else if (rank_num == 3) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top3);
        } else if (rank_num == 4) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top4);
        } else if (rank_num == 5) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top5);
        } else if (rank_num == 6) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top6);
        } else if (rank_num == 7) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top7);
        } else if (rank_num == 8) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top8);
        } else if (rank_num == 9) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top9);
        } else if (rank_num == 10) {
            rankLayout.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.top10);
        } else {
            rankLayout.setVisibility(View.GONE);
        }

        //介绍
        descView.setText(Html.fromHtml(headVM.getModel().getDesc_html()));//详情
    }

    /**
     * The "data" key written here is the one bindData reads back, so the two must stay the same.
     */
    public static void start(Context context, AppDetailHeadVM headVM) {
        Intent intent = new Intent(context, AppDevelopmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", headVM);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * All views are looked up before bindData runs, since bindData writes into them. The score
     * text uses the medium Roboto typeface from Fonts.
     */
    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_development);
        descView = (ASTextView) findViewById(R.id.view_app_detail_head_app_desc_tv);//详情
        nameView = (ASTextView) findViewById(R.id.view_app_detail_head_app_name_tv);//标题
        versionView = (ASTextView) findViewById(R.id.app_develop_version);//版本
        updateView = (ASTextView) findViewById(R.id.app_develop_update);//时间
        sizeView = (ASTextView) findViewById(R.id.app_develop_app_size);//大小
        versionTitleView = (ASTextView) findViewById(R.id.app_develop_version_title);//版本标题
        updateTitleView = (ASTextView) findViewById(R.id.app_develop_update_title);//时间标题
        sizeTitleView = (ASTextView) findViewById(R.id.app_develop_app_size_title);//大小标题
        ASTextView siteTipView = (ASTextView) findViewById(R.id.app_develop_websit_tip);//网站标题
        ASTextView siteView = (ASTextView) findViewById(R.id.app_develop_websit);//网站
        ASTextView emailTipView = (ASTextView) findViewById(R.id.app_develop_emall_tip);//开发者邮箱标题
        ASTextView emailView = (ASTextView) findViewById(R.id.app_develop_emall);//开发者邮箱
        ASTextView addressTipView = (ASTextView) findViewById(R.id.app_develop_app_address_tip);//开发者地址标题
        ASTextView addressView = (ASTextView) findViewById(R.id.app_develop_app_address);//开发者地址
        ASTextView privacyTip = (ASTextView) findViewById(R.id.app_develop_app_privacy_policy_tip);//隐私政策标题
        ASTextView privacyPolicy = (ASTextView) findViewById(R.id.app_develop_app_privacy_policy);//隐私政策
        typeView = (ASTextView)findViewById(R.id.view_app_detail_head_app_type_tv);//应用类型

        ratingBar = (ASRatingBarView)findViewById(R.id.view_img_score_bar);//评分
        scoreView = (ASTextView)findViewById(R.id.view_img_score_tv);//评分
        scoreView.setTypeface(Fonts.ROBOTO_MEDIUM.get());
        scoreLayout = (ASLinearLayout)findViewById(R.id.view_img_score_layout);
        downView = (ASTextView)findViewById(R.id.view_img_down_tv);
        downLayout = (ASLinearLayout)findViewById(R.id.view_img_down_layout);


        rankLayout =(ASLinearLayout)findViewById(R.id.view_rank_layout);//排行图标layout
        rankIcon = (ASImageView)findViewById(R.id.rank_icon);//排行图标
        typeLayout =(ASLinearLayout)findViewById(R.id.type_layout);//类型图标
        ageLayout = (ASLinearLayout)findViewById(R.id.age_limit_layout);//年龄图标layout
        ageIcon = (ASImageView)findViewById(R.id.age_icon);//年龄图标
        // The email and address tips open the developer contact page.
        for (ASTextView contactTip : new ASTextView[]{emailTipView, addressTipView}) {
            // setFocusable(true) lets each tip take focus, so it can be reached by key navigation
            // and then clicked.
            contactTip.setFocusable(true);
            contactTip.setOnFocusChangeListener(this);
            contactTip.setOnClickListener(this);
        }
        bindData();
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Both tips share this handler and v is not checked, so either one opens the contact page with
     * the headVM read in bindData.
     */
    @Override public void onClick(View v) {
        AppDevelopContactActivity.start(this, headVM);
    }
}
