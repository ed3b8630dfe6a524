/*
 * Lists launchable installed packages as maps of requested fields, keeps a static activity stack
 * for bulk finishing, and compares dotted version strings. scanPackages marks each package as
 * system or user and skips platform, ignored and excluded names and anything without a launcher
 * activity. It reports the rest to a ScanCallback. getInstalledAppList turns those reports into
 * maps through buildPackageMap, listing user apps before system apps, and the two getPackage
 * methods reshape that list.
 */
package com.galbelix.store.appstore.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class AppManager {

  /**
   * Default ignore set that scanPackages uses when the caller passes no set of its own; it is
   * filled in the constructor.
   */
  private HashSet<String> ignoredPackages = new HashSet<>();

  private static AppManager instance;

  public interface ScanCallback {

    void onPackageFound(PackageInfo info, boolean isSystemPackage);

    void onScanFinished();
  }

  /**
   * Static and created on the first pushActivity; removeActivity and finishAllActivities
   * dereference it directly, so each needs at least one earlier push.
   */
  private static Stack<Activity> activityStack;

  /**
   * Synchronized, so scans on the single instance run one at a time, and the callback is invoked
   * on the scanning thread while the lock is held.
   */
  private synchronized void scanPackages(Context context, boolean excludeSystemApps,
      final ScanCallback callback, Set<String> ignoredPkgs, int flags) {
    if (context == null) return;

    final PackageManager pm = context.getPackageManager();
    if (pm == null) return;

    // A flags value of -1 selects GET_UNINSTALLED_PACKAGES, which also lists packages removed with
    // their data kept; any other value is passed through unchanged.
    @SuppressWarnings("all") final List<PackageInfo> packageInfos =
        pm.getInstalledPackages(flags == -1 ? PackageManager.GET_UNINSTALLED_PACKAGES : flags);

    // A null or empty list returns without calling onScanFinished.
    if (packageInfos == null || packageInfos.size() == 0) {
      return;
    }

    for (PackageInfo info : packageInfos) {
      boolean allow = true;
      boolean isSystemPkg = false;
      // 0b10000000 is ApplicationInfo.FLAG_UPDATED_SYSTEM_APP and bit 1 is FLAG_SYSTEM; updated
      // system apps are marked system and never dropped by this check, even when system apps are
      // excluded.
      if ((info.applicationInfo.flags & 0b10000000) == 0) {
        // With excludeSystemApps set, plain system apps are dropped and the survivors stay marked
        // as user apps; otherwise FLAG_SYSTEM only sets the mark.
        if (excludeSystemApps) {
          if ((info.applicationInfo.flags & 0b000000001) != 0) {
            allow = false;
          }
        } else {
          // 系统包 flag&1 > 0
          if ((info.applicationInfo.flags & 0b000000001) > 0) {
            isSystemPkg = true;
          }
        }
      } else {
        // 已更新的系统应用
        isSystemPkg = true;
      }
      if (allow) {
        String packageName = info.packageName;

        // A caller-supplied set replaces the default set completely rather than adding to it.
        Set<String> finalIgnoredPackages = ignoredPackages;
        if (ignoredPkgs != null) {
          finalIgnoredPackages = ignoredPkgs;
        }

        // Names containing "com.android." or equal to "android" count as platform packages, as
        // does any name in the ignore set, but the two names listed below are let through
        // regardless.
        boolean platformPackage =
            packageName.contains("com.android.") || packageName.equals("android");

        //对一些启动器的特殊处理
        platformPackage =
            (platformPackage || finalIgnoredPackages.contains(packageName))
                && !packageName.equals("com.android.launcher1905")
                && !packageName.equals("com.android.letv.browser");

        // This name is skipped even when a caller's ignore set leaves it out.
        boolean excludePackage = packageName.equals("com.emotn.browser");

        if (platformPackage || excludePackage) continue;

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        ResolveInfo resolveInfo =
            context.getPackageManager().resolveActivity(intent, PackageManager.GET_RESOLVED_FILTER);

        // Apps with no standard launcher entry get a second lookup with the leanback launcher
        // category, but only on API levels above 21.
        if (resolveInfo == null && Build.VERSION.SDK_INT > 21) {
          Intent intentLeanBack = new Intent(Intent.ACTION_MAIN, null);
          intentLeanBack.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
          intentLeanBack.setPackage(packageName);
          resolveInfo =
              context.getPackageManager().resolveActivity(intentLeanBack, PackageManager.GET_RESOLVED_FILTER);
        }

        if (resolveInfo == null) continue;

        if (callback != null) {
          callback.onPackageFound(info, isSystemPkg);
        }
      }
    }

    if (callback != null) {
      callback.onScanFinished();
    }
  }

  /**
   * filters must be non-null; a key is added only when filters names it, using exact,
   * case-sensitive strings such as "PackageName", so an absent key means the field was not
   * requested.
   */
  @SuppressLint("NewApi") private HashMap<String, Object> buildPackageMap(Context context,
      PackageInfo packageInfo, boolean isSystemPkg, Set<String> filters) {
    HashMap<String, Object> info = new HashMap<>();

    if (filters.contains("uid")) {
      info.put("uid", packageInfo.applicationInfo.uid);
    }

    if (filters.contains("PackageName")) {
      info.put("PackageName", packageInfo.packageName);
    }

    if (filters.contains("loadLabel")) {
      info.put("loadLabel",
          (String) packageInfo.applicationInfo.loadLabel(context.getPackageManager()));
    }

    if (filters.contains("VersionCode")) {
      final int versionCode = packageInfo.versionCode;
      info.put("VersionCode", versionCode);
    }

    if (filters.contains("VersionName")) {
      final String versionName = packageInfo.versionName;
      info.put("VersionName", versionName);
    }

    if (filters.contains("isSystem")) {
      info.put("isSystem", isSystemPkg);
    }

    if (filters.contains("loadIcon")) {
      info.put("loadIcon", packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
    }

    if (filters.contains("Size")) {
      // Size is the byte length of the file at publicSourceDir, cast to int.
      final File publicSourceDir = new File(packageInfo.applicationInfo.publicSourceDir);
      long length = publicSourceDir.length();
      info.put("Size", ((int) (length)));
    }

    return info;
  }

  public static AppManager getInstance() {
    if (instance == null) {
      synchronized (AppManager.class) {
        if (instance == null) {
          instance = new AppManager();
        }
      }
    }
    return instance;
  }

  private AppManager() {

    ignoredPackages.add("com.emotn.browser");
    ignoredPackages.add("com.android.letv.browser");
  }

  public void pushActivity(Activity activity) {
    if (activityStack == null) {
      activityStack = new Stack<>();
    }
    activityStack.add(activity);
  }

  public void removeActivity(Activity activity) {
    if (activity != null) {
      activityStack.remove(activity);
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
  }

  public void finishAllActivities() {
    // Walks the stack from the bottom, finishing each activity not already finishing, then empties
    // the stack.
    final int size = activityStack.size();
    for (int i = 0; i < size; i++) {
      final Activity activity = activityStack.get(i);
      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
    }
    activityStack.clear();
  }

  /**
   * needIgnored is passed on as excludeSystemApps, so it drops plain system apps during the scan
   * itself; shouldContainSystemAPP separately decides whether packages marked system are kept.
   */
  public ArrayList<HashMap<String, Object>> getInstalledAppList(final Context context,
      boolean needIgnored, boolean shouldContainSystemAPP, Set<String> filters,
      Set<String> ignoredPkgs, int flags) {
    ArrayList<HashMap<String, Object>> allAppInfo = new ArrayList<>();

    final ArrayList<HashMap<String, Object>> userApp = new ArrayList<>();
    final ArrayList<HashMap<String, Object>> systemApp = new ArrayList<>();

    scanPackages(context, needIgnored, new ScanCallback() {
      @Override
      public void onPackageFound(PackageInfo info, boolean isSystemPkg) {
        // With shouldContainSystemAPP false, system-marked packages are skipped before
        // buildPackageMap, so their fields are never loaded.
        if (shouldContainSystemAPP || !isSystemPkg) {
          HashMap<String, Object> data = buildPackageMap(context, info, isSystemPkg, filters);
          if (!isSystemPkg) {
            userApp.add(data);
          } else {
            systemApp.add(data);
          }
        }
      }

      @Override
      public void onScanFinished() {
      }
    }, ignoredPkgs, flags);

    // User apps come first in scan order, followed by system apps; for example, the scan order
    // sysA, user1, user2 yields user1, user2, sysA.
    allAppInfo.addAll(userApp);
    if (shouldContainSystemAPP) allAppInfo.addAll(systemApp);

    return allAppInfo;
  }

  /**
   * 获取已安装应用的包名，以逗号分隔
   *
   * @param context 上下文
   * @return String
   */
  public String getPackageNames(Context context) {
    Set<String> filter = new HashSet<>();
    filter.add("PackageName");
    filter.add("VersionCode");
    List<HashMap<String, Object>> list =
        getInstance().getInstalledAppList(context, false, false, filter, null, -1);

    StringBuilder data = new StringBuilder();
    if (list != null && !list.isEmpty()) {
      // Every name gets a trailing comma, e.g. "a.b,c.d,"; the last one is cut below.
      for (HashMap<String, Object> map : list) {
        data.append((String) map.get("PackageName")).append(",");
      }
    }
    // With the single name "a.b" the builder holds "a.b," (length 4, more than 3), so the comma is
    // cut to give "a.b"; an empty list returns "".
    if (data.length() > 3) {
      data.setLength(data.length() - 1);
    }
    return data.toString();
  }

  /**
   * 获取PackageName与VersionName
   *
   * @param context 上下文
   * @return Map<String, String>
   */
  public Map<String, String> getPackageVersionNames(Context context) {
    Set<String> filter = new HashSet<>();
    filter.add("PackageName");
    filter.add("VersionName");
    List<HashMap<String, Object>> list =
        getInstance().getInstalledAppList(context, false, false, filter, null, -1);

    Map<String, String> data = new HashMap<>();
    if (list != null && !list.isEmpty()) {
      for (HashMap<String, Object> map : list) {
        String packageName = (String) map.get("PackageName");
        String versionName = (String) map.get("VersionName");
        data.put(packageName, versionName);
      }
    }
    return data;
  }

  /**
   * @return true: versionName2 > versionName1   false: versionName2 <= versionName1
   */
  public boolean isNewerVersion(String versionName1, String versionName2) {
    try {
      // Equal strings, including two nulls, return false before the emptiness check.
      if (TextUtils.equals(versionName1, versionName2)) return false;
      if (TextUtils.isEmpty(versionName2) || TextUtils.isEmpty(versionName1)) return false;

      // Characters other than digits and dots are stripped, so "v1.2-beta" becomes "1.2".
      String version1 = versionName1.replaceAll("[^.\\d]", "");
      versionName2 = versionName2.replaceAll("[^.\\d]", "");

      String[] cur = version1.split("\\.");
      String[] server = versionName2.split("\\.");

      int counter = cur.length;

      int length = server.length;

      // The loop follows the second version's parts and returns true when the first runs out
      // first: "1.2" against "1.2.0" returns true, while "1.2.0" against "1.2" ends the loop and
      // returns false.
      for (int i = 0; i < length; i++) {
        if (counter <= i) {
          return true;
        } else {
          String baseCode = cur[i];
          String currentCode = server[i];

          // Parts are left-padded with zeros to equal length, so "1.2" against "1.10" compares 02
          // with 10 and returns true.
          if (baseCode.length() < currentCode.length()) {
            baseCode = ("000000000000000000000000000000000000000000000000".substring(0,
                currentCode.length() - baseCode.length())) + baseCode;
          } else if (baseCode.length() > currentCode.length()) {
            currentCode = ("000000000000000000000000000000000000000000000000".substring(0,
                baseCode.length() - currentCode.length())) + currentCode;
          }

          // A part beyond int range, e.g. "3000000000", throws NumberFormatException and
          // ends in false.
          int baseCodeNumber = Integer.parseInt(baseCode);
          int currentCodeNumber = Integer.parseInt(currentCode);
          if (currentCodeNumber > baseCodeNumber) {
            return true;
          } else if (currentCodeNumber < baseCodeNumber) {
            return false;
          }
        }
      }
    } catch (Exception e) {
      // 无法解析的版本号视为不是新版本
    }

    return false;
  }
}
