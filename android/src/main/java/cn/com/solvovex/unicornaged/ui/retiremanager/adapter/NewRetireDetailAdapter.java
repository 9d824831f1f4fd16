/*
 * Binds the labelled rows of one retiree record form to a RecyclerView, where mList gives each
 * row's label, form code and placeholder and the string list data holds its current value at the
 * same index. A row either edits inline in an EditText, or shows read-only text with an arrow that
 * opens a dictionary picker, a year-month date picker or a province/city/district picker. Each
 * accepted edit writes the new value into data, marks the row changed and posts a "changeSave"
 * YpEvent on the default EventBus so listeners learn of unsaved changes. At bind time, the user's
 * permission, the audit state and, for payment history, a check of the start value against
 * DataHolder's Zhny decide whether rows react to taps.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.CityInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.DistrictInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.ProvinceInfoBean;
import cn.com.solvovex.unicornaged.ui.myview.MyCityPicker;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.TgxtConfigBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.YpEvent;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.utils.StringUtils;

import com.example.liangmutian.mypicker.DataPickerDialog;
import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positions index mList and data alike, so data must have an entry for every row of mList or
 * binding throws.
 */
public class NewRetireDetailAdapter extends RecyclerView.Adapter<NewRetireDetailAdapter.ViewHolder> {


    Context mContext;
    //列表显示信息
    List<TgxtConfigBean.PersonBean> mList;
    //    数据保存信息
    List<QueryContentOut.ContentBean> mItemList;
    //    地区联动的选择bean
    List<ProvinceInfoBean> getAddressRequestOut;
    //    key对应的数值
    List<String> data;
    private Dialog dateDialog;
    private Dialog chooseDialog;
    private String mTitle;

    private CityInfoBean selectCity;
    private DistrictInfoBean selectDistrict;
    private ProvinceInfoBean selectProvince;
    /**
     * Reusable buffer of dictionary option texts, cleared before each fill, then handed to the
     * choose dialog.
     */
    List<String> lis = new ArrayList<>();
    private String mShzt;
    //是否改变数据的标志
    boolean isChange = false;

    /**
     * Keeps the caller's list references, so values and change flags written here are visible to
     * whoever built the lists.
     */
    public NewRetireDetailAdapter(Context mContext, List<TgxtConfigBean.PersonBean> mList, List<QueryContentOut.ContentBean> mItemList, List<ProvinceInfoBean> getAddressRequestOut, List<String> data, String title, String shzt) {
        this.mContext = mContext;
        this.mList = mList;
        this.mItemList = mItemList;
        this.getAddressRequestOut = getAddressRequestOut;
        this.data = data;
        this.mTitle = title;
        this.mShzt = shzt;
        // On the "个人履历" screen with DataHolder's Ltxlb equal to "25", row index 5 is marked
        // "special" so its left marker text shows; mList must then hold at least six rows.
        if ("个人履历".equals(mTitle) && "25".equals(DataHolder.getInstance().getLtxlb())) {
            mList.get(5).setType("special");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_new_retire_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //设置数字输入键盘
        if ("缴费历史".equals(mTitle)) {
            // On "缴费历史" only, the two amount rows get the phone keypad, which offers digits and
            // '.'; other rows get back the default type captured in ViewHolder, since recycled
            // holders would otherwise keep a previous row's keypad.
            if ("缴费基数".equals(mList.get(position).getKey()) || "个人缴费额".equals(mList.get(position).getKey())) {
                holder.editContent.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                holder.editContent.setInputType(holder.defaultInputType);
            }
        }
        //隐藏no列
        if ("No.".equals(mList.get(position).getKey())) {
            // Both branches are set every bind because a recycled holder may carry the state of
            // another row.
            holder.llRoot.setVisibility(View.GONE);
        } else {
            holder.llRoot.setVisibility(View.VISIBLE);
        }

        if ("special".equals(mList.get(position).getType())) {
            holder.tvLeftText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so labels line up whether or
            // not the marker shows.
            holder.tvLeftText.setVisibility(View.INVISIBLE);
        }

        holder.tvTextContent.setText(mList.get(position).getKey());
        // Form codes "0" and "5" edit inline, and the two ID rows edit inline whatever their form
        // code; all other rows show read-only text plus an arrow.
        if ("0".equals(mList.get(position).getForm()) || "5".equals(mList.get(position).getForm()) || "个人编号".equals(mList.get(position).getKey()) || "社会保障号码".equals(mList.get(position).getKey())) {
            holder.llEt.setVisibility(View.VISIBLE);
            holder.tvRightText.setVisibility(View.GONE);
            holder.ivRightIcon.setVisibility(View.INVISIBLE);

            // The watcher below reads the row index from this tag when text changes, not from the
            // position captured at bind time.
            holder.editContent.setTag(position);//绑定当前位置
            // Trimmed value from data; a null entry there would throw here.
            holder.editContent.setText(data.get(position).trim());
            holder.editContent.setHint(mList.get(position).getPlaceholder());
            holder.editContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // For the two amount rows the text is cleaned in steps, each setText
                    // re-entering this watcher: text rejected by StringUtils.isPayNumS is cleared;
                    // a second '.' is dropped by cutting the last character ("1.2." becomes
                    // "1.2"); more than two decimals are cut; a lone "." becomes "0."; a leading
                    // zero not followed by '.' collapses to "0" ("05" becomes "0").
                    int pos = (int) holder.editContent.getTag();
                    //设置缴费基数
                    if ("缴费基数".equals(mList.get(pos).getKey()) || "个人缴费额".equals(mList.get(pos).getKey())) {
                        if (!StringUtils.isPayNumS(s.toString())) {

                            s = "";
                            holder.editContent.setText(s);
                        }
                        //只允许一个小数点，且最多两位小数
                        if (s.toString().contains(".")) {
                            if (s.toString().lastIndexOf(".") != s.toString().indexOf(".")) {
                                s = s.toString().subSequence(0, s.length() - 1);
                                holder.editContent.setText(s);
                                holder.editContent.setSelection(s.length());
                            }

                            // Digits after the point are length-1-indexOf('.'); for "12.345" that
                            // is 6-1-2=3, so the text is cut to indexOf('.')+3=5 characters,
                            // giving "12.34".
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                holder.editContent.setText(s);
                                holder.editContent.setSelection(s.length());
                            }
                        }
                        // substring(0) is the whole trimmed string, so this matches only text that
                        // is exactly ".".
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            holder.editContent.setText(s);
                            holder.editContent.setSelection(2);
                        }
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                holder.editContent.setText(s.subSequence(0, 1));
                                holder.editContent.setSelection(1);
                            }
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable edit) {
                    // The row is read through the tag, and the write goes to
                    // holder.getAdapterPosition(); nothing is stored or posted when the text
                    // equals the trimmed stored value.
                    String temp = holder.editContent.getText().toString();
                    int pos = (int) holder.editContent.getTag();
                    if (!data.get(pos).trim().equals(temp)) {
                        mList.get(holder.getAdapterPosition()).setChange(true);
                        data.set(holder.getAdapterPosition(), temp);
                        //发送数据已修改的事件
                        YpEvent event = new YpEvent();
                        event.setType("changeSave");
                        EventBus.getDefault().post(event);
                    }
                }
            });
        } else {
            holder.llEt.setVisibility(View.GONE);
            holder.tvRightText.setVisibility(View.VISIBLE);
            holder.ivRightIcon.setVisibility(View.VISIBLE);

            // The placeholder serves as hint and is seen only while the value is empty.
            holder.tvRightText.setText(data.get(position).trim());
            holder.tvRightText.setHint(mList.get(position).getPlaceholder());
        }

        // Tapping the EditText itself gives it focus only for form code "0".
        holder.editContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(mList.get(position).getForm())) {
                    holder.editContent.setFocusable(true);
                    holder.editContent.requestFocus();
                }
            }
        });

        // On "缴费历史" the value at data index 1 is parsed as a number and compared with Zhny; e.g.
        // 202305 against 202301 is later, so every row of this form becomes read-only. A Zhny of
        // "0" never locks, and a non-numeric value at index 1 would throw.
        boolean isNonOverlap = false;
        if ("缴费历史".equals(mTitle)) {
            if(!"".equals(data.get(1))&&data.get(1)!=null){
                int qsrq = Integer.parseInt(data.get(1));
                String zhny = "" + DataHolder.getInstance().getZhny();
                if (!zhny.equals("0") && qsrq > Integer.parseInt(zhny )) {
                    isNonOverlap = true;
                }
            }

        }
        //判断当前是否可以修改
        String yjdwshzt = DataHolder.getInstance().getYjdwshzt();
//        用户权限不为浏览、审核状态允许修改，且缴费历史起始年月不晚于照护年月时才可以修改
        if (!"2".equals(UserInfo.getYhqx()) && RetireUtils.judgeSubmit(yjdwshzt, mShzt) && !isNonOverlap) {
            // The branch taken depends on the row's form code, looked up at click time through
            // holder.getAdapterPosition().
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//过滤界面，用户权限为浏览时不可以修改
                    if ("2".equals(UserInfo.getYhqx())) {
                        // Checked again at click time, so a permission of "2" set after binding
                        // still blocks editing.
                        return;
                    }

//            如果使用的是字典，表示有指定特定值
                    if ("1".equals(mList.get(holder.getAdapterPosition()).getForm())) {
                        //和字典的数据比对，选择数据
                        lis.clear();
                        // The row's model names a dictionary; UserInfo.getDmbh returns it as a
                        // JSON array whose objects each give one option in their "content" field.
                        String model = mList.get(holder.getAdapterPosition()).getModel();
                        String dict = UserInfo.getDmbh(model);

                        JSONArray object;
                        try {
                            object = new JSONArray(dict);
                            for (int i = 0; i < object.length(); i++) {
                                JSONObject jsonObject = object.getJSONObject(i);
                                String content = jsonObject.getString("content");

                                lis.add(content);
                            }
                        } catch (JSONException e) {
                            // On a parse error the options read so far stay in lis and the dialog
                            // still opens.
                            e.printStackTrace();
                        }
                        // num ends as the index of the last option equal to the current value, or
                        // 0 when none matches, and becomes the dialog's preselected item.
                        int num = 0;
                        String current = data.get(position);
                        for (int i = 0; i < lis.size(); i++) {
                            if (current.equals(lis.get(i))) {
                                num = i;
                            }
                        }
                        showChooseDialog(lis, holder.tvRightText, holder.getAdapterPosition(), num);

                        //如果使用的是日历，表示需要选择日期
                    } else if ("2".equals(mList.get(holder.getAdapterPosition()).getForm())) {
                        // The shown value is expected as yyyymm: the first four characters are the
                        // year and the next two the month, so shorter text would throw. Empty text
                        // falls back to the current year and month, the month unpadded (e.g. "3").
                        String format = holder.tvRightText.getText().toString();
                        Calendar c = null;//这2句使日期对话框显示的是你现在的日期而不是1970年1月1日
                        c = Calendar.getInstance();
                        String year = "";
                        String month = "";
                        if (!"".equals(format) && format != null) {
                            year = format.substring(0, 4);
                            month = format.substring(4, 6);
                        } else {
//                        设置默认时间
                            year = "" + c.get(Calendar.YEAR);
                            month = "" + (c.get(Calendar.MONTH) + 1);
                        }

                        // On "缴费历史" only the "起始年月" and "终止年月" rows open the picker, with mode 1;
                        // other date rows there do nothing.
                        if (mTitle.equals("缴费历史")) {
                            if (holder.tvTextContent.getText().toString().equals("起始年月") || holder.tvTextContent.getText().toString().equals("终止年月")) {
                                showDateDialog(com.example.liangmutian.mypicker.DateUtil.getDateForString(year + "-" + month + "-" + "01"), holder.tvRightText, holder.getAdapterPosition(), 1);
                            }
                        } else {
                            // The "离退休日期:" row uses mode 2, which also derives another row; every
                            // other date row uses plain mode 0.
                            if (holder.tvTextContent.getText().toString().equals("离退休日期:")) {
                                showDateDialog(com.example.liangmutian.mypicker.DateUtil.getDateForString(year + "-" + month + "-" + "01"), holder.tvRightText, holder.getAdapterPosition(), 2);
                            } else {
                                showDateDialog(com.example.liangmutian.mypicker.DateUtil.getDateForString(year + "-" + month + "-" + "01"), holder.tvRightText, holder.getAdapterPosition(), 0);
                            }
                        }

                        //地址三级联动
                    } else if ("3".equals(mList.get(holder.getAdapterPosition()).getForm())) {
                        // Opens the three-level address picker for this row.
                        onAddressClick(holder.tvRightText, holder.getAdapterPosition());

                        //不做处理
                    } else if ("4".equals(mList.get(holder.getAdapterPosition()).getForm())) {

                        //数字或字符输入框
                    } else if ("0".equals(mList.get(holder.getAdapterPosition()).getForm())) {
                        // Inline rows just take focus; their value is stored by the TextWatcher.
                        holder.editContent.setFocusable(true);
                        holder.editContent.requestFocus();
                    }

                }
            });
        } else {
            // Locked form: the EditText can't be typed in, and any row tap only shows a toast that
            // the record can no longer be edited.
            holder.editContent.setEnabled(false);
            holder.editContent.setFocusable(false);

            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "当前信息不可再次编辑！", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    private String generateLtxrq() {
        addYear("");
        return "";
    }

    private void addYear(String value) {

    }

    @Override
    public int getItemCount() {
        // The row count comes from mList alone; data is indexed with the same positions.
        return mList.size();
    }

    /**
     * Caches one row's views so binding avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //    头部分割线
        View dividerTop;
        //    尾部分割线
        View dividerBottom;
        //    左侧按钮
        ImageView ivLeftIcon;
        //    左侧文字内容
        TextView tvTextContent;
        //    点击使用的布局
        LinearLayout llRoot, llEt;

        EditText editContent;
        //    可选择数值
        TextView tvRightText;
        //右侧按钮
        ImageView ivRightIcon;

        //左侧特殊标志文字修改
        TextView tvLeftText;

        //输入框布局中的默认输入类型
        int defaultInputType;

        public ViewHolder(View itemView) {
            super(itemView);
            dividerTop = itemView.findViewById(R.id.divider_top);
            dividerBottom = itemView.findViewById(R.id.divider_bottom);
            ivLeftIcon = (ImageView) itemView.findViewById(R.id.iv_left_icon);
            tvTextContent = (TextView) itemView.findViewById(R.id.tv_text_content);
            editContent = itemView.findViewById(R.id.edit_content);
            tvLeftText = itemView.findViewById(R.id.tv_left_text);
            tvRightText = (TextView) itemView.findViewById(R.id.tv_right_text);
            ivRightIcon = (ImageView) itemView.findViewById(R.id.iv_right_icon);
            llRoot = itemView.findViewById(R.id.ll_edit);
            llEt = itemView.findViewById(R.id.ll_et);
            // Read straight from the inflated layout before any bind changes it, so amount rows
            // can be switched back to it.
            defaultInputType = editContent.getInputType();

        }
    }

    /**
     * 日期设置
     *
     * @param yearMonthDay 初始显示的年、月、日
     */
    private void showDateDialog(List<Integer> yearMonthDay, TextView editText, int position, int type) {
        // Mode 1 checks the year against Zhny, mode 2 checks the year against next year and
        // updates data index 11, mode 0 just stores the month. Each mode stores only the first six
        // characters of the chosen date, yyyymm.
        com.example.liangmutian.mypicker.DatePickerDialog.Builder builder = new com.example.liangmutian.mypicker.DatePickerDialog.Builder(mContext);
        builder.setOnDateSelectedListener(new com.example.liangmutian.mypicker.DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                String text = editText.getText().toString();
                // Builds yyyymmdd with month and day zero-padded: 2023, 3, 5 gives "20230305".
                String str = dates[0] + "" + ((dates[1] > 9) ? dates[1] : "0" + dates[1]) + "" + ((dates[2] > 9) ? dates[2] : "0" + dates[2]);
                int selectYear, maxYear;
                // Zhny's first four digits cap the year; e.g. Zhny 202306 gives 2023, so picking
                // 2024 shows a toast and leaves both display and data as they were.
                if (type == 1) {
                    selectYear = Integer.parseInt(str.substring(0, 4));
                    String zhny = "" + DataHolder.getInstance().getZhny();
                    // With Zhny "0" there is no year limit.
                    if ("0".equals(zhny)) {
                        maxYear = Integer.MAX_VALUE;
                    } else {
                        maxYear = Integer.parseInt(zhny.substring(0, 4));
                    }

                    if (selectYear > maxYear) {
                        Toast.makeText(mContext, "不允许录入" + maxYear + "年后的缴费历史信息！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String out = str.substring(0, 6);
                    editText.setText(out);
                    mList.get(position).setChange(true);
                    data.set(position, out);
                    //发送数据已修改的事件
                    YpEvent event = new YpEvent();
                    event.setType("changeSave");
                    EventBus.getDefault().post(event);
                } else if (type == 2) {
                    // A year after next year is refused with a toast. Otherwise data index 11 is
                    // set to one month after the later of the chosen month and the current month,
                    // via StringUtils.add1Month.
                    String out = str.substring(0, 6);
                    selectYear = Integer.parseInt(out.substring(0, 4));
                    Calendar c = Calendar.getInstance();
                    int currentYear = c.get(Calendar.YEAR);
                    if (selectYear > currentYear + 1) {
                        Toast.makeText(mContext, "离退休日期不应晚于" + (currentYear + 1) + "12！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    editText.setText(out);
                    String yearText = "" + c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH) + 1;
                    String monthText = "" + month;
                    // Pads the month to two digits, so year 2024 and month 5 give 202405; picking
                    // 202403 then feeds 202405 to add1Month, while picking 202407 feeds 202407.
                    int currentYearMonth = Integer.parseInt(yearText + (month < 10 ? "0" + monthText : monthText));
                    if (Integer.parseInt(out) >= currentYearMonth) {
                        data.set(11, StringUtils.add1Month("" + Integer.parseInt(out)));
                    } else {
                        data.set(11, StringUtils.add1Month("" + currentYearMonth));
                    }
                    // Redraws every row so the new value at index 11 shows on screen.
                    NewRetireDetailAdapter.this.notifyDataSetChanged();
                    mList.get(position).setChange(true);
                    data.set(position, out);
                    //发送数据已修改的事件
                    YpEvent event = new YpEvent();
                    event.setType("changeSave");
                    EventBus.getDefault().post(event);
                } else {
                    // Only a value different from the text shown before picking is stored and
                    // reported.
                    String out = str.substring(0, 6);
                    editText.setText(out);
                    if (!text.equals(out)) {
//                        可以修改时提示修改后保存
                        mList.get(position).setChange(true);
                        data.set(position, out);
                        NewRetireDetailAdapter.this.notifyDataSetChanged();
                        //发送数据已修改的事件
                        YpEvent event = new YpEvent();
                        event.setType("changeSave");
                        EventBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(yearMonthDay.get(0) - 1)
                .setSelectMonth(yearMonthDay.get(1) - 1)
                .setSelectDay(yearMonthDay.get(2) - 1);
        // The picker's upper limits are year 2050 and today's month and day, read from indexes 1
        // and 2 of the list DateUtil.getDateForString returns.
        builder.setMaxYear(2050);
        builder.setMaxMonth((int) com.example.liangmutian.mypicker.DateUtil.getDateForString(com.example.liangmutian.mypicker.DateUtil.getToday()).get(1));
        builder.setMaxDay((int) com.example.liangmutian.mypicker.DateUtil.getDateForString(com.example.liangmutian.mypicker.DateUtil.getToday()).get(2));
        // Only the most recent date dialog is kept in this field.
        dateDialog = builder.create();
        dateDialog.show();

    }

    /**
     * 弹框效果，字典使用如民族，学历工种等
     *
     * @param data           数据列表
     * @param editText       显示的editText
     * @param position       当前recyclerView的位置
     * @param selectPosition 默认选择位置
     */
    private void showChooseDialog(List<String> data, TextView editText, int position, int selectPosition) {
        // The parameter data shadows the field, so the stored value is written through
        // NewRetireDetailAdapter.this.data.
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(mContext);
        chooseDialog = builder.setData(data)
                .setSelection(selectPosition)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String item, int newPosition) {
                        String text = editText.getText().toString();
                        // On "个人履历" any dictionary choice also sets row index 3: "工龄间断" marks it
                        // "formal", hiding its left marker, and any other item marks it "special"
                        // so the marker shows.
                        if ("个人履历".equals(NewRetireDetailAdapter.this.mTitle)) {
                            if ("工龄间断".equals(item)) {
                                mList.get(3).setType("formal");
                                notifyDataSetChanged();
                            } else {
                                mList.get(3).setType("special");
                                notifyDataSetChanged();
                            }
                        }
                        editText.setText(item);
                        // Compared with the text shown before the choice, so picking the same item
                        // again marks nothing and posts no event.
                        if (!text.equals(item)) {
//                        可以修改时提示修改后保存
                            mList.get(position).setChange(true);
                            NewRetireDetailAdapter.this.data.set(position, item);
                            //发送数据已修改的事件
                            YpEvent event = new YpEvent();
                            event.setType("changeSave");
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create();
        chooseDialog.show();
    }

    /**
     * 地址联动事件
     *
     * @param editText 显示的editText
     * @param position 当前recyclerView的位置
     */
    public void onAddressClick(TextView editText, int position) {
        // A null address list means the data has not arrived yet; the user gets a toast and no
        // picker opens.
        if (getAddressRequestOut == null) {
            Toast.makeText(mContext, "地址信息获取中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The picker opens on a fixed province, city and district, not on the row's current value.
        MyCityPicker picker = new MyCityPicker.Builder(mContext)
                .textSize(18)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .dataSource(getAddressRequestOut)
                .province("山东省")
                .city("济南市")
                .district("历下区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        picker.show();
        //添加监听
        picker.setOnCityItemClickListener(new MyCityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // citySelected holds the province, city and district names in that order; the row
                // value is stored as "province-city-district".
                String province = citySelected[0];
                // Each lookup takes the level above as input, so an unknown province makes the
                // city and district results null too.
                selectProvince = findByProvinceName(province);
                String city = citySelected[1];
                selectCity = findByCityName(selectProvince, city);
                String distrit = citySelected[2];
                selectDistrict = findByDistrictName(selectCity, distrit);
                String text = editText.getText().toString();
                String temp = province + "-" + city + "-" + distrit;
                editText.setText(temp);
                if (!text.equals(temp)) {
//                        可以修改时提示修改后保存
                    mList.get(position).setChange(true);
                    data.set(position, temp);
                    //发送数据已修改的事件
                    YpEvent event = new YpEvent();
                    event.setType("changeSave");
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * 查询省份
     */
    private ProvinceInfoBean findByProvinceName(String name) {
        // Linear search returning the first exact name match, or null when nothing matches.
        for (ProvinceInfoBean item : getAddressRequestOut) {
            if (item.getProvincename().equals(name)) {
                return item;
            }
        }
        return null;
    }

    //    查询城市
    private CityInfoBean findByCityName(ProvinceInfoBean province, String name) {
        // A null province gives null, so a failed lookup one level up passes through without an
        // exception.
        if (province == null) {
            return null;
        }
        for (CityInfoBean city : province.getCity()) {
            if (city.getCityname().equals(name)) {
                return city;
            }
        }
        return null;
    }

    //    查询区县
    private DistrictInfoBean findByDistrictName(CityInfoBean city, String name) {
        // Same null pass-through as the city lookup; otherwise returns the first district whose
        // name matches exactly.
        if (city == null) {
            return null;
        }
        for (DistrictInfoBean item : city.getDistrict()) {
            if (item.getDistrictname().equals(name)) {
                return item;
            }
        }
        return null;
    }

}
