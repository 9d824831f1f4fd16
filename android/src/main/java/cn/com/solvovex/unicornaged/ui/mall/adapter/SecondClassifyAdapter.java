/*
 * Binds a mixed list for a category pane: header rows show a second-level name, and cells show a
 * third-level name and picture and open the goods list for that category when tapped. The
 * constructor maps each item type to a layout. The base adapter picks the layout from each item's
 * getItemType() and then calls convert, which branches on the item's class.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.Secondclassifybean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Thirdclassifybean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsListActivity;

/**
 * The right pane of the classify page: second-level titles (a full row) with their third-level
 * categories (grid cells); a cell opens the goods of that category.
 */
public class SecondClassifyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public SecondClassifyAdapter(List<MultiItemEntity> data) {
        super(data);
        // Secondclassifybean and Thirdclassifybean must report these TYPE values from
        // getItemType(); a new kind of row needs both an addItemType here and a branch in convert,
        // or its row is left unbound.
        addItemType(Secondclassifybean.TYPE, R.layout.item_mall_classify_second);
        addItemType(Thirdclassifybean.TYPE, R.layout.item_mall_classify_third);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof Secondclassifybean) {
            helper.setText(R.id.tv_second_classify_name, ((Secondclassifybean) item).getName());
        } else if (item instanceof Thirdclassifybean) {
            final Thirdclassifybean third = (Thirdclassifybean) item;
            helper.setText(R.id.tv_third_classify_name, third.getName());
            ImageView iv = helper.getView(R.id.iv_third_classify);
            // The picture URL is a fixed host prefix plus getImg(). A null getImg() gives a URL
            // ending in the text null rather than throwing, and a failed load shows the
            // empty-square placeholder.
            Glide.with(iv.getContext()).load("http://mall.example:10080" + third.getImg())
                    .error(R.mipmap.icon_empty_square).into(iv);
            // A fresh listener is set on every bind, so a recycled view always opens the category
            // of the item it now shows, not the one it showed before.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GoodsListActivity.class);
                    intent.putExtra("name", "");
                    intent.putExtra("source", "classify");
                    intent.putExtra("catId", third.getCatId());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
