/*
 * Lets the user type a six-character share code with a remote, on an on-screen grid of 36 keys
 * (digits, then A to Z, twelve per row), and echoes each character into six boxes. Key clicks
 * append to enteredCode, which is kept in step with the filled boxes. When the code reaches six
 * characters the presenter verifies it and reports back through the ShareCodeView callbacks.
 * onCreate injects and binds the presenter, builds the views, then loads the share link; that
 * result fills the tips dialog and supplies the email passed on when a valid code opens
 * ShareCodeActivity. onKey and onFocusChange move focus between the grid, the tip button and the
 * clear and delete keys.
 */
package com.galbelix.store.appstore.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.emotn.browser.R;
import com.flurry.android.FlurryAgent;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.detail.dialog.view.SingleButtonDialog;
import com.galbelix.store.appstore.ui.search.viewholder.SearchKeyHolder;
import com.galbelix.store.appstore.ui.setting.dialog.ShareCodeDialog;
import com.galbelix.store.appstore.ui.share.ShareCodeActivity;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.dal.net.http.entity.share.ShareEntity;
import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class ShareCodeDialogActivity extends BaseActivity implements ShareCodeView, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Set by injection in onCreate before bindView; it loads the share link and verifies each
     * completed code.
     */
    ShareCodePresenter presenter;
    private FocusFilterAdapter<String> keyboardAdapter;
    /**
     * The 36 key labels; their count drives the row arithmetic in setupKeyboard and onKey.
     */
    private ArrayList<String> keyboardItems;
    private ASVerticalRecyclerView keyboardList;
    private ShareCodeDialog shareDialog;
    private ASTextView shareTipButton, codeBox1, codeBox2, codeBox3, codeBox4, codeBox5, codeBox6;
    /**
     * The six display boxes in entry order; box i shows the character at index i of enteredCode.
     */
    private ArrayList<ASTextView> codeBoxes;
    private ASImageView clearKeyView, deleteKeyView;
    /**
     * Last non-null link result; its email goes to ShareCodeActivity, or an empty string if none
     * has arrived.
     */
    private LinkData linkData;

    /**
     *将展示框清空
     */
    private void clearCode() {
        for (int i = 0; i < codeBoxes.size(); i++) {
            codeBoxes.get(i).setText("");
        }
        // Reset together with the boxes, so the next click writes into the first box again.
        enteredCode = "";
    }
    /**
     *键盘适配器
     */
    private void setupKeyboard() {
        // set the displayed keys per row (columns)
        keyboardList.setNumColumns(12);
        // set space between keys
        keyboardList.setItemSpacing(ResourceUtils.scaleWidth(28));
        keyboardList.setDispatchKeyWhenNotFindView(true);
        keyboardAdapter = new FocusFilterAdapter<>();
        // Every item reports this same type, which matches the factory registered below, so each
        // key is built as a SearchKeyHolder.
        keyboardAdapter.setItemViewTypeGetter(object -> -214340);
        // register Holder for the cell
        keyboardAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(this) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup vp) {
                SearchKeyHolder holder = new SearchKeyHolder(vp, ShareCodeDialogActivity.this, keyboardAdapter, true);
                return holder;
            }
        });

        keyboardAdapter.attachToRecyclerView(keyboardList);
        TransitionScrollHelper helper = TransitionScrollHelper.create(keyboardAdapter);
        keyboardList.setAdapter(helper);
        // Starts the selection in the first row: 36 / 3 / 2 - 1 = 5, the sixth key.
        keyboardList.setSelectedPosition(keyboardItems.size() / 3 / 2 - 1);
        bindKeyboardItems(keyboardItems);
    }
    /**
     *初始化数据
     */
    private void initViews() {
        codeBox1 = findViewById(R.id.edit_1);
        codeBox2 = findViewById(R.id.edit_2);
        codeBox3 = findViewById(R.id.edit_3);
        codeBox4 = findViewById(R.id.edit_4);
        codeBox5 = findViewById(R.id.edit_5);
        codeBox6 = findViewById(R.id.edit_6);

        shareTipButton = findViewById(R.id.btn_share_tip);

        clearKeyView = findViewById(R.id.clear_key);
        deleteKeyView = findViewById(R.id.delete_key);
        keyboardList = findViewById(R.id.keyboard_vrv);
        // The order matters, because a character's index in enteredCode picks its box from this
        // list.
        codeBoxes = new ArrayList<>();
        codeBoxes.add(codeBox1);
        codeBoxes.add(codeBox2);
        codeBoxes.add(codeBox3);
        codeBoxes.add(codeBox4);
        codeBoxes.add(codeBox5);
        codeBoxes.add(codeBox6);
        // Only these three views get this activity's key, click and focus listeners here.
        clearKeyView.setOnKeyListener(this);
        deleteKeyView.setOnKeyListener(this);
        shareTipButton.setOnKeyListener(this);

        clearKeyView.setOnClickListener(this);
        deleteKeyView.setOnClickListener(this);
        shareTipButton.setOnClickListener(this);

        clearKeyView.setOnFocusChangeListener(this);
        deleteKeyView.setOnFocusChangeListener(this);
        shareTipButton.setOnFocusChangeListener(this);

        clearKeyView.setImageResource(R.drawable.icon_clear_key);
        deleteKeyView.setImageResource(R.drawable.delete_icon);


        // This is the unfocused look; onFocusChange swaps in a white background while the view is
        // focused and restores this one afterwards.
        shareTipButton.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));

        deleteKeyView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.translucent_white_80), DimensionScaler.scaleHeight(10)));
        clearKeyView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.translucent_white_80), DimensionScaler.scaleHeight(10)));

        for (int i = 0; i < codeBoxes.size(); i++) {
            codeBoxes.get(i).setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.share_edit_bg), DimensionScaler.scaleHeight(16)));
        }
        // Ten digits and 26 letters give 36 keys, three rows of twelve. The list must be filled
        // before setupKeyboard, which reads its size.
        keyboardItems = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
                "A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z"));
        // Built once here, so that the link callbacks can write their tips into it.
        shareDialog = new ShareCodeDialog(ShareCodeDialogActivity.this);
        shareDialog.setFromShareCode(true);
        setupKeyboard();
    }
    /**
     *重置展示框
     */
    private void resetInput() {
        clearCode();
    }

    public static void start(Context context) {
        // A null context is ignored rather than failing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShareCodeDialogActivity.class);
        context.startActivity(intent);
    }

    private void bindKeyboardItems(ArrayList<String> keyboardItems) {
        keyboardAdapter.setList(keyboardItems);
        keyboardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShareCodeError(RxCompatException e) {
        // The rejected code is wiped so that typing starts again from the first box.
        clearCode();
        // Falls back to the text "Error" when the exception carries no message.
        String message = "Error";
        if (null != e.getMessage()) {
            message = e.getMessage();
        }

        // Codes 90 to 99 inclusive show a single-button dialog; any other code, such as 100, shows
        // a toast for 2000 ms.
        if ((e.getCode() >= 90) && (e.getCode() <= 99)) {
            SingleButtonDialog.showDialog(this, message);
        } else {
            ToastUtils.showWithDuration(message, 2000L);
        }
    }

    @Override
    public void onLinkError() {
        // Sets both tips to empty strings when the link cannot be loaded.
        shareDialog.setShareTips("", "");
    }

    @Override
    public void onShareEntityLoaded(ShareEntity data) {
        // A null result is dropped and the typed code stays in the boxes.
        if (null == data)
            return;
        // ShareCodeActivity is started at once, while the boxes are cleared 500 ms later on the
        // keyboard view's queue.
        keyboardList.postDelayed(() -> resetInput(), 500);
        ShareCodeActivity.start(ShareCodeDialogActivity.this, data, linkData == null ? "" : linkData.getEmail());
    }

    private String enteredCode = "";

    public void deleteLastDigit() {
        if (enteredCode.equals("")) {
            return;
        }
        // Clears the last filled box: for "ABC", box 2 is emptied and the code becomes "AB".
        codeBoxes.get(enteredCode.length() - 1).setText("");
        enteredCode = enteredCode.substring(0, enteredCode.length() - 1);
    }

    @Override
    public void onLinkLoaded(LinkData data) {
        if (null != data) {
            // Only non-null data is kept for the later email lookup.
            linkData = data;
        }
        shareDialog.setShareTips(data.getShareUrl(), data.getWebsiteUrl());
    }

    /**
     * 键盘事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The id checks come first because the tip button is itself an ASTextView and would
        // otherwise be typed in as a character.
        int id = v.getId();
        if (id == R.id.btn_share_tip) {
            shareDialog.show();
            FlurryAgent.logEvent("SharingCode_Obtain");
            return;
        } else if (id == R.id.clear_key) {
            clearCode();
            return;
        } else if (id == R.id.delete_key) {
            deleteLastDigit();
            return;
        }
        if (v instanceof ASTextView) {
            String tempChar = ((ASTextView) v).getText().toString();
            // A seventh character is ignored, and the code stays at six until it is cleared,
            // shortened or reset.
            if (enteredCode.length() + 1 > 6) {
                return;
            } else {
                // Writes into the box at the current length: with "AB" entered, the next key lands
                // in box 2, the third box.
                codeBoxes.get(enteredCode.length()).setText(tempChar);
            }
            enteredCode = enteredCode + tempChar;
            // Verification fires only on the press that reaches exactly six, so it is requested
            // once for each completed code.
            if (enteredCode.length() == 6) {
                presenter.verifyShareCode(enteredCode);
            }
        }
    }

    /**
     * Read only by onKey: while this is true and the tip button has focus, Back is consumed.
     */
    public Boolean tipEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_code);
        // The presenter is used on the next line, so injection has to come first.
        createPresenterComponent().injectShareCode(this);
        presenter.bindView(this);
        // The views and the share dialog are built before the link is requested, because the link
        // callbacks write into shareDialog.
        initViews();
        presenter.loadShareLink();
    }

    /**
     * 码框以及其他按钮的焦点切换
     *
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tip, clear and delete keys are matched by id; any other ASTextView, such as a grid
        // key, falls to the last branch.
        int id = v.getId();
        if (id == R.id.btn_share_tip) {
            if (hasFocus) {
                AnimationUtils2.scaleIn(v);
                shareTipButton.setTextColor(ResourceUtils.getColor2(this, R.color.black));
                v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.white), DimensionScaler.scaleHeight(20)));
            } else {
                AnimationUtils2.scaleOut(v);
                shareTipButton.setTextColor(ResourceUtils.getColor2(this, R.color.share_btn_unfocus));
                v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
            }
        } else if (id == R.id.clear_key) {
            if (hasFocus) {
                clearKeyView.setImageResource(R.drawable.icon_clear_key_foc);
                // Pairs with onKey: Down from positions 24 to 29 reaches clear and from 30 to 35
                // reaches delete, so 29 and 30 each lie in their own key's range.
                keyboardList.setSelectedPosition(29);//让键盘的选中位置停在该键上方
                v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.white), DimensionScaler.scaleHeight(10)));
            } else {
                clearKeyView.setImageResource(R.drawable.icon_clear_key);
                v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.translucent_white_80), DimensionScaler.scaleHeight(10)));
            }
        } else if (id == R.id.delete_key) {
            if (hasFocus) {
                deleteKeyView.setImageResource(R.drawable.delete_icon_foc);
                keyboardList.setSelectedPosition(30);//让键盘的选中位置停在该键上方
                v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.white), DimensionScaler.scaleHeight(10)));
            } else {
                deleteKeyView.setImageResource(R.drawable.delete_icon);
                v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.translucent_white_80), DimensionScaler.scaleHeight(10)));
            }
        } else if (v instanceof ASTextView) {

            if (hasFocus) {
                ((ASTextView) v).setTextColor(ResourceUtils.getColor2(this, R.color.black));
                v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(this, R.color.white), DimensionScaler.scaleHeight(10)));
            } else {
                ((ASTextView) v).setTextColor(ResourceUtils.getColor2(this, R.color.search_key_unfocus));
                // An unfocused grid key has no background, unlike the translucent fill of the
                // three buttons.
                v.setBackground(null);
            }
        }
    }

    /**
     * 监听按键事件
     *
     * @param v
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events and unmatched cases return false, so
        // default focus handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int selectedPosition = keyboardList.getSelectedPosition();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:

                    if (keyboardList.hasFocus() && selectedPosition < 12) { //判断选中的position是否为第一行，如果是第一行，则让焦点向上移动到shareTipButton处
                        shareTipButton.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With 36 keys the threshold is 36 - 12 - 1 = 23, so positions 24 to 35 form
                    // the last row.
                    if (keyboardList.hasFocus() && selectedPosition > keyboardItems.size() - 12 - 1) {//判断选中的position是否为最后一行
                        //靠右的按键跳到删除键，其余跳到清空键
                        if (selectedPosition - (keyboardItems.size() - 12 - 1) > 6) {
                            deleteKeyView.requestFocus();
                        } else {
                            clearKeyView.requestFocus();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back removes one character while the grid has focus and something is typed;
                    // with nothing typed it falls through unconsumed.
                    if (keyboardList.hasFocus() && enteredCode.length() > 0) {
                        deleteLastDigit();
                        return true;
                    } else if (shareTipButton.hasFocus() && tipEnabled) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right from the last column wraps to the first key of the same row, for
                    // example 23 to 12, instead of leaving the grid.
                    if (keyboardList.hasFocus()) {
                        if (selectedPosition == 11) {
                            keyboardList.setSelectedPosition(0);
                            return true;
                        } else if (selectedPosition == 23) {
                            keyboardList.setSelectedPosition(12);
                            return true;
                        } else if (selectedPosition == 35) {
                            keyboardList.setSelectedPosition(24);
                            return true;
                        }
                    }
                    // Delete is the rightmost control, so Right there is swallowed and focus stays
                    // put.
                    if (deleteKeyView.hasFocus()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left from the first column wraps to the last key of the same row, for
                    // example 12 to 23.
                    if (keyboardList.hasFocus()) {
                        if (selectedPosition == 0) {
                            keyboardList.setSelectedPosition(11);
                            return true;
                        } else if (selectedPosition == 12) {
                            keyboardList.setSelectedPosition(23);
                            return true;
                        } else if (selectedPosition == 24) {
                            keyboardList.setSelectedPosition(35);
                            return true;
                        }
                    }
                    // Left from the tip button sends focus back into the grid.
                    if (shareTipButton.hasFocus()) {
                        keyboardList.requestFocus();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
