/*
 * A TextView that shrinks its font until the current text fits its width on one line. Each onDraw
 * calls refitText, which measures with a copy of the view's paint, lowers the size a pixel at a
 * time and applies it with setTextSize; because each pass starts from the current size, the size
 * never grows back.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class SingleLineZoomTextView extends TextView {
    private float mTextSize;
    private Paint mPaint;

    public SingleLineZoomTextView(Context context) {
        super(context);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param text     需要显示的文字
     * @param textWith 显示文字的TextView的宽度
     */
    private void refitText(String text, int textWith) {
        if (textWith > 0) {
            mTextSize = getTextSize();
            mPaint = new Paint();
            mPaint.set(this.getPaint());

            Drawable[] drawables = getCompoundDrawables();
            int drawableRealWidth = 0;

            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] != null) {
                    // Top and bottom drawables count too; all their widths are subtracted along
                    // with padding to get the space left for text.
                    drawableRealWidth += drawables[i].getBounds().width();
                }
            }

            //获取实际文本view的宽度
            int width = textWith - getPaddingLeft() - getPaddingRight() - getCompoundDrawablePadding() - drawableRealWidth;

            //实际text的大小是否大于TextView的宽度
            float textRealWidth = getTextLength(mTextSize, text);
            //textRealWidth>width，不断的将mTextSize自减，缩小字体

            while (textRealWidth > width && mTextSize >= 1) {
                // For example 300px of text at 40px in 250px of space: 39, 38, and so on until it
                // fits, or 0 at the lowest.
                mPaint.setTextSize(--mTextSize);
                textRealWidth = getTextLength(mTextSize, text);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }

    }


    private float getTextLength(float mTextSize, String text) {
        mPaint.setTextSize(mTextSize);
        return mPaint.measureText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The new size shows on the next draw, where the text already fits and the loop does not
        // run.
        String text = getText().toString();
        int textWidth = getWidth();
        refitText(text, textWidth);
    }
}
