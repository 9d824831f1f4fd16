/*
 * Shows community-service sections as icon-and-title tiles and opens a screen when one is tapped.
 * The target screen is found by loading the section's path as a class name through reflection.
 * Sections with functions pass them to that screen as JSON, while sections without functions
 * choose extras by exact title. For the benefit-inquiry title the path screen is not opened;
 * checkAuthState runs instead and may open LoginActivity or CertificateActivity.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.certification.CertificateActivity;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.CommunityBean;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityServiceTypeAdapter extends RecyclerView.Adapter<CommunityServiceTypeAdapter.ViewHolder> {


    private Context mContext;
    List<CommunityBean.SectionBean> mList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvText;
        private LinearLayout llType;

        public ViewHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.tv_text);
            ivImage = view.findViewById(R.id.iv_image);
            llType = view.findViewById(R.id.ll_type);

            llType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Class clazz = null;
                    // getFunction() must not return null here, since size() is called on it; an
                    // empty list moves the tap into the title-based branch.
                    int funcNumbers = mList.get(getAdapterPosition()).getFunction().size();
                    if (funcNumbers > 0) {
                        try {
                            clazz = Class.forName(mList.get(getAdapterPosition()).getPath());
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            // An unknown class name is only logged, and the tap then does nothing.
                            return;
                        }
                        Intent intent = new Intent(mContext, clazz);
                        // The whole function list is serialized with fastjson into the "data"
                        // extra.
                        intent.putExtra("data", JSON.toJSONString(mList.get(getAdapterPosition()).getFunction()));
                        mContext.startActivity(intent);
                    } else {
                        String className = mList.get(getAdapterPosition()).getPath();
                        String title = mList.get(getAdapterPosition()).getTitle();
                        // A null or empty path leaves no class to load, so only the toast is
                        // shown.
                        if (className == null || "".equals(className)) {
                            Toast.makeText(mContext, "该功能暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                clazz = Class.forName(mList.get(getAdapterPosition()).getPath());
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                return;
                            }
                            Intent intent = new Intent(mContext, clazz);

                            // Titles are matched exactly; any title other than the three below
                            // resolves the class and builds the intent but starts nothing.
                            if ("资格认证".equals(title)) {
                                // The "rzlx" extra is added only when UserInfo.getYhqx() returns
                                // "1"; otherwise the screen opens without it.
                                if("1".equals(UserInfo.getYhqx())){
                                    intent.putExtra("rzlx", "dbry");
                                }
                                mContext.startActivity(intent);
                            } else if ("待遇认证".equals(title)) {    //待遇认证
                                intent.putExtra("rzlx", "zgrz");
                                mContext.startActivity(intent);
                            } else if ("待遇查询".equals(title)) {
                                // In this branch the resolved intent is never started; the map
                                // only carries "sbfw" into checkAuthState.
                                Map map = new HashMap();
                                map.put("rzlx", "sbfw");
                                checkAuthState(map);
                            }
                        }
                    }


                }
            });
        }
    }

    public CommunityServiceTypeAdapter(Context context, List<CommunityBean.SectionBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public CommunityServiceTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_community_type, parent, false);
        return new CommunityServiceTypeAdapter.ViewHolder(view);
    }

    //  这里绑定数据
    @Override
    public void onBindViewHolder(CommunityServiceTypeAdapter.ViewHolder holder, int position) {
        holder.tvText.setText(mList.get(position).getTitle());

        Glide.with(mContext).load(mList.get(position).getIcon()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * 进行资格认证
     *
     * @param account
     */
    public void checkAuthState(Map account) {
        // A non-null map must hold "rzlx", since toString() is called on its value; a null map
        // falls back to "sbfw". Both checks are used only to stop early, so a logged-in, certified
        // user sees nothing open from this method.
        String rzlx = "";
        if (account != null) {
            rzlx = account.get("rzlx").toString();
            if (!checkLogin()) {
                return;
            }
            if (!checkAuthState(rzlx)) {
                return;
            }
        } else {
            if (!checkLogin()) {
                return;
            }
            if (!checkAuthState("sbfw")) {
                return;
            }
        }
    }

    /**
     * Starts LoginActivity and returns false when UserInfo.hasLogin() is false, so callers stop
     * before any certification step.
     */
    private boolean checkLogin() {
        if (!UserInfo.hasLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Returns true only for an authenticated member. Otherwise flag "3" stops without opening
     * anything, as do flags "1" and "4" when rzlx is "sbfw"; all other cases open
     * CertificateActivity with rzlx as an extra. Example: "sbfw" with flag "4" opens nothing,
     * while "zgrz" with flag "4" opens CertificateActivity.
     */
    private boolean checkAuthState(String rzlx) {
        if (!UserInfo.isAuthMember()) {
            if ("3".equals(UserInfo.getAuthenticationflag())) {
                return false;
            }
            if ("sbfw".equals(rzlx)) {
                if ("1".equals(UserInfo.getAuthenticationflag()) || "4".equals(UserInfo.getAuthenticationflag())) {
                    return false;
                }
            }

            Intent intent = new Intent(mContext, CertificateActivity.class);
            intent.putExtra("rzlx", rzlx);
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }


}
