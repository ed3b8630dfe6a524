/*
 * Turns package broadcasts into CarpoEvent notifications on the EventBus. A full removal posts
 * UNINSTALL. Other actions clear the installing mark, skip apps with no launcher activity, post
 * UPDATE or INSTALL, and remove the first matching download entity.
 */
package com.galbelix.store.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.galbelix.store.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.galbelix.store.provider.bll.inject.phrike.exception.DownloadException;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.install.InstallHelper;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.rx.bus.EventBus;

import java.util.List;

public class PackageChangeReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Despite its name, dataString holds the scheme of the intent data, which is compared with
    // "package" below.
    String dataString = intent.getScheme();
    if (action != null && dataString != null) {
      // 只处理 package 类型的广播
      if (dataString.equalsIgnoreCase("package")) {
        Uri data = intent.getData();
        if (data == null) return;

        // For a data URI package:com.example.app, the scheme-specific part is com.example.app.
        String packageName = data.getSchemeSpecificPart();

        // A removal during an update carries EXTRA_REPLACING=true and goes to the else branch
        // instead of reporting an uninstall.
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED) &&
            !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
          EventBus.getInstance().post(
              new CarpoEvent(packageName, EmCarpoEventType.UNINSTALL, EmCarpoEventResultType.SUCCESS));
        } else {
          // Runs before the launcher check, so the installing mark is cleared even for packages
          // that return early.
          InstallHelper.unmarkInstalling(packageName);
          if (packageName != null) {

            Intent intentTes = new Intent(Intent.ACTION_MAIN, null);
            intentTes.addCategory(Intent.CATEGORY_LAUNCHER);
            intentTes.setPackage(packageName);
            ResolveInfo resolveInfo =
                context.getPackageManager().resolveActivity(intentTes, PackageManager.GET_RESOLVED_FILTER);
            // Packages without a launcher activity stop here, with no event posted and no download
            // task removed.
            if (resolveInfo == null) return;
          }

          if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            //更新了一个原来存在的应用程序。
            EventBus.getInstance()
                    .post(
                        new CarpoEvent(packageName, EmCarpoEventType.UPDATE, EmCarpoEventResultType.SUCCESS));
          } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)
              && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            EventBus.getInstance()
                .post(
                    new CarpoEvent(packageName, EmCarpoEventType.INSTALL, EmCarpoEventResultType.SUCCESS));
          }

          try {
            List<PhrikeAppEntity> adGameEntity = PhrikeManager.getInstance().getAllEntities();
            for(PhrikeAppEntity appEntity:adGameEntity){
              if(appEntity.getPackageName().equals(packageName)){
                // Only the first entity with a matching name is removed; a DownloadException is
                // printed and swallowed.
                PhrikeManager.getInstance().removeTask(appEntity.getDownloadId());
                break;
              }
            }
          } catch (DownloadException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
