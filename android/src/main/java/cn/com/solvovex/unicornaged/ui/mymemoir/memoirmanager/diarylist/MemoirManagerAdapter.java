/*
 * Binds each MemoirManagerBean to a row: the date, week, time and diary text, then an image sized
 * from the bean's width and loaded through ImageUtil. The boolean passed to the constructor
 * decides whether the two delete icons are shown. It cannot change afterwards, so callers replace
 * the adapter to switch it.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager.diarylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemoirManagerAdapter extends BaseQuickAdapter<MemoirManagerBean, BaseViewHolder> {

    private boolean mNum = false;

    public MemoirManagerAdapter(int layoutResId, List<MemoirManagerBean> data, boolean mNum) {
        super(layoutResId, data);
        this.mNum = mNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemoirManagerBean item) {
        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.week, item.getWeek());
        helper.setText(R.id.time, item.getTime());
        helper.setText(R.id.diary_detail, item.getDiary());
        ImageView deletePhoto = helper.getView(R.id.delete_photo);
        ImageView deleteDiary = helper.getView(R.id.delete_diary);
        // This only makes the icons visible; when the flag is false, their visibility is left as
        // it already is.
        if(mNum){
            deletePhoto.setVisibility(View.VISIBLE);
            deleteDiary.setVisibility(View.VISIBLE);
        }
        ImageView imageView = helper.getView(R.id.image);
        int imageWidth = item.getWidth();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The width is fixed to the bean's value while the height follows the image, capped at the
        // same value. For example, a width of 1040 allows at most a 1040 by 1040 image.
        layoutParams.width = imageWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);
        imageView.setMaxWidth(imageWidth);
        imageView.setMaxHeight(imageWidth);
        ImageUtil.avatarImageLoad(mContext, item.getImage(), imageView, false);
    }

}
