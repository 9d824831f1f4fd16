/*
 * Builds a vertical table in which position 0 is the column-title row and each later position is
 * one data row from mList. Every row hosts a horizontal NotScrollRecyclerView that is driven by a
 * fresh RightContentAdapter, which gets that row's cells plus listTitle so it can pick each cell's
 * width. Taps and long presses inside a row reach this adapter's listeners as that row's index
 * minus one, which matches the row's index in mList. itemList is the list actually bound.
 * updateData and OpemFoldItemsData rebuild it with the title row first and then redraw every row.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.NotScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RightAdapter extends RecyclerView.Adapter<RightAdapter.ViewHolder> {

    private Context context;
    List<String> contentList = new ArrayList<>();
    List<List<String>> mList = new ArrayList<>();
    List<String> listTitle = new ArrayList<>();
    // first row is the title row, followed by the data rows
    List<List<String>> itemList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;



    /**
     * The title row goes in first, then each row of mList in order, so itemList ends up with
     * mList.size() + 1 entries. The rows are the caller's list objects, added by reference.
     */
    public RightAdapter(Context context, List<List<String>> mList, List<String> listTitle) {
        this.context = context;
        this.mList = mList;
        this.listTitle = listTitle;
        itemList.add(listTitle);

        for (int i=0;i<this.mList.size();i++){
            itemList.add(this.mList.get(i));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_right_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new cell adapter and layout manager are attached on every bind. A recycled holder
        // therefore drops the row it showed before and takes this position's cells and listeners.
        RightContentAdapter adapter = new RightContentAdapter(context, itemList.get(position),listTitle);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rightContent.setLayoutManager(manager);
        holder.rightContent.setAdapter(adapter);
        // positions are shifted by one because of the title row
        adapter.setOnClickListener(new RightContentAdapter.OnClickListener() {
            @Override
            public void onClick() {
                // Example: the first data row sits at position 1 and reports 0. A tap on the title
                // row at position 0 reports -1.
                onItemClickListener.onClick(position-1);
            }
        });
        adapter.setOnLongClickListener(new RightContentAdapter.OnLongClickListener() {
            @Override
            public void onLongClick() {
                onItemLongClickListener.onLongClick(position-1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // getItemCount reads mList, while binding reads itemList. Rows should therefore change
        // only through updateData or OpemFoldItemsData, which rebuild itemList to match. Example:
        // three data rows give four positions, 0 for the titles and 1 to 3 for the rows.
        return mList.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private NotScrollRecyclerView rightContent;


        public ViewHolder(View itemView) {
            super(itemView);
            rightContent = (NotScrollRecyclerView) itemView.findViewById(R.id.right_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position);
    }


    /**
     * Replaces both the titles and the rows, rebuilds itemList with the new title row first and
     * redraws the whole table.
     */
    public void updateData(List<List<String>> mList,List<String> listTitle) {
        this.listTitle = listTitle;
        this.mList = mList;
        itemList.clear();
        itemList.add(listTitle);

        for (int i=0;i<this.mList.size();i++){
            itemList.add(this.mList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the current title row and replaces only the data rows before redrawing everything.
     */
    public void OpemFoldItemsData(List<List<String>> mList) {
        this.mList = mList;
        itemList.clear();
        itemList.add(listTitle);

        for (int i=0;i<this.mList.size();i++){
            itemList.add(this.mList.get(i));
        }
        notifyDataSetChanged();
    }


}
