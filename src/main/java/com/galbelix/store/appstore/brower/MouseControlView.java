/*
 * Inflates a layout holding an ImageView cursor into this RelativeLayout and exposes that image
 * through getMouse, while declining every touch event.
 */
package com.galbelix.store.appstore.brower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.emotn.browser.R;

public class MouseControlView extends RelativeLayout {
    private ImageView mouseView;
    public MouseControlView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        // Passing this as root attaches the inflated layout as a child, so view is this layout
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mouse_control_layout,this);
        mouseView = (ImageView) view.findViewById(R.id.mouse);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unhandled by this view.
        return false;
    }

    public View getMouse(){
        return mouseView;
    }

}
