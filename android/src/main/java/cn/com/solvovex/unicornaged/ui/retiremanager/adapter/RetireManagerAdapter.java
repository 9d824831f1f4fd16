/*
 * Shows one retiree's record as four fixed rows in a RecyclerView: personal details in a
 * two-column grid, a work-history table, a payment-history table that folds and unfolds, and a
 * document-scan row that opens an image picker. onCreateViewHolder stores each inflated row view
 * in a field before it builds the holder. The ViewHolder constructor compares its view against
 * those fields to choose which child views to look up, so the two depend on that order. Every bind
 * rebuilds labels and table rows from the single EmpInfoBean through initStringList and initData.
 * Clicks go to the registered listeners as a type tag plus a row index. The host hands picked
 * images back through addPhoto.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.mymemoir.adapter.PhotoPickerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.RetireManagerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.LinkageScrollView;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.MyListView;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.NotScrollRecyclerView;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.RetireGlideImageLoader;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.ui.seekmedical.view.ParentRecyclerView;
import cn.com.solvovex.unicornaged.utils.StringUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import sysu.zyb.panellistlibrary.PanelListLayout;

public class RetireManagerAdapter extends RecyclerView.Adapter<RetireManagerAdapter.ViewHolder> {
    /**
     * Each type constant equals the position of its row, since getItemViewType maps positions 0 to
     * 3 straight onto them.
     */
    private final static int TYPE_JBXX = 0;//人员基本信息
    private final static int TYPE_GRLL = 1;//个人履历
    private final static int TYPE_JFLS = 2;//缴费历史
    private final static int TYPE_ZLSC = 3;//档案资料上传
    Context mContext;

    RetireManagerActivity retireManagerActivity;
    /**
     * The one employee record that every row is built from. Bindings read it afresh each time, so
     * changes to it show only after the next bind.
     */
    RetireManagerBean.OrgnInfoBean.EmpInfoBean data;

    LayoutInflater inflater;

    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;

    /**
     * The PhotoPickerAdapter passed here backs the upload row's grid. mContext must be an
     * Activity, because the upload row casts it to start the picker.
     */
    public RetireManagerAdapter(Context mContext, RetireManagerBean.OrgnInfoBean.EmpInfoBean data, PhotoPickerAdapter adapter) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
        this.adapter = adapter;
    }

    /**
     * Each field holds the most recently inflated view for its type. The ViewHolder constructor
     * matches on these by identity, so each must be assigned before its holder is created.
     */
    private View viewJbxx;
    private View viewGrll;
    private View viewJfls;
    private View viewZlsc;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // getItemViewType only returns the four declared types, so the RecyclerView never reaches
        // the default branch.
        switch (viewType) {
            case TYPE_JBXX:
                viewJbxx = inflater.inflate(R.layout.item_list_retire_manager, parent, false);
                return new ViewHolder(viewJbxx);
            case TYPE_GRLL:
                viewGrll = inflater.inflate(R.layout.item_list_curr_vitae, parent, false);
                return new ViewHolder(viewGrll);
            case TYPE_JFLS:
                // The payment row uses the same layout as the work-history row. Only the separate
                // field tells the constructor which view it holds, and both go through the same
                // lookup branch.
                viewJfls = inflater.inflate(R.layout.item_list_curr_vitae, parent, false);
                return new ViewHolder(viewJfls);
            case TYPE_ZLSC:
                viewZlsc = inflater.inflate(R.layout.item_list_photo_upload, parent, false);
                return new ViewHolder(viewZlsc);
            default:
                view = inflater.inflate(R.layout.item_list_retire_manager, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_JBXX) {
            // The title list is ordered like the rows, so index position gives this row's heading.
            holder.tvTitle.setText(initStringList("title").get(position));

            // personTitle and personValue are parallel 13-entry lists: entry i of one labels entry
            // i of the other.
            PersonInfoAdapter adapter = new PersonInfoAdapter(mContext, initStringList("personTitle"), initStringList("personValue"));
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Indexes listed in showOneLine take both spans and fill a whole line. Other
                    // entries take one span and pair up. For example, index 4 (birth date) spans
                    // the line, while indexes 2 and 3 (name and sex) share one.
                    if (initStringList("showOneLine").contains(position + "")) {
                        return 2;
                    }
                    return 1;
                }
            });
            holder.rvRetireCommon.setLayoutManager(layoutManager);
            holder.rvRetireCommon.setAdapter(adapter);
            // Header taps report position 1000 instead of a row index, so the listener can tell
            // them apart from table-row clicks in the other rows. onClickListener must already be
            // set, because it is called without a null check.
            holder.rvRetireCommon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick("person", 1000);
                }
            });
            holder.ivRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick("person", 1000);
                }
            });

        } else if (getItemViewType(position) == TYPE_GRLL) {
            // The add button is hidden when RetireUtils.judgeSubmit returns false or the user's
            // yhqx value is "2". The row and long-click handlers below are still attached.
            if (!RetireUtils.judgeSubmit(data.getYjdwshzt(), data.getTxzgshzt()) || "2".equals(UserInfo.getYhqx())) {
                holder.tvAdd.setVisibility(View.GONE);
            }
            holder.ivRightImage.setVisibility(View.GONE);
            //设置标题
            holder.tvTitle.setText(initStringList("title").get(position));

            //设置同步滑动
            holder.scContent.setScrollView(holder.scTitle);
            // Each scroll view is given the other, so scrolling the header or the body moves both
            // and keeps the columns aligned.
            holder.scTitle.setScrollView(holder.scContent);
            RightAdapter adapter = new RightAdapter(mContext, initData("grll"), initStringList("grllTitle"));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                protected int getExtraLayoutSpace(RecyclerView.State state) {
                    // The manager lays out 300 extra pixels beyond the visible area, so rows just
                    // off screen are already measured.
                    return 300;
                }
            };
            holder.contentList.setLayoutManager(linearLayoutManager);
            holder.contentList.setAdapter(adapter);
            adapter.setOnItemClickListener(new RightAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Negative positions from RightAdapter are dropped and never reach the
                    // listener.
                    if (position >= 0)
                        onClickListener.onClick("grll", position);
                }
            });
            adapter.setOnItemLongClickListener(new RightAdapter.OnItemLongClickListener() {
                @Override
                public void onLongClick(int position) {
                    if (position >= 0)
                        onLongClickListener.onLongClick("grll", position);
                }
            });
            holder.tvAdd.setTextColor(Color.BLUE);
            holder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add action reports position 1000, outside any row index, tagged "grll".
                    onClickListener.onClick("grll", 1000);
                }
            });
        } else if (getItemViewType(position) == TYPE_JFLS) {
            if (!RetireUtils.judgeSubmit(data.getYjdwshzt(), data.getTxzgshzt()) || "2".equals(UserInfo.getYhqx())) {
                holder.tvAdd.setVisibility(View.GONE);
            }
            holder.ivRightImage.setVisibility(View.GONE);
            //设置标题
            holder.tvTitle.setText(initStringList("title").get(position));

            //设置同步滑动
            holder.scContent.setScrollView(holder.scTitle);
            holder.scTitle.setScrollView(holder.scContent);
            // The adapter is declared final because the arrow's click listener captures it. It
            // starts with the folded list from initData: only records whose start year is before
            // 2002.
            final RightAdapter adapter = new RightAdapter(mContext, initData("jfls"), initStringList("jflsTitle"));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                protected int getExtraLayoutSpace(RecyclerView.State state) {
                    return 300;
                }
            };
            holder.contentList.setLayoutManager(linearLayoutManager);
            holder.contentList.setAdapter(adapter);
            adapter.setOnItemClickListener(new RightAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    if (position >= 0)
                        onClickListener.onClick("jfls", position);
                }
            });
            adapter.setOnItemLongClickListener(new RightAdapter.OnItemLongClickListener() {
                @Override
                public void onLongClick(int position) {
                    if (position >= 0)
                        onLongClickListener.onLongClick("jfls", position);
                }
            });
            holder.tvAdd.setTextColor(Color.BLUE);
            holder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick("jfls", 1000);
                }
            });
            //加载箭头
            holder.ivJianTou.setVisibility(View.VISIBLE);
            // Each bind resets the shared flag to true and shows the down arrow, matching the
            // folded list that initData just loaded.
            isScreen = true;
            holder.ivJianTou.setImageResource(R.mipmap.jiantouxia);
            holder.ivJianTou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<List<String>> sourceDataList = new ArrayList<>();
                    // true means the list is folded: tapping unfolds it to every payment record
                    // and switches to the up arrow.
                    if (isScreen) {
                        isScreen = false;
                        holder.ivJianTou.setImageResource(R.mipmap.jiantoushang);
                        for (int i = 0; i < data.getEmppayhisList().size(); i++) {
                            List<String> strings = new ArrayList<>();
                            // Rows keep their number from the full list (i + 1). So in a folded
                            // list that keeps only records 1 and 3, the rows show "1" and "3".
                            strings.add((i + 1) + "");
                            strings.add(data.getEmppayhisList().get(i).getQsny());
                            strings.add(data.getEmppayhisList().get(i).getZzny());
                            strings.add(data.getEmppayhisList().get(i).getJfjs());
                            strings.add(data.getEmppayhisList().get(i).getGrjfe());
                            strings.add(data.getEmppayhisList().get(i).getJflslbmc());
                            sourceDataList.add(strings);
                        }
                    } else if (!isScreen) {
                        isScreen = true;
                        holder.ivJianTou.setImageResource(R.mipmap.jiantouxia);
                        for (int i = 0; i < data.getEmppayhisList().size(); i++) {
                            // The year is the first four characters of qsny parsed as an int. For
                            // example, a start of "1998…" gives 1998 and is kept when zhny is 1998
                            // or later. A qsny shorter than four characters, or one that is not
                            // numeric, throws.
                            if (Integer.parseInt(data.getEmppayhisList().get(i).getQsny().substring(0, 4)) <= DataHolder.getInstance().getZhny()) {
                                List<String> strings = new ArrayList<>();
                                strings.add((i + 1) + "");
                                strings.add(data.getEmppayhisList().get(i).getQsny());
                                strings.add(data.getEmppayhisList().get(i).getZzny());
                                strings.add(data.getEmppayhisList().get(i).getJfjs());
                                strings.add(data.getEmppayhisList().get(i).getGrjfe());
                                strings.add(data.getEmppayhisList().get(i).getJflslbmc());
                                sourceDataList.add(strings);
                            }
                        }
                    }
                    // The rebuilt list replaces the rows shown by this row's RightAdapter.
                    adapter.OpemFoldItemsData(sourceDataList);
                }
            });
        } else if (getItemViewType(position) == TYPE_ZLSC) {
            //设置标题
            holder.tvTitle.setText(initStringList("title").get(position));
            // Kept so addPhoto can reach this row's views after the picker returns.
            viewShowHolder = holder;
            holder.ivRightImage.setImageResource(R.mipmap.submit_icon);

            holder.llZlscTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onRightClickListener must be set before the title bar is tapped, because it
                    // is called without a null check.
                    onRightClickListener.onClick();
                }
            });

            // Created on the first bind and kept afterwards, so the limit computed at tap time
            // counts every image selected so far.
            if (selImageList == null) {
                selImageList = new ArrayList<>();
            }
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            holder.recyclerView.setHasFixedSize(true);
            // Here adapter is the PhotoPickerAdapter field from the constructor. The other
            // branches declare a local RightAdapter under the same name.
            holder.recyclerView.setAdapter(adapter);

            // The picker comes from ImagePicker.getInstance(), and these settings are applied
            // again on every bind of this row.
            imagePicker.setImageLoader(new RetireGlideImageLoader());   //设置图片加载器
            imagePicker.setShowCamera(true);                      //显示拍照按钮
            imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
            imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
            // At bind time the limit is the full 12. The add-button handler narrows it before the
            // picker opens.
            imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
            imagePicker.setFocusWidth(1000);                      //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            imagePicker.setFocusHeight(1000);                     //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            imagePicker.setOutPutX(100);                        //保存文件的宽度。单位像素
            imagePicker.setOutPutY(100);                       //保存文件的高度。单位像素

            holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remaining allowance is 12 minus what is already selected. For example, 5
                    // selected leaves 7, and 12 selected leaves 0.
                    imagePicker.setSelectLimit(maxImgCount - selImageList.size());    //允许选择图片最大数
                    // The picker's result returns to the host Activity's onActivityResult with
                    // request code 100. The cast fails if mContext is not an Activity.
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 100);
                }
            });

            //图片添加后需要显示出来
            if (photoShow) {
                // Once addPhoto has set photoShow, later rebinds keep the grid shown in place of
                // the add button.
                holder.ivAdd.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up only the child views of its own row type and leaves the rest null. The type is
     * found by comparing the view with the fields that onCreateViewHolder has just set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAdd, ivRightImage, ivJianTou;

        private LinearLayout llSxzy, llZlsc, llTest, llZlscTitle;

        private TextView tvTitle, tvAdd, tvZhanKai, tvTip;

        private RecyclerView recyclerView, rvTest;

        private ParentRecyclerView rvRetireCommon;

        LinkageScrollView scTitle;

        NotScrollRecyclerView rightTitle;

        MyListView contentList;

        LinkageScrollView scContent;

        ListView lv_content;

        private PanelListLayout pl_root;

        public ViewHolder(View view) {
            super(view);
            // This reference comparison works only because the matching field was assigned to this
            // exact view just before the constructor ran.
            if (view == viewJbxx) {
                tvTitle = view.findViewById(R.id.title);
                rvRetireCommon = view.findViewById(R.id.rv_retire_common);
                ivRightImage = view.findViewById(R.id.iv_right_image);
            } else if (view == viewGrll || view == viewJfls) {
                tvTitle = view.findViewById(R.id.title);
                scTitle = view.findViewById(R.id.sc_title);
                contentList = view.findViewById(R.id.content_list);
                scContent = view.findViewById(R.id.sc_content);
                tvAdd = view.findViewById(R.id.add);
                tvTip = view.findViewById(R.id.tip);
                ivRightImage = view.findViewById(R.id.iv_right_image);

                tvZhanKai = view.findViewById(R.id.zhankai);
                ivJianTou = view.findViewById(R.id.jiantou);
            } else if (view == viewZlsc) {
                tvTitle = view.findViewById(R.id.title);
                recyclerView = view.findViewById(R.id.recyclerView);
                ivAdd = view.findViewById(R.id.iv_photo_add);
                ivRightImage = view.findViewById(R.id.iv_right_image);
                llZlscTitle = view.findViewById(R.id.ll_zlsc_title);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always 4, the number of section titles, which keeps positions within the 0 to 3 range
        // that getItemViewType maps.
        return initStringList("title").size();
    }

    /**
     * Must be set before any row is tapped. The header, add and row handlers all call it without a
     * null check.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Must be set before a table row is long-pressed.
     */
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * type is "person", "grll" or "jfls". position is a table-row index, or 1000 for header and
     * add taps.
     */
    public interface OnClickListener {
        void onClick(String type, int position);
    }

    public interface OnLongClickListener {
        void onLongClick(String type, int position);
    }

    /**
     * Builds table rows as string lists in the same column order as the matching header list. An
     * unknown type returns an empty list. For "jfls", only records starting before 2002 are
     * included.
     */
    private List<List<String>> initData(String type) {
        List<List<String>> sourceDataList = new ArrayList<>();
        if ("jfls".equals(type)) {
            for (int i = 0; i < data.getEmppayhisList().size(); i++) {
                // For example, a record whose start year is 2001 is kept and one from 2002 is
                // dropped. A short or non-numeric qsny throws.
                if (Integer.parseInt(data.getEmppayhisList().get(i).getQsny().substring(0, 4)) < 2002) {
                    List<String> strings = new ArrayList<>();
                    strings.add((i + 1) + "");
                    strings.add(data.getEmppayhisList().get(i).getQsny());
                    strings.add(data.getEmppayhisList().get(i).getZzny());
                    strings.add(data.getEmppayhisList().get(i).getJfjs());
                    strings.add(data.getEmppayhisList().get(i).getGrjfe());
                    strings.add(data.getEmppayhisList().get(i).getJflslbmc());
                    sourceDataList.add(strings);
                }
            }
        } else if ("grll".equals(type)) {
            for (int i = 0; i < data.getEmprecList().size(); i++) {
                List<String> strings = new ArrayList<>();
                strings.add((i + 1) + "");
                strings.add(data.getEmprecList().get(i).getQsny());
                strings.add(data.getEmprecList().get(i).getZzny());
                // Only the unit name is trimmed, so a null dwmc throws here.
                strings.add(data.getEmprecList().get(i).getDwmc().trim());
                strings.add(data.getEmprecList().get(i).getGlzdlbmc());
                strings.add(data.getEmprecList().get(i).getTsgzmc());
                strings.add(data.getEmprecList().get(i).getBz());
                sourceDataList.add(strings);
            }
        }

        return sourceDataList;
    }


    /**
     * Returns a new list on every call, keyed by params. An unknown key gives an empty list. Row
     * count, headings, grid labels and values all come from here.
     */
    public List<String> initStringList(String params) {
        List<String> stringList = new ArrayList<>();

        //个人基本信息的标题
        if ("personTitle".equals(params)) {
            stringList.add("个  人  编  号:");
            stringList.add("社会保障号码:");
            stringList.add("姓        名:");
            stringList.add("性        别:");
            stringList.add("出生日期:");
            stringList.add("档案出生日期:");
            stringList.add("个  人  身  份:");
            stringList.add("用  工  形  式:");
            stringList.add("参加工作日期:");
            stringList.add("离退休类别:");
            stringList.add("离退休日期:");
            stringList.add("待遇享受开始年月:");
            stringList.add("军转干驻地:");
        }
        //个人简历表头
        else if ("grllTitle".equals(params)) {
            stringList.add("No.");
            stringList.add("起始年月");
            stringList.add("终止年月");
            stringList.add("单位名称");
            stringList.add("工龄中断类别");
            stringList.add("特殊工种标识");
            stringList.add("岗位或工种");
        }
        //缴费历史表头
        else if ("jflsTitle".equals(params)) {
            stringList.add("No.");
            stringList.add("起始年月");
            stringList.add("终止年月");
            stringList.add("缴费基数");
            stringList.add("个人缴费额");
            stringList.add("缴费历史类别");
        } else if ("personValue".equals(params)) {
            // These values follow the same order as the personTitle labels. The date fields pass
            // through StringUtils.subString before display.
            stringList.add(data.getGrbh());
            stringList.add(data.getSfzhm());
            stringList.add(data.getXm());
            stringList.add(data.getXbmc());
            stringList.add(StringUtils.subString(data.getCsrq()));
            stringList.add(StringUtils.subString(data.getDacsrq()));
            stringList.add(data.getGrsfmc());
            stringList.add(data.getYgxsmc());
            stringList.add(StringUtils.subString(data.getCjgzrq()));
            stringList.add(data.getLtxlbmc());
            stringList.add(StringUtils.subString(data.getLtxrq()));
            stringList.add(StringUtils.subString(data.getDyxsksny()));
            stringList.add(data.getJzgzd());
        } else if ("title".equals(params)) {
            stringList.add("人员基本信息");
            stringList.add("个人履历");
            stringList.add("缴费历史");
            stringList.add("档案扫描");
        } else if ("showOneLine".equals(params)) {
            // Indexes into personTitle, stored as strings, because getSpanSize compares them
            // against position + "".
            stringList.add("0");
            stringList.add("1");
            stringList.add("4");
            stringList.add("6");
            stringList.add("9");
            stringList.add("10");
            stringList.add("11");
            stringList.add("12");
        }
        return stringList;
    }


    private PhotoPickerAdapter adapter;
    ImagePicker imagePicker = ImagePicker.getInstance();
    /**
     * The limit starts at 12 per adapter. The add-button handler subtracts the current selection
     * from it.
     */
    private int maxImgCount = 12;               //允许选择图片最大数
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    ArrayList<ImageItem> images = null;
    boolean photoShow = false;
    ViewHolder viewShowHolder;

    /**
     * Switches the upload row from the add button to the image grid. The passed list is kept as
     * the current selection.
     */
    public void addPhoto(ArrayList<ImageItem> selImageList) {
        // The passed list replaces the selection, so the next add tap sizes its limit from this
        // list.
        this.selImageList = selImageList;
        photoShow = true;
        // viewShowHolder is set only when the upload row binds, so calling this before then
        // throws.
        viewShowHolder.ivAdd.setVisibility(View.GONE);
        viewShowHolder.recyclerView.setVisibility(View.VISIBLE);
    }

    private OnRightClickListener onRightClickListener;

    /**
     * The listener runs when the upload row's title bar is tapped.
     */
    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public interface OnRightClickListener {
        void onClick();
    }

    /**
     * One flag for the whole adapter. A rebind reloads the filtered payment list through initData
     * and sets the flag back to true.
     */
    boolean isScreen = true;

    @Override
    public int getItemViewType(int position) {
        // Positions past 3 fall back to the basic-info type, but getItemCount keeps positions
        // within 0 to 3.
        if (position == 0)
            return TYPE_JBXX;
        else if (position == 1)
            return TYPE_GRLL;
        else if (position == 2)
            return TYPE_JFLS;
        else if (position == 3)
            return TYPE_ZLSC;
        return TYPE_JBXX;
    }
}
