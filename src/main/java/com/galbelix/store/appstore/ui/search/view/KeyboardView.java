/*
 * Provides an on-screen search keyboard made of a recycler grid of letter or digit keys, a mode
 * key, a delete key, a feedback button and a text field. Clicks on grid keys append their label to
 * the field, and the delete key and back key trim it. Every edit to the field passes through
 * afterTextChanged, which copies the text into inputText and hands it to the registered listener.
 * The mode key swaps the grid between the two key lists and re-lays out the grid and side keys.
 * Focus changes restyle the keys and move the grid's selected position.
 */
package com.galbelix.store.appstore.ui.search.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ASEditText;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.base.dialog.circularprogress.CircularProgressView;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.ui.search.dialog.FeedbackDialog;
import com.galbelix.store.appstore.ui.search.viewholder.SearchKeyHolder;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.screen.DimensionScaler;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The view is its own text watcher for editSearch and its own click, focus and key listener for
 * the three side keys. The default branches of onClick and onFocusChange handle any other
 * ASTextView passed to them.
 */
public class KeyboardView extends ASRelativeLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * currentList always refers to either letters or digits, never a copy. It is set to letters in
     * initView and switched in onClick together with isNumberMode.
     */
    private ArrayList<String> letters, digits, currentList;
    public ASEditText editSearch;
    /**
     * Mirrors the text of editSearch. It starts empty and afterTextChanged overwrites it on every
     * edit, so the append in onClick and the back-key check in onKey see the field's current
     * contents.
     */
    private String inputText = "";
    public ASVerticalRecyclerView keyboardList;
    public ASTextView numKey, feedbackButton;
    public ASImageView deleteKey;
    private FocusFilterAdapter<String> adapter;
    public CircularProgressView loadingView;

    public Boolean isNumberMode = false;
    public boolean keyboardShown;

    private InputMethodManager imm;
    private OnKeyboardInputListener keyboardListener;
    private FeedbackDialog feedbackDialog;


    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Applies the layout for the current mode before handing the list to the adapter, so
     * isNumberMode must already be updated. Number mode gives a 690-wide grid of 10 columns, which
     * puts all ten digits in one row, with 35 top padding and a 540 left margin. Letter mode gives
     * a 900-wide grid of 13 columns, so the 26 letters fill exactly two rows. The mode key's label
     * names the set a click would switch to.
     */
    private void setList(ArrayList<String> list) {
        keyboardList.setGonWidth(isNumberMode ? 690 : 900);
        keyboardList.setNumColumns(isNumberMode ? 10 : 13);
        keyboardList.setGonPaddingTop(isNumberMode ? 35 : 0);
        keyboardList.setGonMarginLeft(isNumberMode ? 540 : 470);
        numKey.setText(isNumberMode ? "ABC" : "123");

        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }


    /**
     * Builds the single-type adapter, wraps it for the recycler, sets the first selected key and
     * loads currentList. It reads currentList and isNumberMode, so it must run after initView has
     * built the key lists.
     */
    private void initRecycler() {
        keyboardList.setNumColumns(13);
        keyboardList.setItemSpacing(ResourceUtils.scaleWidth(10));
        keyboardList.setDispatchKeyWhenNotFindView(true);
        adapter = new FocusFilterAdapter<String>();
        // every key uses the same view type
        adapter.setItemViewTypeGetter(item -> -214340);
        // The factory is registered under the same type that the getter returns, and each holder
        // is given this view and the adapter.
        adapter.registerViewHolderFactory(-214340, new ViewHolderFactory(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new SearchKeyHolder(parent, KeyboardView.this, adapter, false);
            }
        });

        adapter.attachToRecyclerView(keyboardList);
        // The recycler receives the TransitionScrollHelper wrapper, while setList pushes list
        // changes through adapter itself.
        keyboardList.setAdapter(TransitionScrollHelper.create(adapter));
        updateSelectedPosition();
        setList(currentList);
    }


    /**
     * Inflates the layout, wires the listeners and backgrounds, creates the feedback dialog once
     * and then builds the key lists. initRecycler is called last because it uses letters and
     * currentList, which are set just before it.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_keyboard, this);
        setClipChildren(false);
        setClipToPadding(false);
        editSearch = findViewById(R.id.edit_search);
        keyboardList = findViewById(R.id.keyboard_vrv);
        ASConstraintLayout keyboardLayout = findViewById(R.id.keyboard_layout);
        numKey = findViewById(R.id.num_key);
        deleteKey = findViewById(R.id.delete_key);
        loadingView = findViewById(R.id.circle_loading);
        feedbackButton = findViewById(R.id.btn_search_feedback);
        numKey.setOnKeyListener(this);
        feedbackButton.setOnKeyListener(this);
        deleteKey.setOnKeyListener(this);
        numKey.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        deleteKey.setOnClickListener(this);
        numKey.setOnFocusChangeListener(this);
        feedbackButton.setOnFocusChangeListener(this);
        deleteKey.setOnFocusChangeListener(this);
        numKey.setTypeface(Fonts.ROBOTO_MEDIUM.get());
        deleteKey.setImageResource(R.drawable.delete_icon);

        // The two side keys share a translucent rounded background with a corner radius scaled
        // from 10, and the feedback button uses 20. These match the unfocused styles that
        // onFocusChange restores.
        Drawable drawable = DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_70), DimensionScaler.scaleHeight(10));
        deleteKey.setBackground(drawable);
        numKey.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_70), DimensionScaler.scaleHeight(10)));
        feedbackButton.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));

        loadingView.setColorRes(R.color.share_dialog_title_text);
        loadingView.setUseBgCircle(true);
        // The dialog is created once here and reused by every feedback click. setFeedbackQRImage
        // forwards its bitmap to this same instance.
        feedbackDialog = new FeedbackDialog(getContext());
        feedbackDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        feedbackDialog.setTipStrings(R.string.question_title, R.string.question_1, R.string.question_2, R.string.answer_1, R.string.answer_2, R.string.scan_tip);

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starts with the system soft keyboard hidden. This view calls showSoftInput only from the
        // Enter key in onKey.
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        editSearch.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.search_ed_bg), DimensionScaler.scaleHeight(50)));
        editSearch.addTextChangedListener(this);
        // Done, or IME_NULL (sent for a hardware Enter), submits the field's text to the listener
        // and hides the soft keyboard. Returning true consumes the action, and any other action
        // returns false for default handling.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    inputText = editSearch.getEditableText().toString();
                    if (null != keyboardListener)
                        keyboardListener.onInput(inputText);
                    imm.hideSoftInputFromWindow(editSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        editSearch.setOnKeyListener(this);
        // The list holds twenty-six letters and ten digits, with 0 placed last so that it ends the
        // single digit row.
        String[] letterStrings = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};
        letters = new ArrayList<>(Arrays.asList(letterStrings));
        String[] digitStrings = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0",};
        digits = new ArrayList<>(Arrays.asList(digitStrings));
        currentList = letters;

        getGonHeight();
        editSearch.getGonHeight();
        editSearch.getGonMarginTop();
        initRecycler();
    }

    /**
     * Resends the current inputText without any edit, and does nothing when no listener is
     * registered.
     */
    public void notifyListener() {
        if (keyboardListener != null)
            keyboardListener.onInput(inputText);
    }

    /**
     * Number mode selects size / 2, so the ten digits give index 5. Letter mode selects (size / 2
     * - 1) / 2, so 26 letters give (13 - 1) / 2 = 6, the middle of the first 13-key row.
     */
    public void updateSelectedPosition() {
        int selectItemPosition;
        if (isNumberMode) {
            selectItemPosition = (currentList.size()) / 2;
        } else {
            selectItemPosition = (currentList.size() / 2 - 1) / 2;
        }
        keyboardList.setSelectedPosition(selectItemPosition);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every change to editSearch lands here, whether it is typed, appended by onClick or trimmed
     * by deleteLastChar. The listener therefore sees each intermediate string, for example "AB"
     * and then "A" after one delete.
     */
    @Override
    public void afterTextChanged(Editable s) {
        inputText = s.toString();
        if (null != keyboardListener)
            keyboardListener.onInput(inputText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_feedback:
                feedbackDialog.show();
                break;
            // Both branches set currentList and isNumberMode before setList, because setList reads
            // the flag to size the grid. The side keys' margins switch between the letter values
            // (470 right, 5 top or bottom) and the digit values (610 and 540 right, 40 top or
            // bottom).
            case R.id.num_key:
                if (isNumberMode) {
                    currentList = letters;
                    isNumberMode = false;

                    numKey.setGonMarginRight(470);
                    numKey.setGonMarginTop(5);
                    deleteKey.setGonMarginRight(470);
                    deleteKey.setGonMarginBottom(5);
                    // Returning to letters selects index 12 (26 / 2 - 1), the last key of the
                    // first 13-key row.
                    keyboardList.setSelectedPosition(letters.size() / 2 - 1);

                    setList(letters);

                } else {
                    currentList = digits;
                    isNumberMode = true;

                    numKey.setGonMarginRight(610);
                    deleteKey.setGonMarginRight(540);
                    numKey.setGonMarginTop(40);
                    deleteKey.setGonMarginBottom(40);
                    setList(digits);
                }
                break;
            case R.id.delete_key:
                deleteLastChar();
                break;
            default:
                // Any other text key appends its label only while the text is shorter than 10
                // characters, so clicks build at most 10 characters. setText then fires
                // afterTextChanged, which notifies the listener, and the cursor moves to the end.
                if ((v instanceof ASTextView) && inputText.length() < 10) {
                    String letter = ((ASTextView) v).getText().toString();
                    inputText += letter;
                    editSearch.setText(inputText);
                    editSearch.setSelection(editSearch.getText().length());
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            // Gaining focus selects the end of the first letter row (index 12) or the last digit
            // (index 9) and turns the key white with black text. Losing focus restores the
            // translucent background set in initView.
            case R.id.num_key:
                if (hasFocus) {
                    if (!isNumberMode) {
                        keyboardList.setSelectedPosition(letters.size() / 2 - 1);
                    } else {
                        keyboardList.setSelectedPosition(currentList.size() - 1);
                    }
                    numKey.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black));
                    Drawable drawable = DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.white), DimensionScaler.scaleHeight(10));
                    v.setBackground(drawable);

                } else {
                    numKey.setTextColor(ResourceUtils.getColor2(getContext(), R.color.search_key_unfocus));
                    v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_70), DimensionScaler.scaleHeight(10)));
                }
                break;
            case R.id.delete_key:
                // In letter mode this selects the last letter, index 25. In number mode the grid
                // selection is left unchanged.
                if (hasFocus) {
                    if (!isNumberMode)
                        keyboardList.setSelectedPosition(letters.size() - 1);
                    deleteKey.setImageResource(R.drawable.delete_icon_foc);
                    v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.white), DimensionScaler.scaleHeight(10)));
                } else {
                    deleteKey.setImageResource(R.drawable.delete_icon);
                    v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_70), DimensionScaler.scaleHeight(10)));
                }
                break;
            case R.id.btn_search_feedback:
                if (hasFocus) {
                    AnimationUtils2.scaleIn(v);
                    feedbackButton.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black));
                    v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.white), DimensionScaler.scaleHeight(20)));
                } else {
                    AnimationUtils2.scaleOut(v);
                    feedbackButton.setTextColor(ResourceUtils.getColor2(getContext(), R.color.search_key_unfocus));
                    v.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.translucent_white_80), DimensionScaler.scaleHeight(20)));
                }
                break;
            default:
                // Grid keys and any other text view get a white rounded background while focused
                // and no background otherwise.
                if (v instanceof ASTextView) {
                    if (hasFocus) {
                        ((ASTextView) v).setTextColor(ResourceUtils.getColor2(getContext(), R.color.black));
                        Drawable drawable = DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.white), DimensionScaler.scaleHeight(10));
                        v.setBackground(drawable);

                    } else {
                        ((ASTextView) v).setTextColor(ResourceUtils.getColor2(getContext(), R.color.search_key_unfocus));
                        v.setBackground(null);
                    }
                }
                break;
        }
    }

    /**
     * Acts only on key-down. While there is text, Back deletes one character and consumes the
     * event. With an empty field it returns false, so the back press is not consumed. Enter
     * requests the soft keyboard but still returns false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (inputText != null && !inputText.equals("")) {
                        deleteLastChar();
                        flag = true;
                    }
                    break;

                case KeyEvent.KEYCODE_ENTER:
                    try {
                        if (imm != null) {
                            imm.showSoftInput(editSearch, 0);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        return flag;
    }

    /**
     * Only forwards the bitmap to the dialog built in initView, which already exists once the view
     * is constructed.
     */
    public void setFeedbackQRImage(Bitmap bitmap) {
        feedbackDialog.setQrBitmap(bitmap);
    }

    public void setKeyboardViewListener(OnKeyboardInputListener listener) {
        keyboardListener = listener;
    }

    /**
     * Works on the text of editSearch rather than on inputText, and does nothing when that text is
     * empty. For "ABC" it sets "AB", which triggers afterTextChanged, and places the cursor at
     * position 2.
     */
    public void deleteLastChar() {
        String string = editSearch.getText().toString();
        if (string.equals("")) {
            return;
        }
        String substring = string.substring(0, string.length() - 1);
        editSearch.setText(substring);
        editSearch.setSelection(substring.length());
    }


    /**
     * onInput receives each full query string from afterTextChanged, notifyListener and the
     * editor's Done action.
     */
    public interface OnKeyboardInputListener {
        void onInput(String string);

        void onSearchCancel();
    }

}
