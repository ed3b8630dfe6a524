/*
 * Shows an empty-state panel: a picture, a one-line tip and a refresh or back button, stacked
 * vertically and centred. The constructors read an optional message and tip type from XML
 * attributes, build all children in code, and then call showTip. For each tip type, showTip picks
 * the picture and the default text, and decides which button is shown and focused. Both buttons
 * report to one OnRefreshListener, refresh through onRefresh and back through onBackClick, and
 * each button grows and switches to bright colours while it has focus.
 */
package com.galbelix.store.appstore.base.baseview.ext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASFrameLayout;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASLinearLayout;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.util.AnimationUtils2;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.GlideDefaults;
import com.galbelix.store.provider.util.StringUtils;

public class NoDataView extends ASLinearLayout {
    private ASImageView imageView;
    private ASTextView tipText;
    private ASFrameLayout refreshButton;
    private ASView refreshBackground;
    private ASTextView refreshLabel;
    private ASFrameLayout backButton;
    private ASView backBackground;
    private ASTextView backLabel;
    /**
     * Stays an empty string rather than null after attribute reading, so showTip falls back to the
     * default text.
     */
    private String tipMessage = "";
    private int tipType = TIP_TYPE_NO_NET;

    /**
     * Tip types accepted by showTip and by the XML type attribute; any other value leaves the
     * picture, the buttons and the default text as they were.
     */
    public static final int TIP_TYPE_NO_NET = 0;
    public static final int TIP_TYPE_NO_INSTALLED_APP = 1;
    public static final int TIP_TYPE_NO_SEARCH_DATA = 2;
    public static final int TIP_TYPE_NO_UPDATE_APP = 3;
    public static final int TIP_TYPE_NO_APK_MANAGER = 4;

    /**
     * May be null; clicks on either button are then ignored.
     */
    public OnRefreshListener refreshListener;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The two shorter constructors reach this one, and the two-argument form passes -1 as
     * defStyleAttr.
     */
    public NoDataView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Without attributes, the defaults (an empty message and the no-net type) remain. Attribute
     * index 0 holds the message and index 1 the type. A failed read is swallowed and keeps
     * whatever was set before it. A null or empty message becomes "". initViews runs in both
     * cases.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, com.galbelix.store.appstore.R.styleable.NoDataView);
            try {
                tipMessage = array.getString(0);
                tipType = array.getInt(1, TIP_TYPE_NO_NET);
            } catch (Exception e) {

            } finally {
                // Recycling in finally returns the TypedArray even when a read throws.
                array.recycle();
            }

            if (StringUtils.isEmpty(tipMessage)) {
                tipMessage = "";
            }
        }

        initViews();
    }

    private void initViews() {
        // Children are not clipped, so a focused button scaled to 1.08 can draw past the layout's
        // bounds.
        setClipToPadding(false);
        setClipChildren(false);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        imageView = new ASImageView(getContext());
        // Each of the five known tip types in showTip replaces this size with 600 x 380.
        imageView.setGonSize(547, 260);
        addView(imageView);

        tipText = new ASTextView(getContext());
        tipText.setGonSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // One line only, so a long custom message does not push the buttons down.
        tipText.setMaxLines(1);
        tipText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.base_tv_color));
        tipText.setGonTextSize(32);
        addView(tipText);

        // Inflated with a null parent, so the button gets default layout params when it is added.
        refreshButton = (ASFrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_view, null);
        refreshButton.setGonMarginTop(50);
        refreshButton.setGonMarginBottom(20);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        refreshBackground = (ASView) refreshButton.findViewById(R.id.refresh_layout_bg);
        refreshLabel = (ASTextView) refreshButton.findViewById(R.id.refresh_layout_button);
        // Unfocused look: the color_EEEEEE_20 background and a translucent_white_30 label. The
        // focus listener below switches between this and the focused look.
        refreshBackground.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20), GlideDefaults.getBlurRadius()));
        refreshLabel.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
        addView(refreshButton);

        refreshButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus the button grows to 1.08 with the solid color_EEEEEE background and
                    // a translucent_black_87 label; on losing focus it scales back and the dim
                    // colours return.
                    AnimationUtils2.scaleInTo(refreshButton, 1.08f);
                    refreshBackground.setBackground(DrawableUtils.createRoundedDrawable((ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)), GlideDefaults.getBlurRadius()));
                    refreshLabel.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));
                } else {
                    AnimationUtils2.scaleOutTo(refreshButton, 1.08f);
                    refreshBackground.setBackground(DrawableUtils.createRoundedDrawable((ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)), GlideDefaults.getBlurRadius()));
                    refreshLabel.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
                }
            }
        });

        // Built the same way as the refresh button, with the same margins, colours and focus
        // behaviour.
        backButton = (ASFrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_back_view, null);
        backButton.setGonMarginTop(50);
        backButton.setGonMarginBottom(20);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    // The back button shares the refresh button's listener; only the callback
                    // method differs.
                    refreshListener.onBackClick();
                }
            }
        });

        backBackground = (ASView) backButton.findViewById(R.id.back_layout_bg);
        backLabel = (ASTextView) backButton.findViewById(R.id.back_layout_button);
        backBackground.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20), GlideDefaults.getBlurRadius()));
        backLabel.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
        addView(backButton);

        backButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimationUtils2.scaleInTo(backButton, 1.08f);
                    backBackground.setBackground(DrawableUtils.createRoundedDrawable((ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE)), GlideDefaults.getBlurRadius()));
                    backLabel.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_black_87));
                } else {
                    AnimationUtils2.scaleOutTo(backButton, 1.08f);
                    backBackground.setBackground(DrawableUtils.createRoundedDrawable((ResourceUtils.getColor2(getContext(), R.color.color_EEEEEE_20)), GlideDefaults.getBlurRadius()));
                    backLabel.setTextColor(ResourceUtils.getColor2(getContext(), R.color.translucent_white_30));
                }
            }
        });

        // Applies the type and message from the attributes, or the defaults, once all the children
        // exist; showTip touches imageView, tipText and both buttons.
        showTip(tipType, tipMessage);
    }

    public OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    /**
     * Stores the type and message first, even for an unknown type. The no-net type shows and
     * focuses refresh; no-update and APK-manager show and focus back; installed-app and search
     * hide both buttons.
     */
    public void showTip(int type, String message) {
        tipType = type;
        tipMessage = message;
        switch (type) {
            case TIP_TYPE_NO_NET:
                imageView.setGonSize(600, 380);
                imageView.setBackgroundResource(R.drawable.img_no_net);
                backButton.setVisibility(GONE);
                refreshButton.setVisibility(VISIBLE);
                refreshButton.requestFocus();
                tipText.setText(ResourceUtils.getStringSafe(R.string.no_net_tip));
                break;
            case TIP_TYPE_NO_INSTALLED_APP:
                imageView.setGonSize(600, 380);
                imageView.setBackgroundResource(R.drawable.img_no_installed_app);
                tipText.setText(ResourceUtils.getStringSafe(R.string.no_install_app));
                refreshButton.setVisibility(GONE);
                backButton.setVisibility(GONE);
                break;
            case TIP_TYPE_NO_SEARCH_DATA:
                imageView.setGonSize(600, 380);
                imageView.setBackgroundResource(R.drawable.img_no_search_result);
                tipText.setText(ResourceUtils.getStringSafe(R.string.no_search_data_tip));
                refreshButton.setVisibility(GONE);
                backButton.setVisibility(GONE);
                break;
            case TIP_TYPE_NO_UPDATE_APP:
                imageView.setGonSize(600, 380);
                imageView.setBackgroundResource(R.drawable.img_no_update_app);
                tipText.setText(ResourceUtils.getStringSafe(R.string.no_update_app));
                refreshButton.setVisibility(GONE);
                backButton.setVisibility(VISIBLE);
                backButton.requestFocus();
                break;
            case TIP_TYPE_NO_APK_MANAGER:
                imageView.setGonSize(600, 380);
                // Reuses the no-update picture, with its own tip string.
                imageView.setBackgroundResource(R.drawable.img_no_update_app);
                tipText.setText(ResourceUtils.getStringSafe(R.string.apk_manager_empty_tip));
                refreshButton.setVisibility(GONE);
                backButton.setVisibility(VISIBLE);
                backButton.requestFocus();
                break;
            default:
                break;
        }

        // A custom message replaces the default tip text.
        if (!StringUtils.isEmpty(message)) {
            tipText.setText(message);
        }
    }

    /**
     * Replaces any earlier listener, since both buttons read this one field.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {this.refreshListener = refreshListener;}

    /**
     * Implementers receive onRefresh from the refresh button and onBackClick from the back button,
     * both on click.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onBackClick();
    }
}
