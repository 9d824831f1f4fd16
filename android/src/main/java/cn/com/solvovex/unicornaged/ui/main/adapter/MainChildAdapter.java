/*
 * Feeds a RecyclerView in which every row inflates the same item_childpage layout holding three
 * cards, and the flag given at construction decides which card is shown and which list drives the
 * rows. With flag 1, rows come from the family member list and show alternating backgrounds plus a
 * text summary of name, phone, heart rate, blood pressure, steps and last update time. With flag
 * 2, rows come from the option list and show only a title. Each constructor fills one list, so the
 * other stays at its empty initial value.
 */
package cn.com.solvovex.unicornaged.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.home.bean.FamilyNumberbean;
import cn.com.solvovex.unicornaged.ui.main.home.bean.Homestylebean;

import java.util.ArrayList;
import java.util.List;

public class MainChildAdapter extends RecyclerView.Adapter<MainChildAdapter.ViewHolder> {

    /**
     * Codes compared against flag to pick the card; rows are counted from listbean only when flag
     * equals the value 1.
     */
    private static int FAMILY_NUMBER = 1;
    private static int OPTION = 2;
    private static int PREFER_SERVICE = 3;

    private int flag;
    private Context context;
    /**
     * Starts empty so that getItemCount and binding never see null for whichever list the chosen
     * constructor does not set.
     */
    private List<FamilyNumberbean.VdsBean> listbean = new ArrayList<>();
    private List<Homestylebean.Optionbean> optionbeans = new ArrayList<Homestylebean.Optionbean>();

    public MainChildAdapter(int flag, Context context, List<Homestylebean.Optionbean> optionbeans) {
        this.flag = flag;//代表哪个item类
        this.context = context;
        this.optionbeans = optionbeans;
    }public MainChildAdapter(int flag, List<FamilyNumberbean.VdsBean> listbean, Context context) {
        this.flag = flag;//代表哪个item类
        this.listbean=listbean;
        this.context = context;
    }


    @Override
    public MainChildAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false leaves attaching the row to the RecyclerView, which it does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_childpage, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainChildAdapter.ViewHolder viewHolder, final int i) {

        if (flag == FAMILY_NUMBER) {//家庭开关
            viewHolder.cvFamilynumber.setVisibility(View.VISIBLE);
            // Backgrounds alternate by position: 0 and 2 get the man image, 1 and 3 get the woman
            // image.
            if (i % 2 == 0){
                viewHolder.llFamilynumber.setBackgroundResource(R.mipmap.icon_mainchild_man);
            }else {
                viewHolder.llFamilynumber.setBackgroundResource(R.mipmap.icon_mainchild_woman);
            }
            // With exactly one family entry, the text is hidden and only the card background
            // shows; two or more entries get a summary in every row.
            if (listbean.size()==1){
                viewHolder.tvFamilynumber.setVisibility(View.GONE);
            }else {
                StringBuilder builder=new StringBuilder();
                // Name and phone come first, followed by a blank line before the health values.
                builder.append(listbean.get(i).getXm()+" "+listbean.get(i).getPhone()+"\n \n");
                // An empty heart rate string counts as missing, the same as null.
                if (listbean.get(i).getHeartrate()!=null && !"".equals(listbean.get(i).getHeartrate())){
                    builder.append("心率 "+listbean.get(i).getHeartrate());
                }else {
                    builder.append("心率: 暂无 ");
                }
                // Presence is judged by the high value alone, and the range prints low first, so
                // low 80 and high 120 show "80~120".
                if (listbean.get(i).getHighpressure()!=null && !"".equals(listbean.get(i).getHighpressure())){
                    builder.append("血压: "+listbean.get(i).getLowpressure()+"~"
                            +listbean.get(i).getHighpressure()+" ");
                }else {
                    builder.append("血压: 暂无 ");
                }
                // Steps are only checked for null, and just this branch ends the line with blank
                // lines before the update time.
                if (listbean.get(i).getSteps()!=null){
                    builder.append("健走: "+listbean.get(i).getSteps()+"\n\n");
                }else {
                    builder.append("健走: 暂无 ");
                }

                // A null updatetime or one shorter than 12 characters falls back to "暂无". Characters 8–9
                // and 10–11 become HH:MM, so a value ending in "0930" shows "09:30".
                String updatetime = listbean.get(i).getUpdatetime();
                if (updatetime != null && updatetime.length() >= 12){
                    builder.append("最近更新: "+updatetime.substring(8,10)+":"+updatetime.substring(10,12));
                }else {
                    builder.append("最近更新: 暂无");
                }

                // The builder is passed directly because setText accepts any CharSequence.
                viewHolder.tvFamilynumber.setText(builder);
            }
        } else if (flag == OPTION) {//长辈说
            // This branch also hides the family and preferred-service cards, so only the option
            // card shows in the shared layout.
            viewHolder.cvChildoption.setVisibility(View.VISIBLE);
            viewHolder.cvFamilynumber.setVisibility(View.GONE);
            viewHolder.cvPreferredservice.setVisibility(View.GONE);
            viewHolder.tvChildoption.setText(optionbeans.get(i).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // Any flag other than 1, including the third code, counts the option list.
        if (flag == 1) {
            return listbean.size();
        } else {
            return optionbeans.size();
        }
    }

    /**
     * Looks up all three cards and their child views once per inflated row, so binding only sets
     * visibility, background and text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cvFamilynumber;
        private LinearLayout llFamilynumber;
        private TextView tvFamilynumber;
        private CardView cvChildoption;
        private ImageView ivChildoption;
        private TextView tvChildoption;
        private CardView cvPreferredservice;
        private ImageView ivPreferredservice;
        private TextView tvPreferredservice;

        public ViewHolder(View view) {
            super(view);


            cvFamilynumber = (CardView) view.findViewById(R.id.cv_familynumber);
            llFamilynumber = (LinearLayout) view.findViewById(R.id.ll_familynumber);
            tvFamilynumber = (TextView) view.findViewById(R.id.tv_familynumber);

            cvChildoption = (CardView) view.findViewById(R.id.cv_childoption);
            ivChildoption = (ImageView) view.findViewById(R.id.iv_childoption);
            tvChildoption = (TextView) view.findViewById(R.id.tv_childoption);

            cvPreferredservice = (CardView) view.findViewById(R.id.cv_preferredservice);
            ivPreferredservice = (ImageView) view.findViewById(R.id.iv_preferredservice);
            tvPreferredservice = (TextView) view.findViewById(R.id.tv_preferredservice);
        }
    }
}
