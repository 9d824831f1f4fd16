/*
 * Builds one step as two rows: a horizontal row of left line, dot and right line, with the name
 * centred under it. The setters only store values in fields, and nothing changes on screen until
 * init() reads them all and paints the views. Callers therefore set values first and call init()
 * after, and again after any later change. With no setter calls, init() gives blue lines on both
 * sides, a blue dot and blue empty text.
 */
package cn.com.solvovex.unicornaged.utils.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.solvovex.unicornaged.R;

/**
 * One step of a process chart: a line from the left, a dot, a line to the right and the step's name
 * below. The setters take effect on init(); a line colour is a colour resource; an active step has a
 * blue dot and blue text, an inactive one grey.
 */
public class FlowChartView extends LinearLayout {
    private String content = "";
    private boolean contentActive = true;
    private boolean iconShow = true;
    /**
     * These are resource ids, not colour values. init() resolves them, and an id that is not a
     * colour resource makes that call fail.
     */
    private int leftLineColor = R.color.flow_lct_blue;
    private int rightLineColor = R.color.flow_lct_blue;
    private boolean leftLineShow = true;
    private boolean rightLineShow = true;

    private final View leftLine;
    private final View dot;
    private final View rightLine;
    private final TextView contentTv;

    public FlowChartView(Context context) {
        this(context, null);
    }

    public FlowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The density is truncated to whole pixels: at 2.75 dp becomes 2, so the lines are 4 px
        // high and the dot is 24 px square.
        int dp = (int) getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        leftLine = new View(context);
        dot = new View(context);
        rightLine = new View(context);
        // Both lines have width 0 and weight 1, so they split the free width equally and the dot
        // stays in the middle.
        row.addView(leftLine, new LayoutParams(0, 2 * dp, 1));
        row.addView(dot, new LayoutParams(12 * dp, 12 * dp));
        row.addView(rightLine, new LayoutParams(0, 2 * dp, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentTv = new TextView(context);
        contentTv.setGravity(Gravity.CENTER);
        addView(contentTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void init() {
        int active = ContextCompat.getColor(getContext(), R.color.flow_lct_blue);
        int inactive = ContextCompat.getColor(getContext(), R.color.flow_lct_gray);
        leftLine.setBackgroundColor(ContextCompat.getColor(getContext(), leftLineColor));
        rightLine.setBackgroundColor(ContextCompat.getColor(getContext(), rightLineColor));
        // INVISIBLE, unlike GONE, keeps a hidden line's space, so the dot does not shift when an
        // end line is hidden.
        leftLine.setVisibility(leftLineShow ? VISIBLE : INVISIBLE);
        rightLine.setVisibility(rightLineShow ? VISIBLE : INVISIBLE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // iconShow only picks the dot's colour, blue or grey; init() never hides the dot.
        circle.setColor(iconShow ? active : inactive);
        dot.setBackground(circle);
        contentTv.setText(content);
        contentTv.setTextColor(contentActive ? active : inactive);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(boolean active) {
        this.contentActive = active;
    }

    public void setIconShow(boolean iconShow) {
        this.iconShow = iconShow;
    }

    public void setLeftLineColor(int colorRes) {
        this.leftLineColor = colorRes;
    }

    public void setRightLineColor(int colorRes) {
        this.rightLineColor = colorRes;
    }

    public void setLeftLineShow(boolean show) {
        this.leftLineShow = show;
    }

    public void setRightLineShow(boolean show) {
        this.rightLineShow = show;
    }
}
