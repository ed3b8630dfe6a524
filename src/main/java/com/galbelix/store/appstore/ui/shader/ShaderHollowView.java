/*
 * Draws a translucent black overlay over the whole view and cuts a fully transparent rectangular
 * or rounded-rectangular hole in it, at the place last given to setHollowRect. The overlay and the
 * hole are drawn on an offscreen layer, so erasing the hole removes only this view's overlay and
 * not whatever is drawn behind the view.
 */
package com.galbelix.store.appstore.ui.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASView;

public class ShaderHollowView extends ASView {
    private Paint paint;
    private int left,top,width,height,radius;

    public ShaderHollowView(Context context) {
        super(context);
        initPaint();
    }

    public ShaderHollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Only stores the geometry, which onDraw reads on its next pass; nothing here asks for a
     * redraw, and all values are in this view's pixel coordinates.
     */
    public void setHollowRect(int left, int top, int width, int height, int radius) {
        this.height = height;
        this.width = width;
        this.left = left;
        this.top = top;
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The separate layer is what makes CLEAR safe to use: it wipes pixels of this layer only,
        // then the layer is composited back, leaving a see-through hole instead of a black or
        // erased patch of the window.
        int layerId = canvas.saveLayer(0,0, w,h,null, Canvas.ALL_SAVE_FLAG);
        //绘制半透明图层
        paint.setColor(getContext().getResources().getColor(R.color.translucent_black_80));
        canvas.drawRect(0, 0, w, h, paint);
        // In CLEAR mode every pixel the paint covers becomes fully transparent, whatever the paint
        // colour is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if(radius>0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(left, top, left+width,top+height,radius,radius,paint);
            } else {
                // Float-coordinate drawRoundRect exists only from Lollipop on, so the shape is
                // built from two crossing rectangles plus four corner circles; e.g. left=0, top=0,
                // width=100, height=40, radius=10 gives rectangles (0,10)-(100,30) and
                // (10,0)-(90,40) and circles centred at (10,10), (10,30), (90,10) and (90,30).
                canvas.drawRect(left,top+radius,left+width,top+height-radius,paint);
                canvas.drawRect(left+radius,top,left+width-radius,top+height,paint);
                canvas.drawCircle(left+radius,top+radius,radius,paint);
                canvas.drawCircle(left+radius,top+height-radius,radius, paint);
                canvas.drawCircle(left+width-radius,top+radius,radius,paint);
                canvas.drawCircle(left+width-radius,top+height-radius,radius,paint);
            }
        }else{
        	canvas.drawRect(left, top, left+width,top+height,paint);
        }
        // Reset so that the next onDraw fills the overlay normally instead of clearing it.
        paint.setXfermode(null);
        //之前Mode.CLEAR掉的地方 就变成透明了。
        canvas.restoreToCount(layerId);
    }

}
