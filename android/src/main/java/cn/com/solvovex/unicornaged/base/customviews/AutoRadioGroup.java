/*
 * RadioGroup whose children are scaled by AutoLayoutHelper. generateLayoutParams gives children
 * inflated from XML this class's LayoutParams, which read the auto layout attributes into an
 * AutoLayoutInfo. Each onMeasure then asks the helper to adjust the children from that info before
 * normal measuring runs.
 */
package cn.com.solvovex.unicornaged.base.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.utils.AutoLayoutHelper;

public
class AutoRadioGroup extends RadioGroup {
    private static final String TAG = "Debug_" + AutoRadioGroup.class.getSimpleName();

    /**
     * The helper is bound to this group at construction and walks its children when adjustChildren
     * is called.
     */
    private AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoRadioGroup(Context context) {
        super(context);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjustment is skipped in the layout editor preview, where the helper's scaling setup may
        // not be available.
        if (!isInEditMode()){
            mHelper.adjustChildren();
        }
        // The children must be adjusted before super.onMeasure so the changed sizes are used in
        // this measure pass rather than the next one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected
    void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public
    AutoRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning this subtype is what lets the helper find an AutoLayoutInfo on children
        // declared in XML.
        return new AutoRadioGroup.LayoutParams(getContext(), attrs);
    }

    public
    static class LayoutParams extends RadioGroup.LayoutParams implements AutoLayoutHelper.AutoLayoutParams

    {
        private AutoLayoutInfo mAutoLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            mAutoLayoutInfo = AutoLayoutHelper.getAutoLayoutInfo(c, attrs);
        }

        @Override
        public AutoLayoutInfo getAutoLayoutInfo() {
            return mAutoLayoutInfo;
        }

        /**
         * Only the XML constructor fills mAutoLayoutInfo, so params built with this or the copy
         * constructors return null from getAutoLayoutInfo.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }


        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
