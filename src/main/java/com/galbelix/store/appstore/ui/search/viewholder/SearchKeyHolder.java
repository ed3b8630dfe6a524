/*
 * View holder that shows one string from a FocusFilterAdapter as a focusable, centered text cell.
 * The constructor styles the cell once, with its size chosen by isLetter, and attaches one
 * listener object for click, key and focus. U then sets the cell's text from the string at the
 * holder's sub position.
 */
package com.galbelix.store.appstore.ui.search.viewholder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.emotn.browser.R;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class SearchKeyHolder extends SeizeViewHolder {
    private FocusFilterAdapter<String> textSource;

    /**
     * listener is typed Object so that a single object can act as the click, key and focus
     * listener; configure checks this.
     */
    public SearchKeyHolder(ViewGroup parent, Object listener, FocusFilterAdapter<String> stringSource, boolean isLetter) {
        super(new ASTextView(parent.getContext()));
        this.textSource = stringSource;
        configure(listener, isLetter);
    }

    private void configure(Object clickListener, boolean isLetter) {
        ASTextView textView = (ASTextView) itemView;
        textView.setFocusable(true);
        // Letter cells are 84 by 84 with text size 44; other cells are 60 by 60 with text size 32,
        // all set through the setGon setters.
        if (isLetter) {
            textView.setGonWidth(84);
            textView.setGonHeight(84);
            textView.setGonTextSize(44);
        } else {
            textView.setGonWidth(60);
            textView.setGonHeight(60);
            textView.setGonTextSize(32);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Fonts.ROBOTO_MEDIUM.get());
        textView.setTextColor(ResourceUtils.getColor2(textView.getContext(), R.color.search_key_unfocus));
        // The listener is attached only if it implements all three interfaces; an object that
        // lacks any one of them leaves the cell with no click, key or focus handling at all.
        if (clickListener instanceof View.OnClickListener
            && clickListener instanceof View.OnKeyListener
            && clickListener instanceof View.OnFocusChangeListener) {
            textView.setOnClickListener((View.OnClickListener) clickListener);
            textView.setOnKeyListener((View.OnKeyListener) clickListener);
            textView.setOnFocusChangeListener((View.OnFocusChangeListener) clickListener);
        }
    }

    @Override
    public void U(SeizeViewHolder holder, SeizePosition position) {
        ASTextView textView = (ASTextView) itemView;
        String s = textSource.getItemOrNull(position.getSubPosition());
        // A null string leaves the earlier text in place, so a reused cell may still show an old
        // key.
        if (s != null) {
            textView.setText(s);
        }
    }
}
