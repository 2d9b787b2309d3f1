/*
 * A Button that drops a caller-supplied view down in a PopupWindow and switches between a normal
 * look and a pressed look. Only the two-argument constructor reads the style attributes and
 * records padding, screen size and the down and up arrow drawables; the other constructors just
 * store the context. setPopupView installs a click handler that builds the popup once and re-shows
 * it on later clicks. Each click fires onShow and switches to the pressed look. Any dismissal
 * calls onDismiss, which restores the normal look and fires onHide. setNull drops the popup so
 * that the next click rebuilds it.
 */
package com.js.xhz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.js.xhz.PopupButtonListener.PopupButtonListener_2;
import com.js.xhz.R;
import com.js.xhz.util.Logger;

public class PopupButton extends Button implements PopupWindow.OnDismissListener {

    /**
     * Read in initBtn: the popup window covers the full screen, and its content takes 60% of the
     * height.
     */
    private int screenWidth;
    private int screenHeight;
    private PopupButtonListener_2 listener;
    private int normalBg;
    private int pressBg;
    private int normalTextColor;
    private int pressTextColor;
    private Drawable drawableNormal;
    private Drawable drawablePress;
    private PopupWindow popupWindow;

    /**
     * Captured once and re-applied after each setBackgroundResource, because setting a background
     * can change the view's padding.
     */
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private Context context;

    public PopupButton(Context context) {
        super(context);
        this.context = context;
    }

    public PopupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initBtn(context);
    }

    public PopupButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.popupbtn);
        // -1 marks an absent attribute; setPress and setNormal then skip the matching background
        // or text-colour change.
        normalBg = ta.getResourceId(0, -1);
        pressBg = ta.getResourceId(1, -1);
        normalTextColor = ta.getResourceId(2, -1);
        pressTextColor = ta.getResourceId(3, -1);
    }

    private void initBtn(Context context) {
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        // This first call runs before the arrow drawables exist, so it sets no right drawable; the
        // second call at the end adds the down arrow.
        setNormal();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        drawableNormal = getResources().getDrawable(R.drawable.filter_down);
        // Drawables passed to setCompoundDrawables need explicit bounds, or nothing is drawn.
        drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
        drawablePress = getResources().getDrawable(R.drawable.filter_up);
        drawablePress.setBounds(0, 0, drawablePress.getMinimumWidth(), drawablePress.getMinimumHeight());
        setNormal();
    }

    public void hidePopup() {
        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    public void setListener(PopupButtonListener_2 listener) {
        this.listener = listener;
    }

    /**
     * The view is attached only on the first click that builds the popup; a later call with a
     * different view has no effect until setNull clears the cached window.
     */
    public void setPopupView(final View view) {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    LinearLayout ll = new LinearLayout(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            (int) (screenHeight * 0.6));
                    view.setLayoutParams(lp);
                    // A view can have only one parent, so it is removed from its old parent
                    // (together with any siblings) before addView, which would otherwise throw.
                    if (view.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) view.getParent();
                        viewGroup.removeAllViews();
                    }
                    ll.removeAllViews();
                    ll.addView(view);
                    // Alpha 60 of 255 dims the area around the content, and tapping that area
                    // dismisses the window through the listener below.
                    ll.setBackgroundColor(Color.argb(60, 0, 0, 0));

                    popupWindow = new PopupWindow(ll, screenWidth, screenHeight);
                    popupWindow.setFocusable(true);
                    // A non-null background, together with focusable and outside-touchable, lets
                    // touches outside the window and Back dismiss it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(PopupButton.this);
                    ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }
                // Fires on every click, before the window is shown.
                if (listener != null) {
                    listener.onShow();
                }
                PopupButton.this.setPress();
                popupWindow.showAsDropDown(PopupButton.this);
            }
        });
    }

    /**
     * The text colour is a fixed literal; the colour resource id only acts as an on/off switch.
     */
    private void setPress() {
        Logger.v("LM", "pressTextColor " + pressTextColor);
        if (pressBg != -1) {
            this.setBackgroundResource(pressBg);
            this.setCompoundDrawables(null, null, drawablePress, null);
            this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        if (pressTextColor != -1) {
            this.setTextColor(Color.parseColor("#16938b"));
        }
    }

    private void setNormal() {
        Logger.v("LM", "normalTextColor " + normalTextColor);
        if (normalBg != -1) {
            this.setBackgroundResource(normalBg);
            this.setCompoundDrawables(null, null, drawableNormal, null);
            this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        if (normalTextColor != -1) {
            this.setTextColor(Color.parseColor("#9d9c9d"));
        }
    }

    /**
     * Invoked by PopupWindow however the window closes: a tap on the dimmed area, an outside touch
     * or hidePopup.
     */
    @Override
    public void onDismiss() {
        setNormal();
        if (listener != null)
            listener.onHide();

    }

    /**
     * The next click rebuilds the window from the view captured by setPopupView.
     */
    public void setNull() {
        popupWindow = null;
    }
}
