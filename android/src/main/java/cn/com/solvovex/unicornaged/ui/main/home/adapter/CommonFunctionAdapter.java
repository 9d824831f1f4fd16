/*
 * Binds a list of header module entries to rows that each show a remote icon and a title, and
 * sends a click on a row to a screen chosen by the entry's type and tag. Type "0" picks a built-in
 * screen by tag, type "1" opens the web screen with the entry's url and title, and type "2" opens
 * the Weex screen at a configured base URL plus the entry's weex path. Each recognised route first
 * passes the entry's status to ZJUtils.judgeState and stops without navigating when it returns
 * true. An unknown type, or an unknown tag under type "0", makes the click do nothing. updateData
 * swaps both the context and the list and then redraws every row.
 */
package cn.com.solvovex.unicornaged.ui.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.main.home.bean.AppModuleBean;
import cn.com.solvovex.unicornaged.ui.main.messagelist.MessageListActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.ui.scancode.ScanActivity;
import cn.com.solvovex.unicornaged.ui.socialsecurity.SocialSecurityActivity;
import cn.com.solvovex.unicornaged.weex.WeexActivity;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommonFunctionAdapter extends RecyclerView.Adapter<CommonFunctionAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so a null argument would make
     * getItemCount throw.
     */
    private List<AppModuleBean.HeaderBean> mData = new ArrayList<>();

    public CommonFunctionAdapter(Context context, List<AppModuleBean.HeaderBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public CommonFunctionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_common_function, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // If the image URL fails to load, the placeholder square is shown instead.
        Glide.with(mContext)
                .load(mData.get(position).getImgurl())
                .error(R.mipmap.icon_empty_square)
                .into(viewHolder.ivImg);
        viewHolder.tvText.setText(mData.get(position).getItemtitle());
        // The position is captured when the row is bound, so the listener reads whichever entry
        // sits at that index in mData when the click happens.
        viewHolder.llFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is only assigned in the branches that start an activity directly; the
                // enterCert branches never use it.
                Intent intent = null;
                // The type and status are read once for the click, and every branch reuses them.
                String type = mData.get(position).getType();
                String status = mData.get(position).getStatus();
                if ("0".equals(type)) {
                    String tag = mData.get(position).getTag();
                    if ("sys".equals(tag)) {//扫一扫
                        // If the check returns true, the click returns before any screen opens;
                        // the same guard is repeated in every recognised branch.
                        boolean result = ZJUtils.judgeState(mContext, status);
                        if (result) {
                            return;
                        }
                        intent = new Intent(mContext, ScanActivity.class);
                        mContext.startActivity(intent);
                    } else if ("zgrz".equals(tag)) {//资格认证
                        boolean result = ZJUtils.judgeState(mContext, status);
                        if (result) {
                            return;
                        }
                        ZJUtils.enterCert(mContext, 1);
                    } else if ("sbfw".equals(tag)) {//社保服务
                        boolean result = ZJUtils.judgeState(mContext, status);
                        if (result) {
                            return;
                        }
                        String authenticationflag = UserInfo.getAuthenticationflag();
                        // Only an authentication flag of "1" or "4" opens the social security
                        // screen. Any other value, including null, goes to enterCert with 3.
                        if ("1".equals(authenticationflag) || "4".equals(authenticationflag)) {
                            intent = new Intent(mContext, SocialSecurityActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            ZJUtils.enterCert(mContext, 3);
                        }
                    } else if ("xx".equals(tag)) {//消息
                        boolean result = ZJUtils.judgeState(mContext, status);
                        if (result) {
                            return;
                        }
                        intent = new Intent(mContext, MessageListActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if ("1".equals(type)) {
                    boolean result = ZJUtils.judgeState(mContext, status);
                    if (result) {
                        return;
                    }
                    intent = new Intent(mContext, WebActivity.class);
                    // The web screen gets the entry's url and title, and a fixed "type" extra of
                    // "webView".
                    intent.putExtra("url", mData.get(position).getUrl());
                    intent.putExtra("title", mData.get(position).getItemtitle());
                    intent.putExtra("type", "webView");
                    mContext.startActivity(intent);
                } else if ("2".equals(type)) {
                    boolean result = ZJUtils.judgeState(mContext, status);
                    if (result) {
                        return;
                    }
                    intent = new Intent(mContext, WeexActivity.class);
                    // The URI is plain string concatenation with no separator added. For example,
                    // a base of "pages/" and a weex value of "list.js" gives "pages/list.js", so
                    // any slash between them must already be in one of the two strings.
                    intent.setData(Uri.parse(InitConfigInfo.getWeexpageurl() + mData.get(position).getWeex()));
                    // The attached bundle is empty and carries no extras.
                    Bundle data = new Bundle();
                    intent.putExtras(data);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llFunction;
        ImageView ivImg;
        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            llFunction = itemView.findViewById(R.id.ll_function);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * The parameters shadow the fields, so the this. qualifier is needed. notifyDataSetChanged
     * rebinds every row against the new list.
     */
    public void updateData(Context mContext, List<AppModuleBean.HeaderBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        notifyDataSetChanged();
    }

}
