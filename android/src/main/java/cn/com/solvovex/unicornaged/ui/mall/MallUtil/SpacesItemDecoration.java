/*
 * Item decoration that sets spacing around RecyclerView items. The flag picks the layout: 0 pads
 * both sides, 1 also pads the bottom by twice the space, and 2 splits a gap across four columns;
 * any other flag adds no offsets.
 */
package cn.com.solvovex.unicornaged.ui.mall.MallUtil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    int flag=0;

    public SpacesItemDecoration(int space,int flag) {
        this.space = space;
        this.flag=flag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Used only to pick the column in mode 2. A position of -1 gives -1 % 4 = -1, which
        // matches no case, so no offsets are set.
        int pos = parent.getChildAdapterPosition(view);
        if(flag==0){
            outRect.right = space;
            outRect.left = space;
        }
        if(flag==1) {
            outRect.right = space;
            outRect.bottom = space*2;
            outRect.left=space;
        }
        if(flag==2){//spread the gap across four columns
            int spaces;
            // Example: space 400 gives spaces 50. Column 1 then gets left 12 and right 37 after
            // int truncation, while columns 0 and 3 keep their outer edge at zero.
            spaces=space/4-50;
            switch (pos%4){
                case 0:
                    outRect.left=0;
                    outRect.right=spaces;
                    break;
                case 1:
                    outRect.left=(int)(spaces*0.25);
                    outRect.right=(int)(spaces*0.75);
                    break;
                case 2:
                    outRect.left=(int)(spaces*0.75);
                    outRect.right=(int)(spaces*0.25);
                    break;
                case 3:
                    outRect.left=spaces;
                    outRect.right=0;
                    break;

            }
        }
    }
}
