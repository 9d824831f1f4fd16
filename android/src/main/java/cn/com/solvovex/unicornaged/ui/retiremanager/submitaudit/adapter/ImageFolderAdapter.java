/*
 * List adapter that shows each string of its data list as the text of R.id.tv_text in the given
 * item layout.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.adapter;

import cn.com.solvovex.unicornaged.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImageFolderAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public ImageFolderAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is set unchanged; an item that is null or empty shows as empty text.
        helper.setText(R.id.tv_text,item);
    }
}
