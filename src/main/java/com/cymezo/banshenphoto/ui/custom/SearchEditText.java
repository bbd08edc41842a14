/*
 * A search input that shows a small fixed hint, keeps the left icon from its layout, and adds a
 * delete icon at the right end while text is present. The view registers itself as its own
 * TextWatcher and key listener. afterTextChanged swaps the right icon and forwards each change,
 * and onKey turns an Enter press into a search callback. onTouchEvent clears the text when a
 * release lands on the delete icon. Each of the three listeners is optional and is skipped while
 * null.
 */
package com.cymezo.banshenphoto.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cymezo.banshenphoto.R;

public class SearchEditText extends AppCompatEditText implements TextWatcher, View.OnKeyListener {
    private OnTextChangeListener onTextChangeListener;
    private OnSearchClickListener onSearchClickListener;
    private OnForkClickListener onForkClickListener;
    private Drawable[] drawables;
    /**
     * The left icon from the layout, passed back in on every redraw of the compound drawables so
     * that it survives text changes.
     */
    private Drawable drawableLeft;
    /**
     * Set in afterTextChanged: null when the text is empty and the delete icon otherwise, so
     * onTouchEvent only hit-tests while there is text to clear.
     */
    private Drawable drawableDel;
    private Rect rect;

    public void setOnSearchClickListener(OnSearchClickListener listener) {
	this.onSearchClickListener = listener;
    }
    public void setOnForkClickListener(OnForkClickListener onForkClickListener){
	this.onForkClickListener = onForkClickListener;
    }

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        if (drawables == null) {
            drawables = getCompoundDrawables();
        }
        if (drawableLeft == null) {
            drawableLeft = drawables[0];
        }
        SpannableString hint = new SpannableString("输入规格名称、或像素、或尺寸");
        // The span covers the whole hint with dip set to true, so the hint renders at 12dp
        // whatever the field's own text size is.
        hint.setSpan(new AbsoluteSizeSpan(12, true), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(hint));
        // A later setOnKeyListener call on this view replaces this handler and with it the search
        // callback.
        setOnKeyListener(this);
        this.addTextChangedListener(this);
    }

    public interface OnTextChangeListener {
        void onTextChange(Editable s);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is matched, so one Enter press fires the search once rather than on
        // both down and up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (onSearchClickListener != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                // A null text becomes an empty string, so the listener always receives a non-null
                // String.
                onSearchClickListener.onSearchClick(getText() == null ? "" : getText().toString());
            }
        }
        // Returning false lets Enter continue to the default key handling after the callback.
        return false;
    }

    public interface OnSearchClickListener {
        void onSearchClick(String text);
    }
    public interface OnForkClickListener{
        void onForkClick();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != drawableDel){
            if (event.getAction() == MotionEvent.ACTION_UP){
                int x = (int)event.getRawX();
                int y = (int)event.getRawY();
                if (null == rect){
                    rect = new Rect();
                }
                getGlobalVisibleRect(rect);
                // The hit area spans from the icon's intrinsic width plus 50px left of the right
                // edge, widened by 20px to the right, top and bottom. For example, a right edge of
                // 1000 and a 48px icon give x from 902 to 1020.
                rect.left = rect.right - drawableDel.getIntrinsicWidth() - 50;
                rect.right += 20;
                rect.top -= 20;
                rect.bottom += 20;
                // setText("") runs afterTextChanged synchronously, so the icon is removed and
                // onTextChange sees the empty text before onForkClick runs.
                if (rect.contains(x, y)) {
                    setText("");
                    if (onForkClickListener != null) {
                        onForkClickListener.onForkClick();
                    }
                }
            }

        }
        // The event always reaches the default handling too, so focus and cursor placement still
        // happen on the tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (length() < 1){
            drawableDel = null;
        }else {
            drawableDel = getResources().getDrawable(R.mipmap.delete_icon);
        }

        // Passing the left icon back in keeps it when the right one is replaced; the icons sit
        // 30px from the text.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,drawableDel,null);
        setCompoundDrawablePadding(30);
        if (null != onTextChangeListener){
            onTextChangeListener.onTextChange(s);
        }
    }
}
