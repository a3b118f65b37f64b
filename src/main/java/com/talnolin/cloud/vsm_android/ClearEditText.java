/*
 * An edit text that shows a clear icon in its right compound-drawable slot while it is focused and
 * has text. A touch that ends over the icon empties the field, and that empty text reaches
 * onTextChanged, which hides the icon through setDrawableVisible.
 */
package com.talnolin.cloud.vsm_android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Text field with a trailing clear icon, shown while focused and non-empty; a tap on it clears the
 * text.
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Made once in the three-argument constructor with its bounds set to its intrinsic size,
     * because setCompoundDrawables draws only drawables whose bounds are already set.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setDrawableVisible(false);
    }

    public void setDrawableVisible(boolean visible) {
        // The superclass constructor changes the text before the icon is made.
        if (mClearDrawable == null)
            return;
        // The left, top and bottom drawables are read back and passed on unchanged, so only the
        // right slot, index 2, is swapped.
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                visible ? mClearDrawable : null, compoundDrawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch counts only inside the icon's band. With width 500, right padding 16, a 48 px
        // icon and no drawable padding, x must lie between 436 and 484.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setDrawableVisible(isFocused() && text.length() > 0);
    }
}
