/*
 * Tracks each gesture from down to up: down saves the start, moves past a small slop turn on
 * dragging and shift the button clamped inside its parent, and up after a drag swallows the event
 * so no click fires.
 */
package cn.com.solvovex.unicornaged.ui.mall.customview.customfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating button the user can drag inside its parent; a touch that does not move is a click.
 */
public class DragFloatActionButton extends FloatingActionButton {
    private float lastX;
    private float lastY;
    private boolean dragged;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves; view-relative
                // ones would shift under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // The saved point stays fixed until dragging starts, so small moves add up: 2, 4
                // and then 6 px from the start stay a click until the 6.
                if (Math.abs(dx) > 4 || Math.abs(dy) > 4) {
                    dragged = true;
                }
                if (dragged && getParent() instanceof ViewGroup) {
                    View parent = (View) getParent();
                    // Clamped to the parent: in a 1080-px-wide parent a 168-px button keeps x
                    // within 0 to 912.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + dx)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + dy)));
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Returning without calling super stops the click a drag would otherwise trigger;
                // setPressed(false) clears the press state set on down.
                if (dragged) {
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
