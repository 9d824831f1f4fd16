/*
 * Stand-in for the "mypicker" module's DatePickerDialog (com.example.liangmutian.mypicker, a patched local
 * module of the original build, not served): a dialog with year, month and day wheels (NumberPickers) and
 * OK/cancel buttons. The selections are wheel indexes (year index = year - 1, month index = month - 1, day
 * index = day - 1); the listener gets [year, month, day]. setType("1") shows the year only, setType("2") year
 * and month, any other type the whole date.
 */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public DatePickerDialog(Context context) {
        super(context);
    }

    public int[] getSelectedDate() {
        return new int[]{yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()};
    }

    public static class Builder {

        private final Context context;
        private OnDateSelectedListener listener;
        private String type = "";
        private int selectYear = -1;
        private int selectMonth = -1;
        private int selectDay = -1;
        private int minYear = 1900;
        private int maxYear = 2050;
        private int maxMonth = 12;
        private int maxDay = 31;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int year) {
            this.selectYear = year;
            return this;
        }

        public Builder setSelectMonth(int month) {
            this.selectMonth = month;
            return this;
        }

        public Builder setSelectDay(int day) {
            this.selectDay = day;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        private static NumberPicker picker(Context context, int min, int max, int value) {
            NumberPicker p = new NumberPicker(context);
            p.setMinValue(min);
            p.setMaxValue(Math.max(min, max));
            p.setValue(Math.max(min, Math.min(Math.max(min, max), value)));
            p.setWrapSelectorWheel(false);
            return p;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            Calendar now = Calendar.getInstance();
            int year = selectYear >= 0 ? selectYear + 1 : now.get(Calendar.YEAR);
            int month = selectMonth >= 0 ? selectMonth + 1 : now.get(Calendar.MONTH) + 1;
            int day = selectDay >= 0 ? selectDay + 1 : now.get(Calendar.DAY_OF_MONTH);
            dialog.yearPicker = picker(context, minYear, maxYear, year);
            dialog.monthPicker = picker(context, 1, 12, month);
            dialog.dayPicker = picker(context, 1, 31, day);
            if ("1".equals(type)) {
                dialog.monthPicker.setVisibility(View.GONE);
                dialog.dayPicker.setVisibility(View.GONE);
            } else if ("2".equals(type)) {
                dialog.dayPicker.setVisibility(View.GONE);
            }
            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            wheels.setGravity(Gravity.CENTER);
            wheels.addView(dialog.yearPicker);
            wheels.addView(dialog.monthPicker);
            wheels.addView(dialog.dayPicker);

            Button cancel = new Button(context);
            cancel.setText("取消");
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
                    if (listener != null) {
                        listener.onDateSelected(dialog.getSelectedDate());
                    }
                }
            });
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.addView(cancel);
            buttons.addView(ok);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(buttons);
            root.addView(wheels);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
