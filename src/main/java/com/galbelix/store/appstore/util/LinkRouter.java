/*
 * Turns a link string into a screen launch. Web schemes open the in-app web page, and the custom
 * dbstore scheme picks a screen by its host and passes on one query parameter. Empty or
 * scheme-less links fall back to the home screen.
 */
package com.galbelix.store.appstore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galbelix.store.appstore.ui.Rank.RankingListActivity;
import com.galbelix.store.appstore.ui.classify.AllCategoriesActivity;
import com.galbelix.store.appstore.ui.detail.AppDetailActivity;
import com.galbelix.store.appstore.ui.feedback.FeedbackActivity;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.html.HtmlActivity;
import com.galbelix.store.appstore.ui.remote.RemoteInstallActivity;
import com.galbelix.store.appstore.ui.search.SearchActivity;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivity;
import com.galbelix.store.appstore.ui.specific.SpecificCategoryActivity;
import com.galbelix.store.appstore.ui.update.UpdateAppActivity;

public class LinkRouter {
    /**
     * Does nothing for a null context, and also for any other scheme, an unrecognised dbstore host
     * or the appstoreclear host.
     */
    public static void route(Context context, String urlStr) {
        if (context == null) {
            return;
        }
        if (urlStr == null || urlStr.length() == 0) {
            HomeActivity.start2(context, null);
            return;
        }

        // Uri.parse does not validate, so a malformed string yields a null scheme or host and
        // takes the fallbacks below.
        Uri uri = Uri.parse(urlStr);
        String scheme = uri.getScheme();
        if (scheme == null) {
            HomeActivity.start2(context, null);
            return;
        }
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp")) {
            // The web page is started with the application context, not the caller's.
            HtmlActivity.start(context.getApplicationContext(), urlStr);
            return;
        }
        if (scheme.equals("dbstore")) {
            String host = uri.getHost();
            // A null or home host opens the home screen; the chain below then matches nothing,
            // because equals on a literal is false for null.
            if (host == null || host.equals("appstorehome")) {
                //跳转到主页
                HomeActivity.start2(context, null);
            }
            if ("appstoreallcategory".equals(host)) {
                //跳转至全部分类
                AllCategoriesActivity.start(context, uri.getQueryParameter("id"));
            } else if ("appstorecategory".equals(host)) {
                //跳转具体分类
                SpecificCategoryActivity.start(context, uri.getQueryParameter("id"));
            } else if ("appstoredetail".equals(host)) {
                //跳转具体应用详情
                AppDetailActivity.start(context, uri.getQueryParameter("appid"));
            } else if ("appstoreupdate".equals(host)) {
                //跳转更新
                UpdateAppActivity.start(context);
            } else if ("appstoreclear".equals(host)) {
                //清理大师
            } else if ("appstorenetinstall".equals(host)) {
                //网络安装
                RemoteInstallActivity.start3(context);
            } else if ("appstoresettings".equals(host)) {
                //跳转设置
                CommonSettingActivity.start(context);
            } else if ("appstoresearch".equals(host)) {
                SearchActivity.start4(context);
            } else if ("appstorerank".equals(host)) {
                RankingListActivity.start(context, uri.getQueryParameter("categoryId"));
            } else if ("appstoredevelop".equals(host)) {
                AppDetailActivity.start(context, uri.getQueryParameter("appid"));
            } else if ("feedback".equals(host)) {
                FeedbackActivity.startStore(context);
            }
        }
    }

    /**
     * Always returns null; nothing here builds an intent.
     */
    public static Intent parseIntent(Context context, String urlStr) {
        return null;
    }
}
