/*
 * Runs the browser start page for D-pad focus navigation: a URL field with search and go buttons,
 * a row of category tabs and a four-column grid of suggestion cards. onCreate builds the
 * presenter, wires the views in initViews and then asks the presenter for config, an update check
 * and suggestions, which come back through the SuggestView callbacks. showSuggestions fills
 * cateSuggestMap and the tab row, and selecting or clicking a tab swaps that category's list into
 * the grid. Moving focus down the grid slides rootLayout up in two steps and back again, tracked
 * by headerShown and recommendShown.
 */
package com.galbelix.store.appstore.brower.suggest;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASEditText;
import com.galbelix.store.appstore.base.baseview.ASHorizontalRecyclerView;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.brower.BrowserActivity;
import com.galbelix.store.appstore.brower.suggest.item.SuggestCardHolder;
import com.galbelix.store.appstore.brower.suggest.item.SuggestTabHolder;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.GridItemAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.ui.home.appupdate.AppUpdateDialog;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivity;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.net.http.entity.suggest.SuggestHomeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestActivity extends BaseActivity implements View.OnFocusChangeListener, SuggestView, SuggestTabHolder.OnTabClickListener {
    /**
     * Maps each category name to its suggestion list. It stays null until showSuggestions first
     * runs and is replaced whole on every later call; both tab handlers read from it.
     */
    HashMap<String, List<SuggestHomeResponse.Data.CateList.Suggest>> cateSuggestMap;

    ASEditText urlEdit;
    ASHorizontalRecyclerView tabRecommend;
    ASVerticalRecyclerView suggestRecommend;
    ASImageView searchIcon;
    ASImageView goIcon;
    ASImageView settingIcon;
    ASRelativeLayout settingIconLayout;
    ASConstraintLayout rootLayout;

    /**
     * Time of the last back press that was swallowed; it starts at zero, so the first press always
     * shows the hint.
     */
    private long lastBackTime;
    /**
     * Cleared only by raiseHeaderMore and set again by raiseHeader and resetHeader, so the deeper
     * slide runs once per descent into the third row.
     */
    private boolean recommendShown = true;

    private boolean headerShown = true;

    SuggestPresenter presenter;

    GridItemAdapter<SuggestHomeResponse.Data.CateList.Suggest> suggestAdapter;
    FocusFilterAdapter<String> tabAdapter;

    private void submitSearch() {
        String url = urlEdit.getText().toString().trim().replace(" ", "");
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            BrowserActivity.start(this, url);
        }
        // Logs a web search even when the field is empty, in which case the logged value is the
        // empty string.
        recordSearch(url, false);
    }

    /**
     * Slides the whole layout up by 300 scaled pixels over 300 ms. It runs from the rest position
     * or from the deeper 450 offset, so moving focus from the third grid row back to the second
     * lowers the layout to the one-step offset.
     */
    private void raiseHeader() {
        if (headerShown || !recommendShown) {
            rootLayout.animate().translationY(-ResourceUtils.scaleHeight(300)).setDuration(300).start();
            headerShown = false;
            recommendShown = true;
        }
    }

    /**
     * Goes to the deeper 450 offset; the recommendShown guard keeps repeated selections in the
     * third row from restarting the animation.
     */
    private void raiseHeaderMore() {
        if (recommendShown) {
            rootLayout.animate().translationY(-ResourceUtils.scaleHeight(450)).setDuration(300).start();
            recommendShown = false;
        }
    }

    /**
     * Fires four independent requests. loadSuggestHome and loadCateSuggest both deliver to
     * showSuggestions, so whichever answers last decides the tabs and the map.
     */
    private void loadAllData() {
        presenter.loadConfig();
        presenter.checkUpdate();
        presenter.loadSuggestHome();
        presenter.loadCateSuggest();
    }

    /**
     * Must run before loadAllData because showSuggestions writes into tabAdapter. The tab listener
     * checks suggestAdapter for null because that adapter is created later in this method.
     */
    @SuppressLint("RestrictedApi")
    private void initViews() {
        urlEdit = (ASEditText) findViewById(R.id.edit_url);
        urlEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        submitSearch();
                        return true;
                }
                return false;
            }
        });
        urlEdit.setOnFocusChangeListener(this);
        urlEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // D-pad down from the URL field jumps straight to the tab row. Only the key-down
                // event is consumed; key-up returns false.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    tabRecommend.requestFocus();
                    return true;
                }
                return false;
            }
        });
        urlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.showSoftInput(urlEdit);
            }
        });
        //光标移到EditText末尾
        urlEdit.setSelection(urlEdit.getText().toString().length());

        tabRecommend = (ASHorizontalRecyclerView) findViewById(R.id.tab_recommend);
        tabRecommend.setHorizontalSpacing(ResourceUtils.scaleWidth(110));
        tabRecommend.setFocusScrollStrategy(1);
        tabAdapter = new FocusFilterAdapter<>();
        // 所有条目使用同一种 view type
        tabAdapter.setItemViewTypeGetter(s -> -214340);
        // Both adapters register their factory under the same single view type that their getter
        // returns for every item.
        tabAdapter.registerViewHolderFactory(-214340, new com.wangjie.seizerecyclerview.factory.ViewHolderFactory(getBaseContext()) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new SuggestTabHolder(parent, tabAdapter, SuggestActivity.this);
            }
        });
        tabRecommend.setFocusableInTouchMode(true);
        //包装
        TransitionScrollHelper tabHelper = TransitionScrollHelper.create(tabAdapter);
        tabAdapter.attachToRecyclerView(tabRecommend);
        tabRecommend.setAdapter(tabHelper);
        tabRecommend.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    // Walks only the attached child views and compares each holder's sub-source
                    // position with the selected position. Tabs that are not attached are not
                    // updated here.
                    int childCount=parent.getChildCount();
                    if (childCount == 0) {
                        return;
                    }
                    for (int i = 0; i < childCount; i++) {
                        View itemView = parent.getChildAt(i);
                        SuggestTabHolder itemHolder = (SuggestTabHolder) parent.getChildViewHolder(itemView);
                        if (itemHolder.getSeizePosition().getSubSourcePosition() == position) {
                            itemHolder.setTabSelected(true);
                            // The list is found by the tab's category name. If two categories
                            // share a name, both tabs show the list that was stored last.
                            List<SuggestHomeResponse.Data.CateList.Suggest> suggestList = cateSuggestMap.get(itemHolder.getCateName());
                            if (suggestAdapter != null) {
                                suggestAdapter.setList(suggestList);
                                suggestAdapter.notifyDataSetChanged();
                                // the tab row selects its first tab in its layout pass, which drops this grid's layout request
                                suggestRecommend.post(suggestRecommend::requestLayout);
                            }
                        } else {
                            itemHolder.setTabSelected(false);
                        }
                    }
            }
        });

        suggestRecommend = (ASVerticalRecyclerView) findViewById(R.id.suggest_recommend);
        suggestRecommend.setNumColumns(4); // 设置列数
        suggestRecommend.setHorizontalSpacing(ResourceUtils.scaleWidth(33));
        suggestRecommend.setVerticalSpacing(ResourceUtils.scaleHeight(33));
        suggestRecommend.setScrollHorizontalEnable(false);
        suggestRecommend.setFocusableInTouchMode(Boolean.TRUE);
        suggestRecommend.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // Positions map to grid rows of four. Row 0 (0-3) restores the header, row 1 (4-7)
                // raises it one step only when the grid holds more than 8 items, and row 2 (8-11)
                // raises it further only with more than 12. For 10 items, focusing position 5
                // raises the layout by 300, while position 9 leaves it as it is.
                if (position < 4 && suggestRecommend.hasFocus()) {
                    resetHeader();
                } else if (position >= 4 && position < 8 && suggestRecommend.hasFocus()) {
                    if (suggestAdapter.getItemCount() > 8) {
                        raiseHeader();
                    }
                } else if (position >= 8 && position < 12 && suggestRecommend.hasFocus()) {
                    if (suggestAdapter.getItemCount() > 12) {
                        raiseHeaderMore();
                    }
                }
            }
        });
        suggestAdapter = new GridItemAdapter<>();
        suggestAdapter.setItemViewTypeGetter(suggest -> -214340);
        suggestAdapter.registerViewHolderFactory(-214340, new com.wangjie.seizerecyclerview.factory.ViewHolderFactory(this) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new SuggestCardHolder(parent, suggestAdapter);
            }
        });

        TransitionScrollHelper suggestHelper = TransitionScrollHelper.create(suggestAdapter);
        suggestAdapter.attachToRecyclerView(suggestRecommend);
        suggestRecommend.setAdapter(suggestHelper);

        suggestRecommend.setOnUnhandledKeyListener(new BaseGridView.OnUnhandledKeyListener() {
            @Override
            public boolean onUnhandledKey(KeyEvent event) {
                // An unhandled D-pad up moves focus to the tab row only from the first grid row;
                // from lower rows it returns false.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (suggestRecommend.getSelectedPosition() < 4) {
                        tabRecommend.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        searchIcon = (ASImageView) findViewById(R.id.search_icon);
        searchIcon.setOnFocusChangeListener(this);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });

        goIcon = (ASImageView) findViewById(R.id.go_icon);
        goIcon.setOnFocusChangeListener(this);
        goIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });
        DrawableUtils.setTintDrawable(goIcon, R.color.white, R.drawable.icon_go);

        settingIcon = (ASImageView) findViewById(R.id.setting_icon);
        settingIcon.setOnFocusChangeListener(this);
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSettingActivity.start(SuggestActivity.this);
            }
        });
        // 默认白色
        DrawableUtils.setTintDrawable(settingIcon, R.color.white, R.drawable.icon_setting4);

        settingIconLayout = (ASRelativeLayout) findViewById(R.id.setting_icon_layout);
        settingIconLayout.setOnFocusChangeListener(this);
        settingIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wrapper layout and the icon inside it both open settings, but only this path
                // logs the about event.
                com.flurry.android.FlurryAgent.logEvent("about");
                CommonSettingActivity.start(SuggestActivity.this);
            }
        });

        rootLayout = (ASConstraintLayout) findViewById(R.id.root_layout);
    }

    private void onUpdateDialogDismiss(HomeUpdateEntity entity, DialogInterface dialog) {
        // 强制更新时关闭页面
        if (entity.getIsforce() == 1) {
            finish();
        }
    }

    /**
     * Unlike submitSearch, inner spaces are kept and empty input is not logged. Text with a scheme
     * is probed first; other text is encoded and appended to the search engine prefix.
     */
    private void onSearchClick() {

        String url = urlEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(url)) {
            if (isUrl(url)) {
                presenter.probeUrl(url);
            } else {
                recordSearch(url, true);

                BrowserActivity.start(this, presenter.getSearchEngine() + Uri.encode(url));

            }
        }
    }

    /**
     * Returns rootLayout to zero offset and sets both flags, so the next descent starts again from
     * the first raise step.
     */
    private void resetHeader() {
        if (!headerShown) {
            rootLayout.animate().translationY(0).setDuration(300).start();
            headerShown = true;
            recommendShown = true;
        }
    }

    /**
     * Each call fires three analytics events: the input under search_search, then search_words
     * when isKey is true or search_web otherwise, and finally search_command.
     */
    private void recordSearch(String input, boolean isKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("search", input);
        com.flurry.android.FlurryAgent.logEvent("search_search", map);
        if (isKey) {
            com.flurry.android.FlurryAgent.logEvent("search_words");
        } else {
            com.flurry.android.FlurryAgent.logEvent("search_web");
        }
        com.flurry.android.FlurryAgent.logEvent("search_command");

    }

    /**
     * Reached when probeUrl got any HTTP response, whatever its status; it logs a web search and
     * opens the address unchanged.
     */
    @Override
    public void openUrl(String url) {
        recordSearch(url, false);
        BrowserActivity.start(this, url);
    }

    @Override
    public void onTabClick(int currSubSourcePosition) {
        // Repeats the selection listener's loop for clicks, without the deferred grid re-layout.
        if (tabRecommend != null) {
            int childCount = tabRecommend.getChildCount();
            if (childCount == 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                View itemView = tabRecommend.getChildAt(i);
                SuggestTabHolder itemHolder = (SuggestTabHolder) tabRecommend.getChildViewHolder(itemView);
                if (itemHolder.getSeizePosition().getSubSourcePosition() == currSubSourcePosition) {
                    itemHolder.setTabSelected(true);
                    List<SuggestHomeResponse.Data.CateList.Suggest> suggestList = cateSuggestMap.get(itemHolder.getCateName());
                    if (suggestAdapter != null) {
                        suggestAdapter.setList(suggestList);
                        suggestAdapter.notifyDataSetChanged();
                    }
                } else {
                    itemHolder.setTabSelected(false);

                }
            }
        }

    }

    @Override
    public void showSuggestions(SuggestHomeResponse response) {
        // Replaces the map on every call. When the response has no category list, the map ends up
        // empty while the tab row keeps its old names.
        cateSuggestMap = new HashMap<>();
        if (response.data != null && response.data.cate_list != null) {
            List<String> cateList = new ArrayList<>();

            for (SuggestHomeResponse.Data.CateList cateTabEntity : response.data.cate_list) {
                cateSuggestMap.put(cateTabEntity.cat_name, cateTabEntity.list);
                cateList.add(cateTabEntity.cat_name);
            }
            tabAdapter.setList(cateList);
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showUpdateError(String msg) {
    }

    @Override
    public void showUpdateDialog(HomeUpdateEntity entity) {
        AppUpdateDialog updateDialog = new AppUpdateDialog(this, entity);
        // 强制更新不允许取消
        updateDialog.setCancelable(entity.getIsforce() == 0);
        updateDialog.setCanceledOnTouchOutside(entity.getIsforce() == 0);
        updateDialog.setOnDismissListener(dialogInterface -> SuggestActivity.this.onUpdateDialogDismiss(entity, dialogInterface));
        updateDialog.show();
    }

    /**
     * Also called on probe failure with the full address, which is then searched as encoded text.
     */
    @Override
    public void openSearchWord(String word) {
        recordSearch(word, true);
        BrowserActivity.start(this, presenter.getSearchEngine() + Uri.encode(word));
    }

    /**
     * Accepts only text that starts with an http, https or ftp scheme in any letter case, followed
     * by host and path characters and an optional query part. The pattern is compiled again on
     * each call.
     */
    public boolean isUrl(String url) {
        String regex = "^([hH][tT]{2}[pP]:/*|[hH][tT]{2}[pP][sS]:/*|[fF][tT][pP]:/*)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+(\\?{0,1}(([A-Za-z0-9-~]+\\={0,1})([A-Za-z0-9-~]*)\\&{0,1})*)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content view and adapters must exist before loadAllData, because its callbacks fill
        // tabAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        presenter = new SuggestPresenter(this);
        initViews();
        loadAllData();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focused icons are tinted black and unfocused ones white; the settings icon is tinted
        // through its wrapper layout's focus.
        if (view == searchIcon) {
            DrawableUtils.setTintDrawable(searchIcon, !hasFocus ? R.color.white : R.color.black, R.drawable.ic_baseline_search_24);
        } else if (view == settingIconLayout) {
            DrawableUtils.setTintDrawable(settingIcon, !hasFocus ? R.color.white : R.color.black, R.drawable.icon_setting4);
            /*根据焦点设置view padding*/
            settingIcon.setGonPadding(hasFocus ? 15 : 20);
        } else if (view == urlEdit) {
            com.flurry.android.FlurryAgent.logEvent("search_focus");
        } else if (view == goIcon) {
            DrawableUtils.setTintDrawable(goIcon, !hasFocus ? R.color.white : R.color.black, R.drawable.icon_go);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 2000 ms after the last swallowed one is consumed and shows the
        // press-again hint, and a second press within 2000 ms goes to super.onKeyDown. For presses
        // at 0 s and 1.5 s the second passes through; for presses at 0 s and 3 s both show the
        // hint.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                lastBackTime = System.currentTimeMillis();
                ToastUtils.show2(ResourceUtils.getStringSafe(R.string.home_back_again));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
