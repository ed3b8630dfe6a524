/*
 * Declares one injection call per screen type, each taking an activity, fragment or dialog and
 * filling its members from presenter providers. DaggerActivityComponent implements every method by
 * delegating to the members injector it wired for that screen type.
 */
package com.galbelix.store.appstore.injection.activity;

import com.galbelix.store.appstore.ui.Rank.RankingListActivity;
import com.galbelix.store.appstore.ui.apk.ApkActivity;
import com.galbelix.store.appstore.ui.app.AppActivity;
import com.galbelix.store.appstore.ui.classify.AllCategoriesActivity;
import com.galbelix.store.appstore.ui.detail.AppDetailActivity;
import com.galbelix.store.appstore.ui.detail.evaluate.EvaluateDialog;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.home.commonrow.HomeCommonRowFragment;
import com.galbelix.store.appstore.ui.home.mine.MineFragment;
import com.galbelix.store.appstore.ui.language.LanguageSettingActivity;
import com.galbelix.store.appstore.ui.remote.RemoteInstallActivity;
import com.galbelix.store.appstore.ui.search.SearchActivity;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivity;
import com.galbelix.store.appstore.ui.setting.ShareCodeDialogActivity;
import com.galbelix.store.appstore.ui.specific.SpecificCategoryActivity;
import com.galbelix.store.appstore.ui.update.UpdateAppActivity;

public interface ActivityComponent {

  /**
   * Targets the fragment used for home rows; it receives a HomeCommonRowPresenter, not the
   * presenter given to HomeActivity.
   */
  void injectHomeListFragment(HomeCommonRowFragment target);

  void injectHome(HomeActivity target);

  void injectRemoteInstall(RemoteInstallActivity target);

  /**
   * The activity is given the share link presenter, which is built with no repository behind it.
   */
  void injectCommonSetting(CommonSettingActivity target);

  void injectApk(ApkActivity target);

  void injectUpdateApp(UpdateAppActivity target);

  void injectRankingList(RankingListActivity target);

  void injectShareCode(ShareCodeDialogActivity target);

  void injectAppDetail(AppDetailActivity target);

  void injectSpecificCategory(SpecificCategoryActivity target);

  /**
   * The target is EvaluateDialog; its presenter is an EvaluatePresenter backed by AppDetailApi.
   */
  void injectAppDetailPanel(EvaluateDialog target);

  void injectLanguageSetting(LanguageSettingActivity target);

  void injectSearch(SearchActivity target);

  void injectAllCategories(AllCategoriesActivity target);

  void injectApp(AppActivity target);

  void injectMineFragment(MineFragment target);
}
