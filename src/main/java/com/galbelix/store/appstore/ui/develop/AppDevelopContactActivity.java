/*
 * Displays an app's developer email and address on a separate page. start packs the
 * AppDetailHeadVM into the intent extras under "data". onCreate then binds the two text views, and
 * bindData reads the same key back to fill them.
 */
package com.galbelix.store.appstore.ui.develop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;

public class AppDevelopContactActivity extends BaseActivity {

    private AppDetailHeadVM headVM;
    private ASTextView  emailView;
    private ASTextView  addressView;

    private void bindData() {
        // Without extras or a "data" key, the page stays open with its fields as laid out; only a
        // null value stored under the key finishes it.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("data")) {
            return;
        }
        headVM = (AppDetailHeadVM) getIntent().getExtras().getSerializable("data");
        if (headVM == null) {
            finish();
            return;
        }
        emailView.setText(headVM.getModel().getDeveloperEmail());//开发者邮箱
        addressView.setText(headVM.getModel().getDeveloperAddress());//开发者地址
    }

    public static void start(Context context, AppDetailHeadVM headVM) {
        Intent intent = new Intent(context, AppDevelopContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", headVM);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_develop_contact);
        emailView = (ASTextView) findViewById(R.id.app_develop_emall);//开发者邮箱
        addressView = (ASTextView) findViewById(R.id.app_develop_app_address);//开发者地址
        // This call must follow the findViewById calls, since bindData writes into those views.
        bindData();
    }
}
