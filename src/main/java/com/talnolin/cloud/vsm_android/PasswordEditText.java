/*
 * A password field that, while focused and non-empty, shows a right-hand pair of icons from one
 * layered drawable. One icon is an eye that toggles between masked and plain text, and the other
 * clears the field and masks it again. init loads the layers and hides them. onTextChanged and
 * onFocusChanged decide visibility through setDrawableVisible, and onTouchEvent maps the x
 * position of an ACTION_UP to the eye zone or the clear zone. The selected state records whether
 * the text is currently shown plain.
 */
package com.talnolin.cloud.vsm_android;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class PasswordEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Pixel gap between the eye zone and the start of the clear zone.
     */
    private int mInterval;
    /**
     * The whole layer, wrapped; its visible flag is what tells the other methods whether the icons
     * are showing.
     */
    private Drawable mDrawable;
    private Drawable mEyesDrawable;
    private Drawable mClearDrawable;

    public PasswordEditText(Context context) {
        this(context,null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mInterval = getResources().getDimensionPixelSize(R.dimen.dp_4);
        // The cast requires password_layer to be a layer-list; the eyes layer's intrinsic width
        // later splits the touch zones.
        LayerDrawable layerDrawableOriginal = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.password_layer);
        mEyesDrawable = layerDrawableOriginal.findDrawableByLayerId(R.id.eyes_layer);
        mClearDrawable = layerDrawableOriginal.findDrawableByLayerId(R.id.clear_layer);
        mDrawable = DrawableCompat.wrap(layerDrawableOriginal);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set here to its
        // intrinsic size.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        // Drawables start visible, so this call gets past the early return and leaves the right
        // slot empty.
        setDrawableVisible(false);
        addTextChangedListener(this);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setDrawableVisible(boolean visible) {

        if (mDrawable == null)
            return;
        // Skips reassigning compound drawables on each keystroke when nothing changes.
        if (mDrawable.isVisible() == visible) {
            return;
        }
        mDrawable.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Keeps any left, top and bottom drawables and replaces only the right slot.
        setCompoundDrawables(compoundDrawables[0],
                compoundDrawables[1],
                visible ? mDrawable : null,
                compoundDrawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //getCompoundDrawables() 返回edittext 各个位置drawable的数组
            Drawable drawable = getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawable == null) {
                return super.onTouchEvent(event);
            }
            float clickX = event.getX();

            // rightMin is where the drawable area begins and rightMax where plain padding begins.
            // For example, with width 300, total right padding 80 and padding 10, rightMin is 220
            // and rightMax is 290. With an eye width of 24 and an interval of 8, the eye zone is
            // 220–244 and the clear zone is 252–290.
            int rightMin = getWidth() - getTotalPaddingRight();
            int rightMax = getWidth() - getPaddingRight();

            if ((clickX > rightMin) && (clickX < (rightMin + mEyesDrawable.getIntrinsicWidth()))) {
                if (mDrawable.isVisible()) {
                    if (isSelected()) {
                        // Selected means plain text, so a second tap masks it again.
                        setTransformationMethod(PasswordTransformationMethod.getInstance());
                        setSelected(false);
                    } else {
                        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        setSelected(true);
                    }
                }
            } else if ((clickX > (rightMin + mEyesDrawable.getIntrinsicWidth() + mInterval)) && (clickX < (rightMax))) {
                if (mDrawable.isVisible()) {
                    // Emptying the text fires onTextChanged, which hides the icons because the
                    // length is zero.
                    setText("");
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                    setSelected(false);
                }
            }

        }
        // Always forwarded, so cursor placement and normal click handling still happen after an
        // icon tap.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Before super, which calls the focus listener, so a screen's own listener has the last word.
        setDrawableVisible(focused && length() > 0);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Needs both focus and non-empty text, mirroring the rule in onFocusChanged.
        setDrawableVisible(isFocused() && s != null && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
