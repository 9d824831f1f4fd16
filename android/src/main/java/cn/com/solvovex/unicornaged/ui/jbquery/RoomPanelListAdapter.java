/*
 * Feeds a PanelListLayout table with one row per JbQueryInfo record, handing the panel library a
 * ContentAdapter built from the same context, row layout and list. ContentAdapter inflates or
 * recycles a row and binds eight TextViews through a cached ViewHolder. It fills them from the
 * record at that position and turns the sixth cell gray when its getSfrz value is "未认证". Both
 * adapters keep a reference to the caller's list rather than a copy made here, so the row count
 * follows that list's current size.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;

import java.util.List;

import sysu.zyb.panellistlibrary.AbstractPanelListAdapter;
import sysu.zyb.panellistlibrary.PanelListLayout;

public class RoomPanelListAdapter extends AbstractPanelListAdapter {


    private Context context;
    private List<JbQueryInfo> roomList;
    private int resourceId;

    /**
     * The context, list and row layout id are kept only to build the ContentAdapter later in
     * getContentAdapter; the panel library itself receives the context, parent layout and
     * ListView.
     */
    public RoomPanelListAdapter(Context context, PanelListLayout parent, ListView mListView, List<JbQueryInfo> roomList, int resourceId) {
        super(context, parent, mListView);
        this.context = context;
        this.roomList = roomList;
        this.resourceId = resourceId;
    }

    //在这里返回 PanelList 中 ListView 的 Adapter
    @Override
    protected BaseAdapter getContentAdapter() {
        return new ContentAdapter(context, resourceId, roomList);
    }


    class RoomClickListener implements View.OnClickListener {

        /**
         * Row index captured when the row is bound; one listener instance is shared by all eight
         * cells of that row.
         */
        int position;

        public RoomClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

        }
    }

    private class ContentAdapter extends ArrayAdapter {

        private int itemResourceId;

        private List<JbQueryInfo> roomList;


        public ContentAdapter(Context context, int resourceId, List<JbQueryInfo> roomList) {
            // The ArrayAdapter's own item storage stays empty; getCount and getView are overridden
            // to read roomList instead, so counts and row contents come only from roomList.
            super(context, resourceId);
            itemResourceId = resourceId;
            this.roomList = roomList;
        }

        @Override
        public int getCount() {
            Log.d("ybz", "getCount: ");
            return roomList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A new listener is created on every bind, even for a recycled row, so the cells of a
            // reused view carry the current position rather than the one the view was first built
            // for.
            RoomClickListener roomClickListener = new RoomClickListener(position);
            // Only a fresh view is inflated and given a ViewHolder through its tag; a recycled
            // convertView already carries its holder from an earlier call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(itemResourceId, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_1.setOnClickListener(roomClickListener);
            viewHolder.tv_2.setOnClickListener(roomClickListener);
            viewHolder.tv_3.setOnClickListener(roomClickListener);
            viewHolder.tv_4.setOnClickListener(roomClickListener);
            viewHolder.tv_5.setOnClickListener(roomClickListener);
            viewHolder.tv_6.setOnClickListener(roomClickListener);
            viewHolder.tv_7.setOnClickListener(roomClickListener);
            viewHolder.tv_8.setOnClickListener(roomClickListener);

            viewHolder.tv_1.setText(roomList.get(position).getXm());
            viewHolder.tv_2.setText(roomList.get(position).getSfzhm());
            viewHolder.tv_3.setText(roomList.get(position).getPhone());
            viewHolder.tv_4.setText(roomList.get(position).getJtzz());
            viewHolder.tv_5.setText(roomList.get(position).getTxzt());
            // A recycled row may have had the gray background set earlier, so the else branch
            // restores the drawable saved when the holder was made; without it a record with
            // another status could still show gray.
            if ("未认证".equals(roomList.get(position).getSfrz())) {
                viewHolder.tv_6.setBackgroundResource(getBackgroundResource(1));
            } else {
                viewHolder.tv_6.setBackground(viewHolder.tv_6Background);
            }
            viewHolder.tv_6.setText(roomList.get(position).getSfrz());
            viewHolder.tv_7.setText(roomList.get(position).getRzsj());
            viewHolder.tv_8.setText(roomList.get(position).getRzyxq());

            return convertView;
        }

        private class ViewHolder {

            private TextView tv_1;
            private TextView tv_2;
            private TextView tv_3;
            private TextView tv_4;
            private TextView tv_5;
            private TextView tv_6;
            private TextView tv_7;
            private TextView tv_8;
            private Drawable tv_6Background;

            ViewHolder(View view) {
                tv_1 = view.findViewById(R.id.id_tv_01);
                tv_2 = view.findViewById(R.id.id_tv_02);
                tv_3 = view.findViewById(R.id.id_tv_03);
                tv_4 = view.findViewById(R.id.id_tv_04);
                tv_5 = view.findViewById(R.id.id_tv_05);
                tv_6 = view.findViewById(R.id.id_tv_06);
                // Saved right after tv_6 is found and before any bind changes it, so it holds the
                // layout's own background.
                tv_6Background = tv_6.getBackground();
                tv_7 = view.findViewById(R.id.id_tv_07);
                tv_8 = view.findViewById(R.id.id_tv_08);
            }

        }

        /**
         * Maps a state code to a drawable id: 1 gives the gray out-of-service background and any
         * other value returns -1; getView only ever passes 1.
         */
        int getBackgroundResource(int roomState) {
            //根据房间状态选择不同背景
            switch (roomState) {

                case 1:
                    return R.drawable.bg_room_gray_outofservice;
            }
            return -1;
        }


    }
}
