package cn.com.solvovex.unicornaged.ui.seekmedical.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.com.solvovex.unicornaged.R;

/**
 * The medicine categories of a pharmacy, the selected one highlighted.
 */
public class MedicalTypeAdapter extends RecyclerView.Adapter<MedicalTypeAdapter.ViewHolder> {
    private final Context context;
    private final List<String> types;
    private int selectPosition;
    private OnItemClickListener onItemClickListener;

    public MedicalTypeAdapter(Context context, List<String> types) {
        this.context = context;
        this.types = types;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        boolean selected = position == selectPosition;
        holder.name.setText(types.get(position));
        holder.name.setTextColor(selected ? ContextCompat.getColor(context, R.color.colorCyan) : ContextCompat.getColor(context, R.color.colorBlack3));
        holder.name.setBackgroundColor(selected ? Color.WHITE : ContextCompat.getColor(context, R.color.colorCommonbg));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
