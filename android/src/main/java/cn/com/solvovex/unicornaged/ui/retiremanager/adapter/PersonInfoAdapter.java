/*
 * Shows labels and values from two parallel string lists, one row per label, inflating
 * item_list_person_one for each row. The row count comes from the keys list, and each position
 * reads the same index from the values list, so the values list must be at least as long. An empty
 * value is shown as placeholder text instead of a blank cell.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.PersonInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoAdapter extends RecyclerView.Adapter<PersonInfoAdapter.ViewHolder> {
    Context mContext;
    LayoutInflater inflater;
    List<String> mListPersonKey = new ArrayList<>();
    List<String> mListPersonValue;
    PersonInfoBean mPersonInfoBean;
    private OnItemClickListener onItemClickListener;

    public PersonInfoAdapter(Context context,List<String> listKeys,List<String> listValues) {
        this.mContext = context;
        this.mListPersonKey = listKeys;
        this.mListPersonValue = listValues;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PersonInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_person_one,parent,false);
        return new PersonInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonInfoAdapter.ViewHolder holder, int position) {
        holder.tvKey.setText(mListPersonKey.get(position));
        // The "".equals check does not throw on null. A null value falls to the else branch, where
        // setText(null) shows empty text.
        if("".equals(mListPersonValue.get(position))){
            holder.tvValue.setText("暂未录入");
        }else{
            holder.tvValue.setText(mListPersonValue.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // For example, with keys ["Name","Age"] and values ["x"], binding position 1 throws
        // IndexOutOfBoundsException from values.get(1).
        return mListPersonKey.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvKey;
        private TextView tvValue;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding a row only sets their text.
            tvKey = itemView.findViewById(R.id.tv_person_key);
            tvValue = itemView.findViewById(R.id.tv_person_value);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
