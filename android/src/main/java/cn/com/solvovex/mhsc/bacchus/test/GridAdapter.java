/*
 * RecyclerView adapter that shows each string of a list as one grid cell and reports taps by the
 * cell's text. Each bound item view stores its string as a tag, and the click handler reads that
 * tag and passes it to an optional listener.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridHoler> {
    /**
     * Held by reference and may be null, in which case the grid shows no items.
     */
    private List<String> gridVaules;
    private OnGridItemClickListener onGridItemClickListener;

    public GridAdapter(List<String> gridVaules) {
        this.gridVaules = gridVaules;
    }

    public void setOnGridItemClickListener(OnGridItemClickListener onGridItemClickListener) {
        this.onGridItemClickListener = onGridItemClickListener;
    }

    @NonNull
    @Override
    public GridHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        GridHoler gridHoler = new GridHoler(v);
        return gridHoler;
    }

    @Override
    public void onBindViewHolder(@NonNull GridHoler holder, int position) {
        holder.tvItemGrid.setText(gridVaules.get(position));
        // The tag lets the click handler get the item from the view itself, so a click reports the
        // text bound most recently, even on a recycled view.
        holder.itemView.setTag(gridVaules.get(position));

        // Each bind replaces the previous listener; with no listener set, clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = (String) v.getTag();
                if (onGridItemClickListener != null) {
                    onGridItemClickListener.onGridItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gridVaules != null ? gridVaules.size() : 0;
    }

    class GridHoler extends RecyclerView.ViewHolder {
        TextView tvItemGrid;

        public GridHoler(@NonNull View itemView) {
            super(itemView);
            tvItemGrid = itemView.findViewById(R.id.tv_item_grid);
        }
    }

    public interface OnGridItemClickListener {
        void onGridItemClick(String name);
    }
}
