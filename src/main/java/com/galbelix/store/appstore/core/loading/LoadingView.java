/*
 * A spinner-with-message view inflated from view_loading. The owner adds it to a parent with
 * attachTo and removes it with detachFrom, and the setters restyle the message or the spinner.
 * attachTo reapplies the stored size and margins each time it adds the view.
 */
package com.galbelix.store.appstore.core.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.dialog.circularprogress.CircularProgressView;

/**
 * loading 控件
 */
public class LoadingView extends GonRelativeLayout {


    /**
     * These are the size and margins that attachTo applies; no shown code changes them after these
     * defaults.
     */
    private int layoutWidth = -1;
    private int layoutHeight = -1;
    private int marginLeft = 0;
    private int marginTop = 0;

    private CircularProgressView progressView;
    private GonTextView messageView;

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_loading, this);
        progressView = findViewById(R.id.view_loading_pb);
        progressView.setGonSize(115, 115);
        messageView = findViewById(R.id.view_loading_tv);
    }

    public void attachTo(ViewGroup parent) {
        // The getParent check makes repeated attaches harmless, because addView throws for a view
        // that already has a parent.
        if (parent != null && getParent() == null) {
            parent.addView(this);
            setGonSize(layoutWidth, layoutHeight);
            setGonMarginLeft(marginLeft);
            setGonMarginTop(marginTop);
        }
    }

    public void detachFrom(ViewGroup parent) {
        if (parent != null && getParent() != null) {
            parent.removeView(this);
        }
    }

    public void setText(String message) {
        messageView.setText(message);
    }

    public void setTextColor(int colorId){
        messageView.setTextColor(ContextCompat.getColor(getContext(),colorId));
    }

    /**
     * This changes the progress view, not messageView. It replaces the 115 by 115 size from
     * initViews with wrap-content, sets the left margin to zero and sets the top margin to the
     * argument.
     */
    public void setTextMarginTop(int marginTop){
        progressView.setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        progressView.setGonMarginLeft(0);
        progressView.setGonMarginTop(marginTop);
    }

    public void setTextSize(float size){
        // The cast truncates, so a size of 18.7 becomes 18.
        messageView.setGonTextSize((int)size);
    }
}
