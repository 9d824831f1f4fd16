/*
 * EditText that shows a tinted 16dp clear icon at its right end while it has text, and empties the
 * field when the icon is tapped. A text watcher and focus changes switch the icon on or off. The
 * view installs itself as its own touch listener and keeps any listener set by callers for touches
 * made while the icon is hidden. setText also moves the cursor to the end.
 */
package cn.com.solvovex.unicornaged.base.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.UIUtils;

/**
 * @description: 可清空的editText
 */
public class ClearEditText extends AppCompatEditText implements View.OnTouchListener {

    protected OnTouchListener onTouchListener;
    VectorDrawableCompat vector;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Text set from XML is already present here, so a field that starts with text shows the
        // icon at once.
        showClear(!getText().toString().isEmpty());
        // super is used because this class's setOnTouchListener only stores the caller's listener
        // and would not register this view.
        super.setOnTouchListener(this);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear(!s.toString().isEmpty());
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the clear icon is shown, every touch is decided by the hit test below and the stored
        // listener is not called.
        if (vector != null && getCompoundDrawables()[2] == vector) {
            float x = event.getX();
            float y = event.getY();

            // The icon area spans from the total right padding (padding plus icon) to the plain
            // right padding, e.g. width 300, paddingRight 10 and a 48px icon give x between 242
            // and 290.
            float vecLeft = getWidth() - getTotalPaddingRight();
            float vecRight = getWidth() - getPaddingRight();
            // The icon is taken as vertically centred, e.g. height 100 and a 48px icon give y
            // between 26 and 74.
            float vecTop = (getHeight() - vector.getBounds().height()) / 2;
            float vecBottom = (getHeight() + vector.getBounds().height()) / 2;
            if (x > vecLeft && x < vecRight && y > vecTop && y < vecBottom) {
                // Clearing fires the text watcher, which hides the icon; returning true keeps the
                // tap from also moving the cursor.
                setText("");
                return true;
            } else {
                // Touches outside the icon return false so the EditText handles them normally; the
                // stored listener is not called here.
                return false;
            }
        } else {
            if (onTouchListener != null) {
                return onTouchListener.onTouch(v, event);
            }
        }
        return false;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    private void showClear(boolean show) {
        if (show) {
            // The drawable is created once and reused, so the identity check in onTouch can match
            // it.
            if (vector == null) {
                vector = VectorDrawableCompat.create(getResources(), R.drawable.ic_cancel_white_24dp, null);
            }
            if (vector != null) {
                vector.setTint(getResources().getColor(R.color.colorPrimary));
                // setCompoundDrawables uses the drawable's own bounds, so they must be set here or
                // the icon would draw with empty bounds.
                vector.setBounds(0, 0, UIUtils.dip2px(16), UIUtils.dip2px(16));
            }
            setCompoundDrawables(null, null, vector, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Keeps the cursor at the end after any setText, including 0 for the empty text set by the
        // clear tap.
        setSelection(text == null ? 0 : text.length());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon; while unfocused, only a text change through the watcher can
        // show it again.
        showClear(focused && !getText().toString().isEmpty());
    }
}
