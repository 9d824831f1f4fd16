/*
 * Shows one row per entry of a JSON array string given to the constructor. Each row fills a name,
 * a price shown twice (the second struck through) and an image or placeholder, read by the keys
 * "ypmc", "jg" and "yptp". Tapping the add icon passes the row's "ypid" and position to the
 * listener given to setShopOnClickListtener. If the string does not parse, the array stays null,
 * the adapter reports no rows and binding does nothing. The data is parsed once, and no method
 * here replaces it.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.ImageUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class MedicalRvAdapter extends RecyclerView.Adapter<MedicalRvAdapter.MyViewHolder> {

    Context mContext;
    private MedicalDetailAdapter.ShopOnClickListtener mShopOnClickListtener;
    /**
     * Raw string kept from the constructor; rows come from the parsed jsonArray, not from this.
     */
    String mYpds ="";
    /**
     * Overwritten on every bind, so it holds the id of whichever row was bound most recently, not
     * of any particular row.
     */
    String ypid="";
    /**
     * Stays null when the constructor's parse fails, which makes getItemCount return 0. For
     * example, "[]" parses to an empty array and also gives 0 rows.
     */
    JSONArray jsonArray;

    public MedicalRvAdapter(Context context,String ypds) {
        mYpds = ypds;
        mContext = context;
        try {
            jsonArray = new JSONArray(mYpds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still gives the view its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_grid_view,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if (jsonArray != null) {
            try {
                // getString throws JSONException when a key is missing. The catch below then skips
                // the remaining steps for this row, so a recycled holder keeps what it showed
                // before.
                ypid = jsonArray.getJSONObject(position).getString("ypid");
                holder.txt_name.setText(jsonArray.getJSONObject(position).getString("ypmc"));
                holder.jg.setText(jsonArray.getJSONObject(position).getString("jg"));

                //设置中划线
                holder.dzjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The same "jg" value goes into both jg and dzjg.
                holder.dzjg.setText(jsonArray.getJSONObject(position).getString("jg"));
                // An empty "jg" shows tv_zwjg and hides ll_jgxs; any other value does the reverse.
                // Both branches set both views, so a recycled holder never keeps the previous
                // row's state.
                if("".equals(jsonArray.getJSONObject(position).getString("jg")) || jsonArray.getJSONObject(position).getString("jg") ==null){
                    holder.tv_zwjg.setVisibility(View.VISIBLE);
                    holder.ll_jgxs.setVisibility(View.GONE);
                }else{
                    holder.tv_zwjg.setVisibility(View.GONE);
                    holder.ll_jgxs.setVisibility(View.VISIBLE);
                }
                // A non-empty "yptp" is loaded into iv_grid through ImageUtil; an empty one shows
                // the iv_grid_gone placeholder instead.
                if(!"".equals(jsonArray.getJSONObject(position).getString("yptp"))){
                    holder.iv_grid.setVisibility(View.VISIBLE);
                    holder.iv_grid_gone.setVisibility(View.GONE);
                    ImageUtil.imageLoad(mContext, jsonArray.getJSONObject(position).getString("yptp"),holder.iv_grid);
                }else{
                    holder.iv_grid.setVisibility(View.GONE);
                    holder.iv_grid_gone.setVisibility(View.VISIBLE);
                }

                // setOnClickListener replaces the listener set in the holder's constructor. This
                // one captures the bound position and reads "ypid" again only when clicked. A
                // failed lookup sends "" as the id, and nothing happens while no listener is set.
                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mShopOnClickListtener != null) {
                            String ypid ="";
                            try {
                                ypid = jsonArray.getJSONObject(position).getString("ypid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mShopOnClickListtener.add(view, ypid,position);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    /**
     * An inner, non-static class, so its click handler reads the adapter's jsonArray and listener
     * at click time.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_name,jg,dzjg,tv_zwjg;
        private LinearLayout ll_jgxs;
        private ImageView iv_grid,iv_grid_gone,iv_add;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.tv_text);
            jg = itemView.findViewById(R.id.jg);
            dzjg = itemView.findViewById(R.id.dzjg);
            tv_zwjg = itemView.findViewById(R.id.tv_zwjg);
            iv_grid = itemView.findViewById(R.id.iv_grid);
            iv_grid_gone = itemView.findViewById(R.id.iv_grid_gone);
            iv_add = itemView.findViewById(R.id.iv_add);
            ll_jgxs = itemView.findViewById(R.id.ll_jgxs);

            // This handler is in effect only until the first bind replaces it. It resolves the row
            // with getAdapterPosition at click time rather than a captured index.
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShopOnClickListtener !=null){
                        String ypid ="";
                        try {
                            ypid = jsonArray.getJSONObject(getAdapterPosition()).getString("ypid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mShopOnClickListtener.add(view, ypid,getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * Read at click time, so it can be set before or after binding. Passing null turns the add
     * callbacks off, because both handlers check for null.
     */
    public void setShopOnClickListtener(MedicalDetailAdapter.ShopOnClickListtener listtener){
        mShopOnClickListtener =  listtener;
    }


    /**
     * Same add(view, String, int) shape as the listener type the setter takes; the click handlers
     * here call that other type.
     */
    public interface ShopOnClickListtener{
        public void add(View view, String position, int i);
    }

}
