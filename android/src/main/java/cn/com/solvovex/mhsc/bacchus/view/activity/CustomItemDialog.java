/*
 * A dialog showing an optional title over a list of choices, built through the nested Builder.
 * Callers set a title and an item array with its listener. create() then inflates the layout in
 * the MyDialog theme, hides the title or the list when either is empty, and connects row taps.
 * DialogItemAdapter renders one row per item, with a divider above every row but the first, and
 * lists longer than five items cap the window height at 40% of the screen.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;

public class CustomItemDialog extends Dialog {

    public CustomItemDialog(Context context) {
        super(context);
    }

    public CustomItemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the title, items and listener; each call to create() builds a new dialog from them.
     */
    public static class Builder {
        private Activity context;
        private String title;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemClickListener;

        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            // getText returns a CharSequence, and the cast requires the resource to be plain text
            // without styling.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置item条目及其监听
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        public CustomItemDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomItemDialog dialog = new CustomItemDialog(context, R.style.MyDialog);
            View layout = inflater.inflate(R.layout.activity_item_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView txtMsg = (TextView) layout.findViewById(R.id.title);
            if (TextUtils.isEmpty(title)){
                txtMsg.setVisibility(View.GONE);
            }else {
                txtMsg.setText(title);
                txtMsg.setVisibility(View.VISIBLE);
            }
            ListView mListView = (ListView) layout.findViewById(R.id.mListView);

            // A null or empty array hides the list, and no tap listener is attached.
            if (items == null || items.length <= 0){
                mListView.setVisibility(View.GONE);
            }else {
                createItemView(context, mListView, items);
                // Without a listener the rows still show, but tapping one neither reports it nor
                // closes the dialog.
                if (itemClickListener != null) {
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The listener receives the dialog and the tapped position, and the
                            // dialog is dismissed only after the listener returns.
                            itemClickListener.onClick(dialog, position);
                            dialog.dismiss();
                        }
                    });
                }
            }


            dialog.setContentView(layout);
            //条目超过5个时重新设置尺寸(不超过5个不进行尺寸调整)
            if (items != null && items.length > 5){
                Display display = context.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.height = (int) (display.getHeight() * 0.4); //高度设置为屏幕的0.4
                dialog.getWindow().setAttributes(p);     //设置生效
            }
            return dialog;
        }

        private void createItemView(Context context, ListView mListView, CharSequence[] items) {
            DialogItemAdapter mAdapter = new DialogItemAdapter(context, items);
            mListView.setAdapter(mAdapter);
        }

        public class DialogItemAdapter extends BaseAdapter {
            private Context context;
            private CharSequence[] item;

            public DialogItemAdapter(Context context, CharSequence[] item) {
                this.context = context;
                this.item = item;
            }

            @Override
            public int getCount() {
                // A null array counts as zero rows.
                return item == null ? 0 : item.length;
            }

            @Override
            public Object getItem(int position) {
                return item == null ? null : item[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A new row inflates item_dialog and keeps its views in a ViewHolder tag; a
                // recycled row reuses them, so findViewById runs once per row view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog, null);
                    holder = new ViewHolder();
                    holder.txtMsg = (TextView) convertView.findViewById(R.id.item);
                    holder.devideLine = convertView.findViewById(R.id.devide_line);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Items are cast to String, so the array must hold Strings; other CharSequence
                // types throw ClassCastException.
                String item = (String) getItem(position);
                // The divider is set on every bind because recycled rows keep their previous
                // visibility.
                if (position == 0){
                    holder.devideLine.setVisibility(View.GONE);
                }else {
                    holder.devideLine.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(item)) {
                    holder.txtMsg.setText(item);
                }
                return convertView;
            }


            private class ViewHolder {
                View devideLine;
                TextView txtMsg;

            }

        }
    }
}
