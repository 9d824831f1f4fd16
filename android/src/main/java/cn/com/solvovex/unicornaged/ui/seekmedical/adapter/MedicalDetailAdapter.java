package cn.com.solvovex.unicornaged.ui.seekmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The medicines of a pharmacy by category: per category its title over its medicines (a JSON array
 * text each, shown by MedicalRvAdapter). A tap on a medicine reports the category and the medicine's
 * place; the add button goes to the shop listener.
 */
public class MedicalDetailAdapter extends RecyclerView.Adapter<MedicalDetailAdapter.ViewHolder> {
    private final List<String> types;
    private final Context context;
    private final List<String> ypds;
    private OnItemClickListener onItemClickListener;
    private ShopOnClickListtener shopOnClickListtener;

    public MedicalDetailAdapter(List<String> types, Context context, List<String> ypds) {
        this.types = types;
        this.context = context;
        this.ypds = ypds;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setShopOnClickListtener(ShopOnClickListtener shopOnClickListtener) {
        this.shopOnClickListtener = shopOnClickListtener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        RecyclerView medicines = new RecyclerView(context);
        medicines.setLayoutManager(new LinearLayoutManager(context));
        medicines.setNestedScrollingEnabled(false);
        block.addView(title);
        block.addView(medicines);
        return new ViewHolder(block, title, medicines);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.title.setText(types.get(position));
        MedicalRvAdapter adapter = new MedicalRvAdapter(context, position < ypds.size() ? ypds.get(position) : "[]");
        adapter.setShopOnClickListtener(shopOnClickListtener);
        holder.medicines.setAdapter(adapter);
        holder.medicines.clearOnChildAttachStateChangeListeners();
        holder.medicines.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View child) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, holder.getAdapterPosition(),
                                    holder.medicines.getChildAdapterPosition(child));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView medicines;

        ViewHolder(View itemView, TextView title, RecyclerView medicines) {
            super(itemView);
            this.title = title;
            this.medicines = medicines;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, int ipos);
    }

    public interface ShopOnClickListtener {
        void add(View view, String id, int pos);
    }
}
