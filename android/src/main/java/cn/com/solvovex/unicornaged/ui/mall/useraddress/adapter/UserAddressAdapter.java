/*
 * Shows a list of user addresses in a RecyclerView, one item_address row per entry. Binding fills
 * in the recipient name, the joined address parts, a partly masked phone number and a default
 * marker. It also replaces null fields in the shared list entries with empty strings. The edit
 * icon opens AddNewAddress with the whole list and the row position, and a tap on the row goes to
 * the listener set through setOnItemClickListener. The list is stored by reference as passed in,
 * not copied.
 */
package cn.com.solvovex.unicornaged.ui.mall.useraddress.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.UserAddressbean;
import cn.com.solvovex.unicornaged.ui.mall.useraddress.AddNewAddress;

import java.io.Serializable;
import java.util.List;

public class UserAddressAdapter extends RecyclerView.Adapter<UserAddressAdapter.ViewHolder> {
    private Context mcontext;
    List<UserAddressbean.DataBean> mlist;
    /**
     * Stays null until setOnItemClickListener runs; row taps do nothing until then.
     */
    private OnItemClickListener onItemClickListener = null;

    public UserAddressAdapter(Context context, List<UserAddressbean.DataBean> list) {
        mcontext = context;
        mlist = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_address, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            if (mlist.get(position).getSjrxm() != null) {
                holder.addressname.setText(mlist.get(position).getSjrxm());
            }
            // Null address parts, phone and default flag are written back into the list entry as
            // empty strings. This keeps "null" out of the joined address and gives the phone
            // builder a non-null string, and the list handed to AddNewAddress carries these
            // changes too.
            if (mlist.get(position).getProvincename() == null) {
                mlist.get(position).setProvincename("");
            }
            if (mlist.get(position).getCityname() == null) {
                mlist.get(position).setCityname("");
            }
            if (mlist.get(position).getDistrictname() == null) {
                mlist.get(position).setDistrictname("");
            }
            if (mlist.get(position).getSjrdh() == null) {
                mlist.get(position).setSjrdh("");
            }
            if (mlist.get(position).getDetailaddress() == null) {
                mlist.get(position).setDetailaddress("");
            }
            if (mlist.get(position).getDefaultAddress() == null) {
                mlist.get(position).setDefaultAddress("");
            }
            // Only a flag of "0" shows the marker; any other value, including the empty string set
            // above, hides it.
            if (mlist.get(position).getDefaultAddress() != null && mlist.get(position).getDefaultAddress().equals("0")) {
                holder.isdefault.setVisibility(View.VISIBLE);
            } else {
                holder.isdefault.setVisibility(View.GONE);
            }

            // Parts are joined with no separators, e.g. province A, city B, district C and detail
            // D show as ABCD.
            holder.address.setText(mlist.get(position).getProvincename() + mlist.get(position).getCityname() + mlist.get(position).getDistrictname() + mlist.get(position).getDetailaddress());

            String s = mlist.get(position).getSjrdh();
            StringBuilder builder = new StringBuilder(s);
            // Mask the middle digits of the phone number
            if (builder.length() >= 3) {
                builder.replace(3, 7, "****");
            }
            holder.phonenumber.setText(builder);
            holder.iconEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(mcontext, AddNewAddress.class);
                    intent1.putExtra("flag", "put");
                    // The listener captures the position as it was at bind time, and the edit
                    // screen receives it along with the whole list under "Userbean".
                    intent1.putExtra("position", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Userbean", (Serializable) mlist);
                    intent1.putExtras(bundle);
                    mcontext.startActivity(intent1);
                }
            });
            holder.itemView.setTag(position);
            //将创建的View注册点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding never runs against it.
        if (mlist != null) {
            return mlist.size();
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvEdit;
        private TextView addressname, phonenumber, address, isdefault;
        private ImageView iconEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            addressname = (TextView) itemView.findViewById(R.id.addressname);
            phonenumber = (TextView) itemView.findViewById(R.id.phonenumber);
            address = (TextView) itemView.findViewById(R.id.address);
            iconEdit = (ImageView) itemView.findViewById(R.id.icon_edit);
            isdefault = (TextView) itemView.findViewById(R.id.tv_Isdefault);
        }

    }

    /**
     * Receives the tapped row view and that row's position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
