/*
 * Drives a two-level shopping cart in an ExpandableListView, with stores as groups and cart lines
 * as children. Its only selection state is the checked flags and counts stored on the GroupBean
 * and ChildBean objects. Each checkbox, select-all or quantity change updates those beans,
 * recomputes the checked line count and money total, and posts them in an MCEvent through
 * EventBus; checkbox changes also post a MsgEvent saying whether every group is checked. setDelete
 * switches between buying mode, where only valid lines can be selected, and delete mode, where any
 * line can. Quantity edits and delete taps go to the host through OnChangeCountListener and
 * OnDeleteListener, which are called without a null check and must be set before the user can tap.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.ChildBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.GroupBean;
import cn.com.solvovex.unicornaged.ui.mall.event.MCEvent;
import cn.com.solvovex.unicornaged.ui.mall.event.MsgEvent;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewMallShopCarAdapter extends BaseExpandableListAdapter {

    /**
     * 删除Item接口
     */
    public interface OnDeleteListener {
        /**
         * Receives the group and child index of the line whose delete button was tapped; removing
         * the item and refreshing the list are left to the implementer.
         */
        void onDelete(int groupPosition, int childPosition);
    }

    private OnDeleteListener mDeleteListener;

    /**
     * 修改数量接口
     */
    public interface OnChangeCountListener {
        /**
         * Called with the line's cart id and its new quantity after each minus or plus tap; the
         * bean has already been updated locally.
         */
        void onChangeCount(String cartid, int count);
    }

    private OnChangeCountListener mChangeCountListener;


    private Context context;
    private List<GroupBean> groupList;
    /**
     * Parallel to groupList: childList.get(i) holds the lines of group i, so both lists must keep
     * the same length and order.
     */
    private List<List<ChildBean>> childList;
    /**
     * Scratch result of totalPrice, reset to zero on every call.
     */
    private BigDecimal sumMoney;
    /**
     * Scratch result of totalCount, reset on every call; it counts checked lines, not units.
     */
    private int count;
    /**
     * In delete mode (true), selection ignores line validity so invalid lines can be chosen for
     * removal.
     */
    private boolean isDelete;


    public NewMallShopCarAdapter(Context context, List<GroupBean> groupList, List<List<ChildBean>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
    }


    /**
     * Switching mode first clears every selection through allChecked(false), so a selection made
     * in one mode never carries into the other. It then invalidates the list so every row rebinds.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
        allChecked(false);
        notifyDataSetInvalidated();
    }

    /**
     * Built on the constructing thread's looper. refresh posts an empty message here so one more
     * notifyDataSetChanged runs after the current work finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Collapses and then re-expands every index of the passed list, whose size drives both loops
     * instead of the field's, so all stores end up expanded. The adapter is notified immediately
     * and once more through the handler.
     */
    public void refresh(final ExpandableListView expandableListView, List<GroupBean> groupList) {
        Message message = new Message();
        handler.sendMessage(message);
        for (int i = 0; i < groupList.size(); i++) {
            expandableListView.collapseGroup(i);
        }
        for (int i = 0; i < groupList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not tie views to
        // items across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_list_car_group, null);
            groupViewHolder.cb = convertView.findViewById(R.id.cb);
            groupViewHolder.tvName = convertView.findViewById(R.id.tvName);
            groupViewHolder.carDiv = convertView.findViewById(R.id.car_divider);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        GroupBean groupBean = groupList.get(groupPosition);
        groupViewHolder.cb.setChecked(groupBean.isChecked());
        groupViewHolder.tvName.setText(groupBean.getName());
        // Each bind sets a new listener holding this position, so a recycled view never acts on
        // its previous group.
        groupViewHolder.cb.setOnClickListener(new GroupCbOnClickListener(groupPosition));
        // With two or more stores the divider is hidden on the first and shown on the rest. With a
        // single store its visibility stays as inflated, or as the recycled view last had it.
        if (groupList.size() > 1) {
            if (groupPosition == 0) {
                groupViewHolder.carDiv.setVisibility(View.GONE);
            } else {
                groupViewHolder.carDiv.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_list_car_child, null);
            childViewHolder.cb = convertView.findViewById(R.id.cb_select);
            childViewHolder.tvName = convertView.findViewById(R.id.tv_goodsname);
            childViewHolder.tvPrice = convertView.findViewById(R.id.tv_price);
            childViewHolder.ivGoods = convertView.findViewById(R.id.iv_goods);
            childViewHolder.ivMin = convertView.findViewById(R.id.tv_minuss);
            childViewHolder.ivPlus = convertView.findViewById(R.id.tv_plus);
            childViewHolder.etNum = convertView.findViewById(R.id.et_num);
            childViewHolder.btnDeleteGood = convertView.findViewById(R.id.btn_delete_good);
            childViewHolder.tvGoodsattr = convertView.findViewById(R.id.tv_goodsattr);
            childViewHolder.llGoodsDesign = convertView.findViewById(R.id.llgoodsdesign);
            childViewHolder.llChangeNumber = convertView.findViewById(R.id.ll_changenumber);
            // The original text colors are captured once at inflation. A row greyed out for an
            // invalid line can then get them back when it is recycled for a valid one.
            childViewHolder.nameColors = childViewHolder.tvName.getTextColors();
            childViewHolder.priceColors = childViewHolder.tvPrice.getTextColors();
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final ChildBean childBean = childList.get(groupPosition).get(childPosition);

        if (childBean.getSkuSpecFormat() != null) {
            // Parses the spec field as a JSON array of objects and joins their "value" strings
            // with commas. For example, [{"value":"Red"},{"value":"XL"}] gives "Red,XL", and an
            // empty array gives "".
            JSONArray jsonArr = JSON.parseArray(childBean.getSkuSpecFormat());
            String spec = "";
            if (jsonArr.size() > 0) {
                for (int i = 0; i < jsonArr.size(); ++i) {
                    JSONObject jsonObj = (JSONObject) jsonArr.get(i);
                    if (i == jsonArr.size() - 1) {
                        spec += jsonObj.getString("value");
                    } else {
                        spec += jsonObj.getString("value") + ",";
                    }
                }
            }
            // A joined spec equal to the single literal compared here makes the attribute text
            // invisible while it keeps its space in the layout.
            if (spec.equals("无")) {
                childViewHolder.tvGoodsattr.setVisibility(View.INVISIBLE);
            } else {
                childViewHolder.tvGoodsattr.setVisibility(View.VISIBLE);
                childViewHolder.tvGoodsattr.setText(spec);
            }
        } else {
            childViewHolder.tvGoodsattr.setText("");
        }

        // A line is valid only when getIsDelete is "0" and both the sku and goods states are "1".
        // Invalid lines are greyed and lose their quantity controls but still show their stored
        // checked flag.
        if (childBean.getIsDelete().equals("0") && childBean.getSkuState().equals("1") && childBean.getGoodsState().equals("1")) {
            childViewHolder.tvName.setTextColor(childViewHolder.nameColors);
            childViewHolder.tvPrice.setTextColor(childViewHolder.priceColors);
            childViewHolder.llChangeNumber.setVisibility(View.VISIBLE);
            childViewHolder.cb.setChecked(childBean.isChecked());
        } else {
            childViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.graye1));
            childViewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.graye1));
            childViewHolder.llChangeNumber.setVisibility(View.GONE);
            childViewHolder.cb.setChecked(childBean.isChecked());
        }

        // toString is called on getPrice before the empty check, so every bean needs a non-null
        // price.
        if (!TextUtil.isEmpty(childBean.getPrice().toString())) {
            childViewHolder.tvPrice.setText(StringUtils.twoPoint(childBean.getPrice().toString()));
        }
        childViewHolder.cb.setOnClickListener(new ChildCbOnClickListener(groupPosition, childPosition));
        if (!TextUtil.isEmpty(childBean.getSkuName())) {
            childViewHolder.tvName.setText(childBean.getSkuName());
        }
        if (!TextUtil.isEmpty(childBean.getSkuImage())) {
            // The bean's image path is appended to a fixed server base. Disk caching is off, so
            // each bind is served from Glide's memory cache or fetched again.
            Glide.with(context).load("http://mall.example:10080" + childBean.getSkuImage()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.icon_empty_square).into(childViewHolder.ivGoods);
        }
        childViewHolder.etNum.setText(childBean.getCount() + "");
        // The quantity field cannot take focus, so the count changes only through the minus and
        // plus buttons.
        childViewHolder.etNum.setFocusable(false);


        childViewHolder.ivMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count from the bean, not the field, and never goes below 1. For
                // example, 3 becomes 2, while 1 stays 1 but is still reported to the listener and
                // the totals are still reposted.
                int count = childList.get(groupPosition).get(childPosition).getCount();
                if (count > 1) {
                    count -= 1;
                }
                childList.get(groupPosition).get(childPosition).setCount(count);
                childViewHolder.etNum.setText(count + "");
                mChangeCountListener.onChangeCount(childList.get(groupPosition).get(childPosition).getCartId(), count);
                MCEvent mcEvent = new MCEvent();
                mcEvent.setCount(totalCount());
                mcEvent.setMoney(totalPrice());
                EventBus.getDefault().post(mcEvent);
                notifyDataSetChanged();
            }
        });

        childViewHolder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied: 4 becomes 5, and the new value is stored, shown,
                // reported by cart id and included in the reposted totals.
                int count = childList.get(groupPosition).get(childPosition).getCount();
                count += 1;
                childList.get(groupPosition).get(childPosition).setCount(count);
                childViewHolder.etNum.setText(count + "");
                mChangeCountListener.onChangeCount(childList.get(groupPosition).get(childPosition).getCartId(), count);
                MCEvent mcEvent = new MCEvent();
                mcEvent.setCount(totalCount());
                mcEvent.setMoney(totalPrice());
                EventBus.getDefault().post(mcEvent);
                notifyDataSetChanged();
            }
        });

        childViewHolder.btnDeleteGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteListener.onDelete(groupPosition, childPosition);
            }
        });
        // Tapping the product area opens the detail screen with the line's goodsId and storeId as
        // extras.
        childViewHolder.llGoodsDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsdetailActivity.class);
                intent.putExtra("goodsId", childBean.getGoodsId());
                intent.putExtra("storeId", childBean.getStoreId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupViewHolder {
        CheckBox cb;
        TextView tvName;
        View carDiv;
    }

    class ChildViewHolder {
        CheckBox cb;
        TextView tvName;
        TextView tvGoodsattr;
        TextView tvPrice;
        ImageView ivGoods;
        ImageView ivMin;
        ImageView ivPlus;
        EditText etNum;
        Button btnDeleteGood;
        LinearLayout llGoodsDesign;
        LinearLayout llChangeNumber;
        ColorStateList nameColors;
        ColorStateList priceColors;
    }

    class GroupCbOnClickListener implements View.OnClickListener {
        private int groupPosition;

        public GroupCbOnClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // Copies the box's new state to the group and to each of its lines. In buying mode
            // each invalid line instead forces the group back to unchecked and shows a toast, once
            // per invalid line, while valid lines still follow the box.
            if (v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                groupList.get(groupPosition).setChecked(cb.isChecked());
                List<ChildBean> childs = childList.get(groupPosition);
                for (ChildBean childBean : childs) {
                    if (isDelete) {
                        childBean.setChecked(cb.isChecked());
                    } else if (childBean.getIsDelete().equals("0") && childBean.getSkuState().equals("1") && childBean.getGoodsState().equals("1")) {
                        childBean.setChecked(cb.isChecked());
                    } else {
                        groupList.get(groupPosition).setChecked(false);
                        ToastUtils.showShort(context, "该商店有失效商品.");
                    }
                }
                // Totals are computed after the loop so they include every line just changed.
                MCEvent mcEvent = new MCEvent();
                mcEvent.setCount(totalCount());
                mcEvent.setMoney(totalPrice());
                EventBus.getDefault().post(mcEvent);

                MsgEvent msgEvent = new MsgEvent();
                msgEvent.setFlag(isGroupChecked());
                EventBus.getDefault().post(msgEvent);
                // Rebinding resets the group box from the bean, which matters when an invalid line
                // forced the group unchecked right after the user ticked it.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 判断子列表是不是全部选中
     */
    private boolean isChildChecked(List<ChildBean> childs) {
        // An empty child list counts as fully checked. In buying mode any invalid line makes the
        // result false, so a store holding an invalid item never becomes checked through child
        // clicks; in delete mode only the checked flags matter.
        for (int i = 0; i < childs.size(); i++) {
            ChildBean childBean = childs.get(i);
            if (isDelete) {
                if (!childBean.isChecked()) {
                    return false;
                }
            } else {
                if (!childBean.getIsDelete().equals("0") || !childBean.getSkuState().equals("1") || !childBean.getGoodsState().equals("1")) {
                    return false;
                } else if (!childBean.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断父列表是不是全部选中
     */
    private boolean isGroupChecked() {
        // Returns true for an empty group list; the result feeds MsgEvent as the
        // all-stores-checked state.
        for (GroupBean groupBean : groupList) {
            if (!groupBean.isChecked()) {
                return false;
            }
        }
        return true;
    }

    class ChildCbOnClickListener implements View.OnClickListener {

        private int groupPosition;
        private int childPosition;

        public ChildCbOnClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                List<ChildBean> childs = childList.get(groupPosition);

                ChildBean childBean = childs.get(childPosition);
                // In buying mode a tap on an invalid line leaves the bean unchanged. The
                // notifyDataSetChanged below rebinds the row and resets the box to the bean's
                // flag, undoing the visual toggle.
                if (isDelete) {
                    childBean.setChecked(cb.isChecked());
                } else if (childBean.getGoodsState().equals("1") && childBean.getSkuState().equals("1") && childBean.getIsDelete().equals("0")) {
                    childBean.setChecked(cb.isChecked());
                }
                MCEvent mcEvent = new MCEvent();
                mcEvent.setCount(totalCount());
                mcEvent.setMoney(totalPrice());
                EventBus.getDefault().post(mcEvent);

                //判断子条目是否全选
                if (isChildChecked(childs)) {
                    groupList.get(groupPosition).setChecked(true);
                    MsgEvent msgEvent = new MsgEvent();
                    msgEvent.setFlag(isGroupChecked());
                    EventBus.getDefault().post(msgEvent);
                    notifyDataSetChanged();
                } else {
                    groupList.get(groupPosition).setChecked(false);
                    MsgEvent msgEvent = new MsgEvent();
                    msgEvent.setFlag(false);
                    // This group was just unchecked, so isGroupChecked returns false here, the
                    // same value set on the line above.
                    msgEvent.setFlag(isGroupChecked());
                    EventBus.getDefault().post(msgEvent);
                    notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Sets every group and line to isChecked. In delete mode all lines follow. In buying mode
     * valid lines follow and invalid lines are cleared when unchecking. When checking, invalid
     * lines stay as they are and force their group unchecked, so select-all never selects an
     * invalid line.
     */
    public void allChecked(boolean isChecked) {
        for (int i = 0; i < groupList.size(); i++) {
            groupList.get(i).setChecked(isChecked);
            for (int j = 0; j < childList.get(i).size(); j++) {
                if (isDelete) {
                    childList.get(i).get(j).setChecked(isChecked);
                } else if (childList.get(i).get(j).getIsDelete().equals("0") && childList.get(i).get(j).getSkuState().equals("1") && childList.get(i).get(j).getGoodsState().equals("1")) {
                    childList.get(i).get(j).setChecked(isChecked);
                } else if (!isChecked) {
                    childList.get(i).get(j).setChecked(isChecked);
                } else {
                    groupList.get(i).setChecked(false);
                }
            }
        }
        // Only the totals event is posted here; no MsgEvent is sent.
        MCEvent mcEvent = new MCEvent();
        mcEvent.setCount(totalCount());
        mcEvent.setMoney(totalPrice());
        EventBus.getDefault().post(mcEvent);
        notifyDataSetChanged();
    }

    /**
     * 计算选中商品的总价
     */
    private BigDecimal totalPrice() {
        // Sums price times count over checked lines in all groups using BigDecimal. For example, a
        // checked 12.50 x 2 and a checked 3.00 x 1 give 28.00. Checked invalid lines, possible in
        // delete mode, are included too.
        sumMoney = new BigDecimal(0);
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < childList.get(i).size(); j++) {
                if (childList.get(i).get(j).isChecked()) {
                    BigDecimal price = childList.get(i).get(j).getPrice();
                    int count = childList.get(i).get(j).getCount();
                    BigDecimal multiply = price.multiply(BigDecimal.valueOf(count));
                    sumMoney = sumMoney.add(multiply);
                }
            }
        }
        return sumMoney;
    }

    private int totalCount() {
        // Counts checked lines across all groups, so the example above yields 2 even though 3
        // units are selected.
        count = 0;
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < childList.get(i).size(); j++) {
                if (childList.get(i).get(j).isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void setOnDeleteListener(OnDeleteListener mDeleteListener) {
        this.mDeleteListener = mDeleteListener;
    }

    public void setOnChangeCountListener(OnChangeCountListener mChangeCountListener) {
        this.mChangeCountListener = mChangeCountListener;
    }

}
