/*
 * A RecyclerView that measures itself as tall as its content needs instead of scrolling within a
 * bounded height. Its three-argument constructor reads a maximum height from the
 * ConstraintHeightListView styleable into mMaxHeight, which onMeasure does not read.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

public class MyListView extends RecyclerView {

    private int mMaxItemCount;//允许设置的最大显示数目
    private float mMaxHeight = 100;//允许设置的最大高度
    private float mLastY = 0;
    private float mLastX = 0;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private boolean isTopToBottom = false;
    private boolean isBottomToTop = false;
    private boolean mIsVpDragger = false;
    boolean isMove = false;


    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView, 0, defStyleAttr);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {//循环读取属性值
            int attr = typedArray.getIndex(i);
            // getIndex gives the position within the ConstraintHeightListView array, so 0 is its
            // first declared attribute; getDimension returns that value in pixels, or -1 if it
            // cannot be read.
            if (attr == 0) {//最大高度属性
                mMaxHeight = typedArray.getDimension(attr, -1);
            }
        }
        typedArray.recycle();//使用完后要recycle掉，以重用。

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30 bits a MeasureSpec keeps for size
        // (the top two hold the mode); with AT_MOST the height may grow as far as the content
        // needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);//展开全部内容高度的MeasureSpec
        super.onMeasure(widthMeasureSpec, expandSpec);//用新的测量值测量控件
    }


}
