/*
 * Adapter that feeds a RecyclerView with article rows from a list the caller owns, which is held
 * by reference, not copied. onCreateViewHolder inflates one row layout and ViewHolder caches its
 * title and image views. onBindViewHolder fills those views from the article at the given position
 * and attaches a click listener. getItemCount limits how many positions the RecyclerView asks to
 * bind.
 */
package cn.com.solvovex.unicornaged.ui.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.ui.main.home.bean.AppModuleBean;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows at most four articles. Tapping one opens its content URL in WebActivity with type
 * "article".
 */
public class HomeArticlesAdapter extends RecyclerView.Adapter<HomeArticlesAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null.
     * getItemCount returns 0 in that case, so no row is bound.
     */
    private ArrayList<AppModuleBean.ArticleBean> articlesList = new ArrayList<>();

    public HomeArticlesAdapter(Context mContext, ArrayList<AppModuleBean.ArticleBean> articlesList) {
        this.mContext = mContext;
        this.articlesList = articlesList;
    }

    @Override
    public HomeArticlesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params to the row, while
        // the RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_articles, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty title or thumbnail clears that view. Because holders are reused, it must not
        // keep what an earlier item showed.
        if (!TextUtils.isEmpty(articlesList.get(position).getArticletitle())) {
            holder.tvArticlesTitle.setText(articlesList.get(position).getArticletitle());
        } else {
            holder.tvArticlesTitle.setText("");
        }
        if (!TextUtils.isEmpty(articlesList.get(position).getThumbnail_url())) {
            // Thumbnails load asynchronously with the shared loader options from LitchiApp.
            ImageLoader.getInstance().displayImage(articlesList.get(position).getThumbnail_url(), holder.ivArticles, LitchiApp.getLoaderOptions());
        } else {
            // Cancelling first stops a still-running load for an earlier item from filling the
            // image after it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivArticles);
            holder.ivArticles.setImageDrawable(null);
        }
        // The listener reads the list only on click, at the position captured when the row was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", articlesList.get(position).getContent_url());
                intent.putExtra("title", articlesList.get(position).getArticletitle());
                intent.putExtra("type", "article");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0, otherwise the smaller of size and 4; e.g. 7 articles show 4 and 2
        // articles show 2.
        if (articlesList == null) {
            return 0;
        } else if (articlesList.size() <= 4) {
            return articlesList.size();
        } else {
            return 4;
        }
    }

    /**
     * Looks up the two child views once per inflated row, so rebinding a reused row skips
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvArticlesTitle;
        private ImageView ivArticles;

        public ViewHolder(View itemView) {
            super(itemView);
            tvArticlesTitle = itemView.findViewById(R.id.tv_articles_title);
            ivArticles = itemView.findViewById(R.id.iv_articles);
        }
    }
}
