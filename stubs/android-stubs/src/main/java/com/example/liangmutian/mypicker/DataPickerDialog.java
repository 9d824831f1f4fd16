/*
 * Stand-in for the "mypicker" module's DataPickerDialog (com.example.liangmutian.mypicker, a local module of
 * the original build, not served): a dialog with one wheel (NumberPicker) over a list of strings, a cancel
 * button that shows the title text, and an OK button that hands the chosen item and its index to the listener.
 */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class DataPickerDialog extends Dialog {

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }

    private NumberPicker picker;
    private List<String> data;

    public DataPickerDialog(Context context) {
        super(context);
    }

    public String getSelectedItem() {
        return data.isEmpty() ? null : data.get(picker.getValue());
    }

    public static class Builder {

        private final Context context;
        private final List<String> data = new ArrayList<>();
        private int selection;
        private String title = "取消";
        private String unit;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> dataList) {
            data.clear();
            if (dataList != null) {
                data.addAll(dataList);
            }
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPickerDialog create() {
            final DataPickerDialog dialog = new DataPickerDialog(context);
            dialog.data = new ArrayList<>(data);
            dialog.picker = new NumberPicker(context);
            if (!data.isEmpty()) {
                String[] shown = new String[data.size()];
                for (int i = 0; i < shown.length; i++) {
                    shown[i] = unit == null ? data.get(i) : data.get(i) + unit;
                }
                dialog.picker.setMinValue(0);
                dialog.picker.setMaxValue(shown.length - 1);
                dialog.picker.setDisplayedValues(shown);
                dialog.picker.setValue(Math.max(0, Math.min(shown.length - 1, selection)));
            }
            Button cancel = new Button(context);
            cancel.setText(title);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            Button ok = new Button(context);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null && !dialog.data.isEmpty()) {
                        listener.onDataSelected(dialog.getSelectedItem(), dialog.picker.getValue());
                    }
                }
            });
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(cancel);
            buttons.addView(ok);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(buttons);
            root.addView(dialog.picker);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
