/*
 * Builds the list of launchable apps a user has installed and hands it to the view. loadUserApps
 * reads every installed package and every launcher activity from the package manager. It keeps
 * packages without the system flag that also own a launcher activity, drops this app's own
 * package, and passes the rest to showInstalledApps. The view is held weakly, so once it is gone
 * the result is dropped. The repository field is filled by the members injector after
 * construction.
 */
package com.galbelix.store.appstore.ui.home.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.galbelix.store.appstore.base2.BaseDisposableController;
import com.galbelix.store.provider.repository.HomeApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InstalledAppsPresenter extends BaseDisposableController implements com.dalsaria.mvparchitecture.presenter.MvpPresenter {
    HomeApi repository;
    /**
     * Weak so this presenter does not keep the view alive; get() may return null at any call.
     */
    private WeakReference<MineView> view;

    InstalledAppsPresenter(com.dalsaria.mvparchitecture.viewer.MvpView view) {
        // The cast means the supplied view must also be a MineView, or construction throws
        // ClassCastException.
        this.view = new WeakReference<MineView>((MineView)view);
    }

    /**
     * 获取已安装非系统应用
     */
   public void loadUserApps(Context context){
       // With no context there is no package manager to ask, so the view is left untouched.
       if( context == null )
           return;
        try{
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            List<PackageInfo> userApps = new ArrayList<>();

            Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(launchIntent, 0);


            for( PackageInfo packageInfo : packageInfoList ){
                // Only packages whose application flags lack FLAG_SYSTEM go on to the launcher
                // check.
                if( (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == 0 ){
                    for( ResolveInfo resolveInfo : resolveInfoList ){
                       // A package counts only if it owns a launcher activity; the break adds it
                       // once even when it has several.
                       if( resolveInfo.activityInfo.packageName.equals(packageInfo.packageName) ){
                           userApps.add(packageInfo);
                           break;
                       }
                    }
                }
            }

            // When no app matched or the view is gone, showInstalledApps is never called.
            if( userApps.size() > 0 && this.view.get() != null ){
                for( PackageInfo packageInfo : userApps ){
                    if( packageInfo.packageName.equals(context.getPackageName()) ){
                        // Breaking straight after the removal keeps the for-each from advancing
                        // over a list it just changed.
                        userApps.remove(packageInfo);
                        break;
                    }
                }
                this.view.get().showInstalledApps(userApps);
            }
        } catch(Throwable e){
            // Any failure while querying or filtering is only logged, and the view then receives
            // nothing.
            e.printStackTrace();
        }
    }
}
