/*
 * Shows one retiree record passed in by intent and lets the user review it, edit its personal,
 * career and payment sections, and then submit either an approve or refuse decision or a draft
 * with scanned materials. onCreate reads the record and decides whether approval is allowed. It
 * builds each row's display strings in initData, wires the views in initView, turns the record's
 * material list into image items in parseData, and then asks the presenter for the material list.
 * Edits come back through onActivityResult with request codes 101 to 105; each one changes the
 * shared record in place and marks it changed. Back navigation goes through saveDraft, which
 * offers submitDraftData only after an edit. Both submit paths null the record's list fields
 * before serializing it, and submitDraftData first copies those lists into the recList, payList
 * and personList fields, which the two failure callbacks copy back.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.mymemoir.adapter.PhotoPickerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.adapter.RetireManagerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.TgxtConfigBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.detail.NewRetireManagerDetailActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpMaterialForMobileIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpMaterialForMobileOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveEJTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.SubmitAuditDataActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.ImageUtils;
import cn.com.solvovex.unicornaged.utils.DialogUtil;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.view.FlowChartView;
import cn.com.solvovex.unicornaged.utils.view.TgptManagerDialogFragment;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The presenter comes from providePresenter, and its results reach this screen only through the
 * IRetireManagerView callbacks near the end of the class: save success or failure, material fetch
 * success or failure, and the upload callbacks.
 */
public class RetireManagerActivity extends BaseActivity<IRetireManagerPresenter>implements IRetireManagerView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right1)
    ImageView ivRight1;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.fcv_lct1)
    FlowChartView fcvLct1;
    @BindView(R.id.fcv_lct2)
    FlowChartView fcvLct2;
    @BindView(R.id.fcv_lct3)
    FlowChartView fcvLct3;
    @BindView(R.id.rv_retire)
    RecyclerView rvRetire;
    @BindView(R.id.btn_refuse)
    Button btnRefuse;
    @BindView(R.id.btn_agree)
    Button btnAgree;
    @BindView(R.id.ll_lct)
    LinearLayout llLct;
    @BindView(R.id.ll_idea)
    LinearLayout llIdea;

    RetireManagerAdapter retireManagerAdapter;
    /**
     * Receives one ImageItem per material entry built in parseData; the whole batch is then
     * appended to selImageList in one step.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    View tipView;
    TextView tipTitle;
    TextView tipContent;
    ImageView tipImg;
    PopupWindow popupWindow;
    private PhotoPickerAdapter adapter;
    /**
     * Passed to PhotoPickerAdapter as its image limit; this class does not check it anywhere else.
     */
    private int maxImgCount = 12;
    /**
     * Backing list that the photo adapter is constructed around, so adding to it in parseData or
     * removing from it in the delete listener changes what the adapter shows without a new
     * adapter.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();

    /**
     * The record under edit. It is shared by reference with RetireManagerAdapter and put into
     * intents for SubmitAuditDataActivity, and every edit, validation and submit works on this one
     * object.
     */
    RetireManagerBean.OrgnInfoBean.EmpInfoBean data;

    /**
     * Snapshots of the record's lists, filled in submitDraftData just before those lists are
     * nulled for serialization; the failure callbacks rebuild the record's lists from them.
     */
    private List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> recList = new ArrayList<>();
    private List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> payList = new ArrayList<>();
    private List<String> personList = new ArrayList<>();

    /**
     * Decision fields copied into the record on submit. Agree sets kqlcbz "1", an empty etIdea and
     * jjbz "0"; refuse sets kqlcbz "0", etIdea to the typed reason and jjbz "1". Before either
     * button is used they stay empty strings.
     */
    private String kqlcbz = "";
    private String etIdea = "";
    private String jjbz = "";

    /**
     * Row index from the last adapter click; the value 1000 marks an add-new-row request rather
     * than an existing row.
     */
    int position;
    private GsonBuilder builder;
    private Gson gson;
    String jsonDsbm = "";
    boolean isConvert = false;
    /**
     * Starts as the "url" intent extra and is replaced by the material response's clurl; parseData
     * puts it in front of any sectionid that does not start with "http".
     */
    String urlHead = "";

    /**
     * Set once in onCreate; the agree and refuse buttons only act while it is true.
     */
    boolean isClick = false;

    @Override
    public IRetireManagerPresenter providePresenter() {
        return new RetireManagerPrensenter(this);
    }

    /**
     * Material entries parsed from the record's dsbm JSON in parseData. submitDraftData serializes
     * it back into dsbm and opens each entry's path as an upload file.
     */
    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> listDsbm = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retire_manager);
        urlHead = getIntent().getStringExtra("url");
        data = (RetireManagerBean.OrgnInfoBean.EmpInfoBean) getIntent().getSerializableExtra("data");
        //zhzzny 为空时默认 200101
        int zhny = 200101;
        // Integer.parseInt throws NumberFormatException on a non-numeric value, so a non-empty
        // zhzzny must be all digits; for example "201512" gives 201512.
        if (data.getZhzzny() != null && !"".equals(data.getZhzzny())) {
            zhny = Integer.parseInt(data.getZhzzny());
        }
        // Stored in the shared DataHolder because submitData reads it back to drop payment rows
        // whose start month is not earlier than this value.
        DataHolder.getInstance().setZhny(zhny);
        // Clearing the flag here means saveDraft only asks to save after something on this screen
        // sets it again (an edit result or a row deletion).
        data.setChange(false);
        DataHolder.getInstance().setLtxlb(data.getLtxlb());
        // Binding must come before initView, which uses every bound view; initData runs after it
        // but only touches the record.
        ButterKnife.bind(this);
        // 仅在 txzgshzt 为 0 且 yjdwshzt 不为 2 时允许审批
        if ("0".equals(data.getTxzgshzt()) && !"2".equals(data.getYjdwshzt())) {
            isClick = true;
        } else {
            isClick = false;
        }
        // initData must run before initView, because the RetireManagerAdapter created there
        // receives the record with its row string lists already built and sorted.
        initData();
        initView();
        // parseData runs after initView, so selImageList is filled after the photo adapter has been created
        // around that same list.
        parseData();
        // The response arrives after parseData has already run, so the success callback updates
        // dsbm and urlHead but listDsbm still holds the entries parsed from the intent's record.
        GetTgxtEmpMaterialForMobileIn in = new GetTgxtEmpMaterialForMobileIn();
        in.setGrbh(data.getGrbh());
        presenter.getTgxtEmpMaterialForMobile(in);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The tip layout is inflated here and never added to the activity layout; the popupWindow
        // field is expected to host it, and its image dismisses it.
        tipView = LayoutInflater.from(this).inflate(R.layout.pop_photo_center_tip, null);
        tipImg = tipView.findViewById(R.id.tip_img);
        tipTitle = tipView.findViewById(R.id.tip_title);
        tipContent = tipView.findViewById(R.id.tip_content);
        tipTitle.setText("档案扫描注意事项");
        tipContent.setText("省厅客户关于 扫描档案材料注意事项：\n" +
                "1.请按档案材料顺序排列，分类扫描图片；\n" +
                "2.图片中信息字迹清晰可见，大小合适；\n" +
                "3.所有图片请保持正置位，不要倒置，斜置；\n" +
                "4.请一定确保信息完整、准确、有序，未通过网上审核的，需现场提报材料再次审核。");
        // Opens the same screen with the same two extras as the end of judgeRequired, but without
        // running any of the required-field checks.
        tipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(RetireManagerActivity.this, SubmitAuditDataActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("url", urlHead);
                startActivity(intent);
            }
        });

        // The delete listener removes the same index from selImageList, keeping the backing list
        // in step with what the adapter removed from view.
        adapter = new PhotoPickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnDeleteListener(new PhotoPickerAdapter.OnDeleteListener() {

            @Override
            public void onDelete(int position) {
                selImageList.remove(position);
            }
        });

        // A yhqx value of "2" shows the opinion area here, and initFlowChart hides the flow chart
        // for the same value, so those users see opinions instead of progress steps.
        if ("2".equals(UserInfo.getYhqx())) {
            llIdea.setVisibility(View.VISIBLE);
        }

        ivRight1.setVisibility(View.GONE);
        ivRight2.setVisibility(View.GONE);
        tvTitle.setText("退休管理平台");
        tvRight.setText("提交");
        tvRight.setTextColor(Color.BLUE);
        // Submits with whatever decision fields are current; if neither button has been used, the
        // three fields are still empty strings.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

        // Blue backgrounds mark the buttons as usable only when approval is allowed;
        // onSaveTgxtEmpInfoSuccess turns them gray again.
        if (isClick) {
            btnAgree.setBackground(getResources().getDrawable(R.drawable.btn_next_blue));
            btnRefuse.setBackground(getResources().getDrawable(R.drawable.btn_next_blue));
        }

        // Refuse path: a text dialog collects a reason, and submitData runs only for a non-empty
        // reason shorter than 200 characters.
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick) {
                    Toast.makeText(RetireManagerActivity.this, "当前不可再次审批", Toast.LENGTH_SHORT).show();
                    return;
                }
                final TgptManagerDialogFragment tgptManagerDialogFragment = TgptManagerDialogFragment.getInstance("同意");
                tgptManagerDialogFragment.show(getSupportFragmentManager(), "agree");
                tgptManagerDialogFragment.setOnClickListener(new TgptManagerDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(String str) {
                        // "".equals(null) is false, so a null reason still reaches the null test
                        // and shows the same prompt.
                        if ("".equals(str) || str == null) {
                            Toast.makeText(RetireManagerActivity.this, "请简要描述拒绝原因", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The three fields get their refusal values before the length test, so a
                        // reason of 200 or more characters leaves them set to refusal values even
                        // though nothing is submitted; a reason of 199 characters passes and
                        // submits.
                        kqlcbz = "0";
                        etIdea = str;
                        jjbz = "1";
                        if (str.length() >= 200) {
                            Toast.makeText(RetireManagerActivity.this, "拒绝原因过长，请简要描述", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        tgptManagerDialogFragment.dismiss();
                        submitData();
                    }
                });
            }
        });

        // Agree path: after the confirm dialog's positive button it sets the agree values, clears
        // any earlier refusal reason and submits; the negative button does nothing.
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick) {
                    Toast.makeText(RetireManagerActivity.this, "当前不可再次审批", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogUtil.showDialog(RetireManagerActivity.this, "提示", "是否提交？", "确定", "取消", new DialogUtil.OnPositiveClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        kqlcbz = "1";
                        etIdea = "";
                        jjbz = "0";
                        submitData();
                    }
                }, new DialogUtil.OnNegativeClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

        // Receives the record and the photo adapter; the list rows are indexed 0 for personal
        // info, 1 for career rows and 2 for payment rows, which is why later notifications use
        // those positions.
        retireManagerAdapter = new RetireManagerAdapter(this, data, adapter);
        rvRetire.setLayoutManager(new LinearLayoutManager(this));
        rvRetire.setAdapter(retireManagerAdapter);
        retireManagerAdapter.setOnRightClickListener(new RetireManagerAdapter.OnRightClickListener() {
            @Override
            public void onClick() {
                // Material links are built from urlHead, so an empty or null value stops before
                // validation.
                if ("".equals(urlHead)||urlHead==null){//如果获取urlhead失败，则return并提示
                    Toast.makeText(RetireManagerActivity.this,"材料获取失败，请返回重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                judgeRequired();
            }
        });

        // Every branch opens the same detail screen, whose field layout comes from initAdapterData
        // and whose current values go in the "data" extra. The request code says what to apply on
        // return: 101 personal info, 102 and 103 edit a career or payment row, 104 and 105 add
        // one.
        retireManagerAdapter.setOnClickListener(new RetireManagerAdapter.OnClickListener() {
            @Override
            public void onClick(String type, int pos) {
                position = pos;
                if ("person".equals(type)) {
                    Intent intent = new Intent(RetireManagerActivity.this, NewRetireManagerDetailActivity.class);
                    intent.putExtra("list", (Serializable) initAdapterData("person"));
                    intent.putExtra("title", "人员基本信息");
                    intent.putExtra("shzt",data.getTxzgshzt());
                    // The cast holds because initData and initStringList always set the person
                    // list to an ArrayList.
                    ArrayList<String> list = (ArrayList<String>) data.getPersonList();
                    intent.putStringArrayListExtra("data", list);
                    startActivityForResult(intent, 101);
                } else if ("grll".equals(type)) {
                    // pos 1000 means a new career row, so the values are a prefilled template
                    // instead of an existing row's recList.
                    if (pos == 1000) {
                        Intent intent = new Intent(RetireManagerActivity.this, NewRetireManagerDetailActivity.class);
                        intent.putExtra("list", (Serializable) initAdapterData("grll"));
                        intent.putExtra("title", "个人履历");
                        intent.putExtra("shzt",data.getTxzgshzt());
                        ArrayList<String> list = (ArrayList<String>) initStringList("newGrll");
                        intent.putStringArrayListExtra("data", list);
                        startActivityForResult(intent, 104);
                    } else {
                        Intent intent = new Intent(RetireManagerActivity.this, NewRetireManagerDetailActivity.class);
                        intent.putExtra("list", (Serializable) initAdapterData("grll"));
                        intent.putExtra("title", "个人履历");
                        intent.putExtra("shzt",data.getTxzgshzt());
                        ArrayList<String> list = (ArrayList<String>) data.getEmprecList().get(pos).getRecList();
                        intent.putStringArrayListExtra("data", list);
                        // The row index travels as a string and is parsed back in onActivityResult
                        // to find which row to overwrite.
                        intent.putExtra("num", pos + "");
                        startActivityForResult(intent, 102);
                    }
                } else if ("jfls".equals(type)) {
                    if (pos == 1000) {
                        Intent intent = new Intent(RetireManagerActivity.this, NewRetireManagerDetailActivity.class);
                        intent.putExtra("list", (Serializable) initAdapterData("jfls"));
                        intent.putExtra("title", "缴费历史");
                        intent.putExtra("shzt",data.getTxzgshzt());
                        ArrayList<String> list = (ArrayList<String>) initStringList("newJfls");
                        intent.putStringArrayListExtra("data", list);
                        startActivityForResult(intent, 105);
                    } else {
                        Intent intent = new Intent(RetireManagerActivity.this, NewRetireManagerDetailActivity.class);
                        intent.putExtra("list", (Serializable) initAdapterData("jfls"));
                        intent.putExtra("title", "缴费历史");
                        intent.putExtra("shzt",data.getTxzgshzt());
                        ArrayList<String> list = (ArrayList<String>) data.getEmppayhisList().get(pos).getHisList();
                        intent.putStringArrayListExtra("data", list);
                        intent.putExtra("num", pos + "");
                        startActivityForResult(intent, 103);
                    }
                }
            }
        });

        // Deleting rows is only possible for users whose yhqx is not "2" and only while
        // RetireUtils.judgeSubmit allows a submit; otherwise a long press does nothing.
        retireManagerAdapter.setOnLongClickListener(new RetireManagerAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(final String type, final int pos) {
                if (!"2".equals(UserInfo.getYhqx())) {
                    if (!RetireUtils.judgeSubmit(data.getYjdwshzt(), data.getTxzgshzt())) { //不允许二次提交
                        return;
                    }
                    DialogUtil.showDialog(RetireManagerActivity.this, "提示", "确定删除此条记录吗？", "确定", "取消", new DialogUtil.OnPositiveClickedListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if ("grll".equals(type)) {
                                // Removing a row shifts later indexes, but row positions are read
                                // fresh from the list on each click, so nothing else stored here
                                // goes stale; only list row 1 or 2 is redrawn.
                                data.getEmprecList().remove(pos);
                                data.setChange(true);
                                retireManagerAdapter.notifyItemChanged(1);
                            } else if ("jfls".equals(type)) {
                                data.getEmppayhisList().remove(pos);
                                data.setChange(true);
                                retireManagerAdapter.notifyItemChanged(2);
                            }
                        }
                    }, new DialogUtil.OnNegativeClickedListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }
        });
        initFlowChart();
    }

    private void parseData () {
        builder = new GsonBuilder();
        gson = builder.create();
        // A TypeToken is needed because Gson cannot recover a generic List's element type from a
        // class literal.
        Type type = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean>>() {}.getType();
        // The JSON is parsed twice, and a null result leaves listDsbm as the empty list it started
        // as, so the loop below is skipped.
        if (gson.fromJson(data.getDsbm(),type) != null) {
            listDsbm = gson.fromJson(data.getDsbm(), type);
        }
        if (listDsbm != null && listDsbm.size() > 0) {
            for (int i = 0; i < listDsbm.size(); i++) {
                ImageItem item = new ImageItem();
                // Entries with a sectionid are remote materials: the item shows the remote link,
                // while the bean gets a local file path. Entries without one keep their stored
                // local path.
                if (!"".equals(listDsbm.get(i).getSectionid()) && listDsbm.get(i).getSectionid() != null) {
                    String pathRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/unicorn_aged_photo";
                    item.sectionid = listDsbm.get(i).getSectionid();
                    // A missing category defaults to "其他有关档案材料" on both the item and the bean, so
                    // the later JSON written from listDsbm carries the default too.
                    if ("".equals(listDsbm.get(i).getClcategory()) || listDsbm.get(i).getClcategory() == null) {
                        item.category = "其他有关档案材料";
                        listDsbm.get(i).setClcategory("其他有关档案材料");
                    } else {
                        item.category = listDsbm.get(i).getClcategory();
                    }
                    // A sectionid that already starts with "http" is used as is; otherwise urlHead
                    // is put in front, so urlHead "prefix/" plus sectionid "a.jpg" gives
                    // "prefix/a.jpg".
                    String URL = listDsbm.get(i).getSectionid().startsWith("http") ? listDsbm.get(i).getSectionid() : urlHead + listDsbm.get(i).getSectionid();
                    // A bundled drawable's bitmap is written to external storage and its saved
                    // path becomes the bean's path; submitDraftData later opens that path as the
                    // entry's upload file.
                    Bitmap bm = ((BitmapDrawable) this.getResources().getDrawable(R.mipmap.jiantouyou)).getBitmap();
                    String path = "";
                    // The timestamp name means each call writes a separate file rather than
                    // overwriting an earlier one.
                    String mPicName = System.currentTimeMillis() + ".jpg";
                    try {
                        ImageUtils.saveFile(bm, mPicName);
                        path = ImageUtils.savaImage(bm, pathRoot);
                    } catch (IOException e) {
                        // If saving fails, the path stays an empty string and the bean keeps that
                        // empty path.
                        e.printStackTrace();
                    }
                    item.path = URL;
                    listDsbm.get(i).setPath(path);
                } else {
                    item.path = listDsbm.get(i).getPath();
                }
                item.name = listDsbm.get(i).getClname();
                // getCltype must not be null, because contains would throw; any type containing
                // neither "jpeg" nor "png" is treated as JPEG.
                if (listDsbm.get(i).getCltype().contains("jpeg")) {
                    item.mimeType = "image/jpeg";
                } else if (listDsbm.get(i).getCltype().contains("png")) {
                    item.mimeType = "image/png";
                } else {
                    item.mimeType = "image/jpeg";
                }
                images.add(item);
            }
            // Appending after the loop fills the list the photo adapter was built around in
            // initView.
            selImageList.addAll(images);
        }
    }

    private void submitData() {
        // Copies the current decision into the record; the values come from the agree or refuse
        // handlers, or stay empty if neither ran.
        data.setKqlcbz(kqlcbz);
        data.setJjly(etIdea);
        data.setJjbz(jjbz);
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> list = new ArrayList<>();
        int zhny = DataHolder.getInstance().getZhny();
        // Builds fresh payment beans with only the listed fields, so display-only data such as
        // hisList is left out. A row is kept only when its start month is below zhny: with zhny
        // 201001, a row starting 200805 is kept and one starting 201203 is dropped. An empty start
        // counts as 0 and is always kept, while a null start would throw.
        if (data.getEmppayhisList().size() > 0) {
            for (int i = 0; i < data.getEmppayhisList().size(); i++) {
                RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis bean = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis();
                bean.setQsny(data.getEmppayhisList().get(i).getQsny());
                bean.setZzny(data.getEmppayhisList().get(i).getZzny());
                bean.setJfjs(data.getEmppayhisList().get(i).getJfjs());
                bean.setGrjfe(data.getEmppayhisList().get(i).getGrjfe());
                bean.setDwjfe(data.getEmppayhisList().get(i).getDwjfe());
                bean.setJflslb(data.getEmppayhisList().get(i).getJflslb());
                bean.setJflslbmc(data.getEmppayhisList().get(i).getJflslbmc());
                bean.setDyjrfs(data.getEmppayhisList().get(i).getDyjrfs());
                bean.setDyjrfsmc(data.getEmppayhisList().get(i).getDyjrfsmc());
                String str = data.getEmppayhisList().get(i).getQsny();
                int qs = str.isEmpty() ? 0 : Integer.parseInt(str);
                if (qs < zhny) {
                    list.add(bean);
                }
            }
        }
        // Nulling the four lists keeps them out of the JSON below; payment rows go instead as the
        // filtered emppayhis string.
        data.setEmprecList(null);
        data.setEmppayhisList(null);
        data.setEmpaccountsumList(null);
        data.setPersonList(null);
        data.setEmppayhis(JSON.toJSONString(list));
        SaveTgxtEmpInfoIn in = new SaveTgxtEmpInfoIn();
        // fastjson serializes the whole record, including all its scalar fields and the emppayhis
        // string set just above.
        in.setInfo(JSON.toJSONString(data));
        presenter.saveTgxtEmpInfo(in);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return marks the record changed, even if nothing was edited, so saveDraft
        // will then prompt. Inside this method the parameter data is the result intent and
        // this.data is the record.
        if (resultCode == RESULT_OK) {
            this.data.setChange(true);
            switch (requestCode) {
                case 101:
                    // The returned list is read by fixed positions 0 through 12, so it must hold
                    // at least 13 entries in the order of the personTitle labels; index 3 is
                    // stored as the sex display name.
                    List<String> personList = data.getStringArrayListExtra("data");
                    this.data.setPersonList(data.getStringArrayListExtra("data"));
                    this.data.setGrbh(personList.get(0));
                    this.data.setSfzhm(personList.get(1));
                    this.data.setXm(personList.get(2));
                    this.data.setXbmc(personList.get(3));
                    this.data.setCsrq(personList.get(4));
                    this.data.setDacsrq(personList.get(5));
                    this.data.setGrsfmc(personList.get(6));
                    this.data.setYgxsmc(personList.get(7));
                    this.data.setCjgzrq(personList.get(8));
                    this.data.setLtxlbmc(personList.get(9));
                    this.data.setLtxrq(personList.get(10));
                    this.data.setDyxsksny(personList.get(11));
                    this.data.setJzgzd(personList.get(12));
                    // Publishes the record's current ltxlb to DataHolder, as onCreate did, so
                    // other screens read the same value.
                    DataHolder.getInstance().setLtxlb(this.data.getLtxlb());
                    retireManagerAdapter.notifyItemChanged(0);
                    rvRetire.smoothScrollToPosition(0);
                    break;
                case 102:
                    List<String> grll = data.getStringArrayListExtra("data");
                    // num is the row index that the click handler sent as the "num" extra.
                    int num = Integer.parseInt(data.getStringExtra("num"));
                    // Returned row lists hold the row number at index 0, so the fields are read
                    // from index 1 onward.
                    this.data.getEmprecList().get(num).setQsny(grll.get(1));
                    this.data.getEmprecList().get(num).setZzny(grll.get(2));
                    this.data.getEmprecList().get(num).setDwmc(grll.get(3));
                    this.data.getEmprecList().get(num).setGlzdlbmc(grll.get(4));
                    this.data.getEmprecList().get(num).setTsgzmc(grll.get(5));
                    this.data.getEmprecList().get(num).setBz(grll.get(6));
                    this.data.getEmprecList().get(num).setRecList(grll);
                    // The rows are re-sorted after the edit by the bean's own compareTo, so an
                    // edited row can move and num no longer points to it.
                    Collections.sort(this.data.getEmprecList());
                    retireManagerAdapter.notifyItemChanged(1);
                    rvRetire.smoothScrollToPosition(1);
                    break;
                case 103:
                    List<String> jfls = data.getStringArrayListExtra("data");
                    int num1 = Integer.parseInt(data.getStringExtra("num"));
                    this.data.getEmppayhisList().get(num1).setHisList(jfls);
                    this.data.getEmppayhisList().get(num1).setQsny(jfls.get(1));
                    this.data.getEmppayhisList().get(num1).setZzny(jfls.get(2));
                    // Amounts go through addZero, the same normalizing step initData applies, so
                    // edited and loaded rows are formatted alike.
                    this.data.getEmppayhisList().get(num1).setJfjs(RetireUtils.addZero(jfls.get(3)));
                    this.data.getEmppayhisList().get(num1).setGrjfe(RetireUtils.addZero(jfls.get(4)));
                    this.data.getEmppayhisList().get(num1).setJflslbmc(jfls.get(5));
                    retireManagerAdapter.notifyItemChanged(2);
                    rvRetire.smoothScrollToPosition(2);
                    break;
                case 104:
                    List<String> newIntentGrll = data.getStringArrayListExtra("data");
                    RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean bean = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean();
                    bean.setRecList(newIntentGrll);
                    bean.setQsny(newIntentGrll.get(1));
                    bean.setZzny(newIntentGrll.get(2));
                    bean.setDwmc(newIntentGrll.get(3));
                    bean.setGlzdlbmc(newIntentGrll.get(4));
                    bean.setTsgzmc(newIntentGrll.get(5));
                    bean.setBz(newIntentGrll.get(6));
                    // New rows are appended and then sorted, so they end up where the bean's
                    // ordering places them rather than at the end.
                    this.data.getEmprecList().add(bean);
                    Collections.sort(this.data.getEmprecList());
                    retireManagerAdapter.notifyItemChanged(1);
                    rvRetire.smoothScrollToPosition(1);
                    break;
                case 105:
                    RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis newIntentJfls = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis();
                    List<String> hisList = data.getStringArrayListExtra("data");
                    newIntentJfls.setHisList(hisList);
                    newIntentJfls.setQsny(hisList.get(1));
                    newIntentJfls.setZzny(hisList.get(2));
                    newIntentJfls.setJfjs(RetireUtils.addZero(hisList.get(3)));
                    newIntentJfls.setGrjfe(RetireUtils.addZero(hisList.get(4)));
                    newIntentJfls.setJflslbmc(hisList.get(5));
                    this.data.getEmppayhisList().add(newIntentJfls);
                    Collections.sort(this.data.getEmppayhisList());
                    retireManagerAdapter.notifyItemChanged(2);
                    rvRetire.smoothScrollToPosition(2);
                    break;
            }
        }
    }

    @Override
    protected void dealLoginEvent(boolean success) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {

        // For each payment row, builds its hisList as [row number, qsny, zzny, jfjs, grjfe,
        // jflslbmc] and writes the addZero-normalized amounts back into the bean. Row numbers come
        // from the order before sorting.
        for (int i = 0; i < data.getEmppayhisList().size(); i++) {
            List<String> list = new ArrayList<>();
            list.add((i + 1) + "");
            list.add(data.getEmppayhisList().get(i).getQsny());
            list.add(data.getEmppayhisList().get(i).getZzny());
            list.add(RetireUtils.addZero(data.getEmppayhisList().get(i).getJfjs()));
            data.getEmppayhisList().get(i).setJfjs(RetireUtils.addZero(data.getEmppayhisList().get(i).getJfjs()));
            list.add(RetireUtils.addZero(data.getEmppayhisList().get(i).getGrjfe()));
            data.getEmppayhisList().get(i).setGrjfe(RetireUtils.addZero(data.getEmppayhisList().get(i).getGrjfe()));
            list.add(data.getEmppayhisList().get(i).getJflslbmc());
            data.getEmppayhisList().get(i).setHisList(list);
        }
         Collections.sort(data.getEmppayhisList());
        // For each career row, builds its recList as [row number, qsny, zzny, trimmed dwmc,
        // interruption name, special-work name, bz]. Empty names become "(无)" and "无" in both the
        // bean and the list. dwmc must not be null because of the trim.
        for (int i = 0; i < data.getEmprecList().size(); i++) {
            List<String> list = new ArrayList<>();
            list.add((i + 1) + "");
            list.add(data.getEmprecList().get(i).getQsny());
            list.add(data.getEmprecList().get(i).getZzny());
            list.add(data.getEmprecList().get(i).getDwmc().trim());
            if ("".equals(data.getEmprecList().get(i).getGlzdlbmc()) || data.getEmprecList().get(i).getGlzdlbmc() == null) {
                data.getEmprecList().get(i).setGlzdlbmc("(无)");
                list.add(data.getEmprecList().get(i).getGlzdlbmc());
            } else {
                list.add(data.getEmprecList().get(i).getGlzdlbmc());
            }
            if ("".equals(data.getEmprecList().get(i).getTsgzmc()) || data.getEmprecList().get(i).getTsgzmc() == null) {
                data.getEmprecList().get(i).setTsgzmc("无");
                list.add(data.getEmprecList().get(i).getTsgzmc());
            } else {
                list.add(data.getEmprecList().get(i).getTsgzmc());
            }
            list.add(data.getEmprecList().get(i).getBz());
            data.getEmprecList().get(i).setRecList(list);
        }
        Collections.sort(data.getEmprecList());
        // The initial person list has 14 entries, ending with lxdh and txdz, and holds code values
        // such as xb; initStringList("personValue") later replaces it with a 13-entry list of
        // display names.
        List<String> personList = new ArrayList<>();
        personList.add(data.getGrbh());
        personList.add(data.getSfzhm());
        personList.add(data.getXm());
        personList.add(data.getXb());
        // With no dacsrq, it is taken from sfzhm characters 6 to 11: an ID whose characters 6 to
        // 11 are "196503" gives "196503". sfzhm must then have at least 12 characters.
        if ("".equals(data.getDacsrq()) || data.getDacsrq() == null) {
            data.setDacsrq(data.getSfzhm().substring(6, 12));
            personList.add(data.getSfzhm().substring(6, 12));
        } else {
            personList.add(StringUtils.subString(data.getDacsrq()));
        }
        personList.add(data.getGrsf());
        personList.add(data.getYgxs());
        personList.add(StringUtils.subString(data.getCjgzrq()));
        personList.add(data.getLtxlb());
        personList.add(StringUtils.subString(data.getLtxrq()));
        personList.add(data.getDyxsksny());
        personList.add(data.getJzgzd());
        personList.add(data.getLxdh());
        personList.add(data.getTxdz());
        data.setPersonList(personList);
    }

    /**
     * Without an edit, back simply finishes. Otherwise the user chooses: "保存" clears the change
     * flag and starts submitDraftData, and "不保存" finishes without saving.
     */
    private void saveDraft() {
        if (!data.isChange()) {
            finish();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否保存本次编辑的内容")
                .setPositiveButton("保存", new DialogUtil.OnPositiveClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        data.setChange(false);
                        submitDraftData();
                    }
                })
                .setNegativeButton("不保存", new DialogUtil.OnNegativeClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
        // The dialog buttons only exist once show has run, so the colors are applied afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.flow_lct_blue));
    }

    /**
     * Both back paths go through saveDraft and never call super.onBackPressed, so the screen only
     * closes through finish calls.
     */
    @Override
    public void back(View view) {
        saveDraft();
    }

    @Override
    public void onBackPressed() {
        saveDraft();
    }

    /**
     * Returns parallel string tables keyed by type; for one section, the entries at the same index
     * describe one field: label, hint, form code and bean name. The person tables have 13 entries,
     * career tables 7 and payment tables 6, so initAdapterData can index them together. Star lists
     * hold the indexes marked "special". An unknown type returns an empty list.
     */
    public List<String> initStringList(String type) {
        List<String> list = new ArrayList<>();
        if ("personTitle".equals(type)) {
            list.add("个  人  编  号:");
            list.add("身份证号码:");
            list.add("姓        名:");
            list.add("性        别:");
            list.add("出生日期:");
            list.add("档案出生日期:");
            list.add("个  人  身  份:");
            list.add("用  工  形  式:");
            list.add("参加工作日期:");
            list.add("离退休类别:");
            list.add("离退休日期:");
            list.add("待遇享受开始年月:");
            list.add("军转干驻地:");
        } else if ("grllTitle".equals(type)) {
            list.add("No.");
            list.add("起始年月");
            list.add("终止年月");
            list.add("单位名称");
            list.add("工龄中断类别");
            list.add("特殊工种标识");
            list.add("岗位或工种");
        } else if ("jflsTitle".equals(type)) {
            list.add("No.");
            list.add("起始年月");
            list.add("终止年月");
            list.add("缴费基数");
            list.add("个人缴费额");
            list.add("缴费历史类别");
        } else if ("personStar".equals(type)) {
            list.add("3");
            list.add("4");
            list.add("5");
            list.add("7");
            list.add("8");
            list.add("9");
            list.add("10");
            list.add("11");
        } else if ("grllStar".equals(type)) {
            list.add("1");
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("5");
        } else if ("jflsStar".equals(type)) {
            list.add("1");
            list.add("2");
            list.add("6");
        } else if ("personValue".equals(type)) {
            // Besides returning the display values, this branch replaces the record's person list
            // with them, so each call resets it.
            list.add(data.getGrbh());
            list.add(data.getSfzhm());
            list.add(data.getXm());
            list.add(data.getXbmc());
            list.add(StringUtils.subString(data.getCsrq()));
            list.add(StringUtils.subString(data.getDacsrq()));
            list.add(data.getGrsfmc());
            list.add(data.getYgxsmc());
            list.add(StringUtils.subString(data.getCjgzrq()));
            list.add(data.getLtxlbmc());
            list.add(StringUtils.subString(data.getLtxrq()));
            list.add(data.getDyxsksny());
            list.add(data.getJzgzd());
            data.setPersonList(list);
        } else if ("title".equals(type)) {
            list.add("人员基本信息");
            list.add("个人履历");
            list.add("缴费历史");
            list.add("资料上传");
        } else if ("showOneLine".equals(type)) {
            list.add("0");
            list.add("1");
            list.add("4");
            list.add("6");
            list.add("9");
            list.add("10");
            list.add("11");
            list.add("12");
        } else if ("personHint".equals(type)) {
            list.add("");
            list.add("");
            list.add("");
            list.add("请选择性别");
            list.add("请选择出生日期");
            list.add("请选择档案出生日期");
            list.add("请选择个人身份");
            list.add("请选择用工形式");
            list.add("请选择参加工作日期");
            list.add("请选择离退休类别");
            list.add("请选择离退休日期");
            list.add("请选择待遇开始享受年月");
            list.add("请选择军转干驻地");
        } else if ("grllHint".equals(type)) {
            list.add("");
            list.add("请选择起始年月");
            list.add("请选择终止年月");
            list.add("请输入单位名称");
            list.add("请选择工龄中断类别");
            list.add("请选择特殊工种标识");
            list.add("岗位仅限女职工按岗位办理退休时填写");
        } else if ("jflsHint".equals(type)) {
            list.add("");
            list.add("请选择起始年月");
            list.add("请选择终止年月");
            list.add("请输入缴费基数");
            list.add("请输入个人缴费额");
            list.add("请选择缴费历史类别");
        } else if ("personForm".equals(type)) {
            list.add("5");
            list.add("5");
            list.add("0");
            list.add("1");
            list.add("2");
            list.add("2");
            list.add("1");
            list.add("1");
            list.add("2");
            list.add("1");
            list.add("2");
            list.add("5");
            list.add("3");
        } else if ("personBeanName".equals(type)) {
            list.add("");
            list.add("");
            list.add("");
            list.add("XB");
            list.add("");
            list.add("");
            list.add("GRSF");
            list.add("YGXS");
            list.add("");
            list.add("ZFRYLB");
            list.add("");
            list.add("");
            list.add("");
        } else if ("grllForm".equals(type)) {
            list.add("5");
            list.add("2");
            list.add("2");
            list.add("0");
            list.add("1");
            list.add("1");
            list.add("0");
        } else if ("jflsForm".equals(type)) {
            list.add("5");
            list.add("2");
            list.add("2");
            list.add("0");
            list.add("0");
            list.add("1");
        } else if ("grllBeanName".equals(type)) {
            list.add("0");
            list.add("2");
            list.add("2");
            list.add("0");
            list.add("GLZDLB");
            list.add("TSGZBS");
            list.add("0");
        } else if ("jflsBeanName".equals(type)) {
            list.add("0");
            list.add("2");
            list.add("2");
            list.add("0");
            list.add("0");
            list.add("JFLSLB");
        } else if ("newJfls".equals(type)) {
            list.add("");
            list.add("");
            list.add("");
            list.add("");
            list.add("");
            list.add("");
        } else if ("newGrll".equals(type)) {
            list.add("");
            // The new career row's start month is prefilled to one month after the last row's end
            // month via StringUtils.add1Month, or left blank when there are no rows or that end
            // month is empty.
            String endDate = data.getEmprecList().size() > 0 ? data.getEmprecList().get(data.getEmprecList().size() - 1).getZzny() : "";
            if (!"".equals(endDate) && endDate != null) {
                list.add(StringUtils.add1Month(endDate));
            } else {
                list.add("");
            }
            list.add("");
            list.add("");
            // Blank-row defaults match those initData gives empty interruption and special-work
            // names, so new and loaded rows read alike.
            list.add("(无)");
            list.add("无");
            list.add("");
        }
        return list;
    }

    /**
     * Draws three progress steps: the first is active and the links are gray. submitDraftData
     * later turns the second link and the third step blue. Each view's setters only take effect
     * after its init call.
     */
    private void initFlowChart() {
        if ("2".equals(UserInfo.getYhqx())) {
            llLct.setVisibility(View.GONE);
            return;
        }
        fcvLct1.setLeftLineShow(false);
        fcvLct1.setRightLineColor(R.color.flow_lct_gray);
        fcvLct1.setContent("信息录入");
        fcvLct1.init();

        fcvLct2.setLeftLineColor(R.color.flow_lct_gray);
        fcvLct2.setRightLineColor(R.color.flow_lct_gray);
        fcvLct2.setIconShow(false);
        fcvLct2.setContent("档案扫描");
        fcvLct2.setContentColor(false);
        fcvLct2.init();

        fcvLct3.setRightLineShow(false);
        fcvLct3.setLeftLineColor(R.color.flow_lct_gray);
        fcvLct3.setIconShow(false);
        fcvLct3.setContent("提交申报");
        fcvLct3.setContentColor(false);
        fcvLct3.init();
    }

    /**
     * Builds one PersonBean per field index by reading the same index from the title, star, hint,
     * form and bean-name tables. Each loop pass calls initStringList again, building new lists
     * every time, and for "person" each personValue call also resets the record's person list.
     */
    public List<TgxtConfigBean.PersonBean> initAdapterData(String type) {
        List<TgxtConfigBean.PersonBean> list = new ArrayList<>();
        if ("person".equals(type)) {
            for (int i = 0; i < initStringList("personTitle").size(); i++) {
                TgxtConfigBean.PersonBean bean = new TgxtConfigBean.PersonBean();
                if (initStringList("personStar").contains(i + "")) {
                    bean.setType("special");
                } else {
                    bean.setType("normal");
                }
                bean.setContent(initStringList("personValue").get(i));
                bean.setKey(initStringList("personTitle").get(i));
                bean.setPlaceholder(initStringList("personHint").get(i));
                bean.setForm(initStringList("personForm").get(i));
                bean.setModel(initStringList("personBeanName").get(i));
                list.add(bean);
            }
        } else if ("grll".equals(type)) {
            for (int i = 0; i < initStringList("grllTitle").size(); i++) {
                TgxtConfigBean.PersonBean bean = new TgxtConfigBean.PersonBean();
                if (initStringList("grllStar").contains(i + "")) {
                    bean.setType("special");
                } else {
                    bean.setType("normal");
                }
                // The content is blank whatever position holds; the row's actual values reach the
                // detail screen separately in the "data" extra.
                if (position == 1000) {
                    bean.setContent("");
                } else {
                    bean.setContent("");
                }
                bean.setKey(initStringList("grllTitle").get(i));
                bean.setPlaceholder(initStringList("grllHint").get(i));
                bean.setForm(initStringList("grllForm").get(i));
                bean.setModel(initStringList("grllBeanName").get(i));
                list.add(bean);
            }
        } else if ("jfls".equals(type)) {
            for (int i = 0; i < initStringList("jflsTitle").size(); i++) {
                TgxtConfigBean.PersonBean bean = new TgxtConfigBean.PersonBean();
                if (initStringList("jflsStar").contains(i + "")) {
                    bean.setType("special");
                } else {
                    bean.setType("normal");
                }
                if (position == 1000) {
                    bean.setContent("");
                } else {
                    bean.setContent("");
                }
                bean.setKey(initStringList("jflsTitle").get(i));
                bean.setPlaceholder(initStringList("jflsHint").get(i));
                bean.setForm(initStringList("jflsForm").get(i));
                bean.setModel(initStringList("jflsBeanName").get(i));
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void onUploadMorePhotoCancel() {

    }

    @Override
    public void onSaveTgxtEmpInfoSuccess(RequestOutBase requestOutBase) {
        // After a successful approval save the buttons turn gray and the screen closes.
        btnAgree.setBackground(getResources().getDrawable(R.drawable.btn_next_gray));
        btnRefuse.setBackground(getResources().getDrawable(R.drawable.btn_next_gray));
        Toast.makeText(this, "审批成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onSaveTgxtEmpInfoFailed (String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Copies the snapshot lists into new lists for the record, then clears two of the
        // snapshots so a later submitDraftData starts from empty ones.
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> recList = new ArrayList<>();
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> payList = new ArrayList<>();
        List<String> personList = new ArrayList<>();
        recList.addAll(this.recList);
        payList.addAll(this.payList);
        personList.addAll(this.personList);
        data.setPersonList(personList);
        data.setEmprecList(recList);
        data.setEmppayhisList(payList);
        this.recList.clear();
        this.payList.clear();
    }

    @Override
    public void onGetTgxtEmpMaterialForMobileSuccess(GetTgxtEmpMaterialForMobileOut requestOutBase) {
        // Only the record's dsbm and urlHead change here; listDsbm and the image list built from
        // it in parseData stay as they were.
        this.data.setDsbm(requestOutBase.getDsbm());
        urlHead = requestOutBase.getClurl();
    }

    @Override
    public void onGetTgxtEmpMaterialForMobileFailed(String msg) {
        Toast.makeText(this, "获取材料失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadMorePhotoSuccess(RequestOutBase requestOutBase) {
        // Sets a flag in DataHolder that the list screen reads, then closes.
        DataHolder.getInstance().setRefreshPersonList(true);
        finish();
    }

    @Override
    public void onUploadMorePhotoFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Same restore as onSaveTgxtEmpInfoFailed: the record gets copies of the snapshots, and
        // recList and payList are then emptied.
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> recList = new ArrayList<>();
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> payList = new ArrayList<>();
        List<String> personList = new ArrayList<>();
        recList.addAll(this.recList);
        payList.addAll(this.payList);
        personList.addAll(this.personList);
        data.setPersonList(personList);
        data.setEmprecList(recList);
        data.setEmppayhisList(payList);
        this.recList.clear();
        this.payList.clear();
    }

    /**
     * Checks fields in a fixed order and stops at the first problem, showing one message. Only
     * when every check passes does it open SubmitAuditDataActivity with the record and urlHead.
     * The checks test code fields such as xb, ygxs and ltxlb, not their display names.
     */
    private void judgeRequired() {

        if (TextUtils.isEmpty(data.getXb())) {
            snackBarAlert("请填写性别");
            return;
        }
        if (TextUtils.isEmpty(data.getCsrq())) {
            snackBarAlert("请填写出生日期");
            return;
        }
        if (TextUtils.isEmpty(data.getDacsrq())) {
            snackBarAlert("请填写档案出生日期");
            return;
        }
        if (TextUtils.isEmpty(data.getYgxs())) {
            snackBarAlert("请填写用工形式");
            return;
        }
        if (TextUtils.isEmpty(data.getCjgzrq())) {
            snackBarAlert("请填写参加工作日期");
            return;
        }
        if (TextUtils.isEmpty(data.getLtxlb())) {
            snackBarAlert("请填写离退休类别");
            return;
        }
        if (TextUtils.isEmpty(data.getLtxrq())) {
            snackBarAlert("请填写离退休日期");
            return;
        }
        if (TextUtils.isEmpty(data.getDyxsksny())) {
            snackBarAlert("请填写待遇开始享受年月");
            return;
        }
        // Every career row needs start, end, interruption code and special-work code; payment rows
        // only need start and end.
        for (int i = 0; i < data.getEmprecList().size(); i++) {
            if (TextUtils.isEmpty(data.getEmprecList().get(i).getQsny())) {
                snackBarAlert("请填写起始年月");
                return;
            }
            if (TextUtils.isEmpty(data.getEmprecList().get(i).getZzny())) {
                snackBarAlert("请填写终止年月");
                return;
            }
            if (TextUtils.isEmpty(data.getEmprecList().get(i).getGlzdlb())) {
                snackBarAlert("请填写工龄中断类别");
                return;
            }
            if (TextUtils.isEmpty(data.getEmprecList().get(i).getTsgz())) {
                snackBarAlert("请填写特殊工种标识");
                return;
            }
        }
        for (int i = 0; i < data.getEmppayhisList().size(); i++) {
            if (TextUtils.isEmpty(data.getEmppayhisList().get(i).getQsny())) {
                snackBarAlert("请填写起始年月");
                return;
            }
            if (TextUtils.isEmpty(data.getEmppayhisList().get(i).getZzny())) {
                snackBarAlert("请填写终止年月");
                return;
            }
        }
        // The dates are parsed as plain integers, so each must be all digits and all must share
        // one digit layout for the comparisons to work; a non-numeric value throws
        // NumberFormatException.
        int csrq = Integer.parseInt(data.getCsrq());
        int dacsrq = Integer.parseInt(data.getDacsrq());
        int cjgzrq = Integer.parseInt(data.getCjgzrq());
        int ltxrq = Integer.parseInt(data.getLtxrq());
        // For example, csrq 196503 with cjgzrq 198309 passes, while an equal or smaller work date
        // is rejected.
        if (cjgzrq <= csrq) {
            Toast.makeText(this, "参加工作日期不应早于出生年月！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ltxrq <= cjgzrq) {
            Toast.makeText(this, "离退休日期不应早于参加工作日期！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The work start date must be strictly after the value RetireUtils.add14Month derives from
        // dacsrq.
        if (cjgzrq <= RetireUtils.add14Month(dacsrq + "")) {
            Toast.makeText(this, "参加工作日期应晚于档案出生年月14个月！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The first career row must start exactly at cjgzrq and the last must end exactly at
        // ltxrq, compared as strings; the first row's qsny must not be null.
        if (data.getEmprecList().size() > 0) {
            String qsny = data.getEmprecList().get(0).getQsny();
            String zzny = data.getEmprecList().get(data.getEmprecList().size() - 1).getZzny();
            if (!qsny.equals(data.getCjgzrq()) || !zzny.equals(data.getLtxrq())) { //如果第一条个人履历不等于参加工作时间或最末条个人履历不等于离退休时间
                Toast.makeText(this, "请按既定的规则来填写个人履历", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Checks each adjacent pair with RetireUtils.isLX; the message uses 1-based numbers, so i
        // = 0 reports rows 1 and 2.
        for (int i = 0; i < data.getEmprecList().size() - 1; i++) {
            if (!RetireUtils.isLX(data.getEmprecList().get(i).getZzny(), data.getEmprecList().get(i + 1).getQsny())) {
                Toast.makeText(this, "第" + (i + 1) + "条履历的终止年月跟第" + (i + 2) + "条履历的起始年月不连续", Toast.LENGTH_LONG).show();
                return;
            }
        }

        Intent intent = new Intent(this, SubmitAuditDataActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("url", urlHead);
        startActivity(intent);
    }

    /**
     * Called from saveDraft's save button. It runs the submit-permission checks and the career
     * bounds check on the main thread, updates the flow chart, then builds the upload request on a
     * worker thread and hands it to presenter.saveDraftEJTgxtEmpInfo.
     */
    public void submitDraftData() {
        String yjdwshzt = data.getYjdwshzt();
        String txzgshzt = data.getTxzgshzt();
        if (!RetireUtils.judgeSubmit(yjdwshzt, txzgshzt)) {
            Toast.makeText(this, "不允许二次提交", Toast.LENGTH_LONG).show();
            return;
        }
        boolean isBack = false;
        // Counts as a returned record when yjdwshzt is "2" and txzgshzt is not "1".
        if (!"1".equals(txzgshzt) && "2".equals(yjdwshzt)) {
            isBack = true;
        }
        // Any other non-empty yjdwshzt is rejected. Traced: yjdwshzt "2" with txzgshzt "0"
        // continues, "1" is rejected, and null or "" continues.
        if (!"".equals(yjdwshzt) && yjdwshzt != null && !isBack) {
            Toast.makeText(this, "不允许二次提交", Toast.LENGTH_LONG).show();
            return;
        }
        if (data.getEmprecList().size() > 0) {
            String qsny = data.getEmprecList().get(0).getQsny();
            String zzny = data.getEmprecList().get(data.getEmprecList().size() - 1).getZzny();
            if (!qsny.equals(data.getCjgzrq()) || !zzny.equals(data.getLtxrq())) { //如果第一条个人履历不等于参加工作时间或最末条个人履历不等于离退休时间
                Toast.makeText(this, "请按既定的规则来填写个人履历", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Updated on the main thread before the worker starts, marking the move from scanning to
        // submission.
        fcvLct2.setRightLineColor(R.color.flow_lct_blue);
        fcvLct2.init();
        fcvLct3.setLeftLineColor(R.color.flow_lct_blue);
        fcvLct3.setContentColor(true);
        fcvLct3.setIconShow(true);
        fcvLct3.init();

        showLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies only the listed fields into fresh beans, leaving out display lists such
                // as recList and hisList. Career unit names are trimmed again, and getDwmc must
                // not be null.
                List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> list = new ArrayList<>();
                List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> list2 = new ArrayList<>();
                if (data.getEmprecList().size() > 0) {
                    for (int i = 0; i < data.getEmprecList().size(); i++) {
                        RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean bean = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean();
                        bean.setQsny(data.getEmprecList().get(i).getQsny());
                        bean.setZzny(data.getEmprecList().get(i).getZzny());
                        bean.setDwmc(data.getEmprecList().get(i).getDwmc().trim());
                        bean.setGw(data.getEmprecList().get(i).getGw());
                        bean.setTsgz(data.getEmprecList().get(i).getTsgz());
                        bean.setGlzdlb(data.getEmprecList().get(i).getGlzdlb());
                        bean.setBz(data.getEmprecList().get(i).getBz());
                        bean.setTsgzmc(data.getEmprecList().get(i).getTsgzmc());
                        bean.setGlzdlbmc(data.getEmprecList().get(i).getGlzdlbmc());
                        bean.setGrbh(data.getEmprecList().get(i).getGrbh());
                        list.add(bean);
                    }
                }
                if (data.getEmppayhisList().size() > 0) {
                    for (int i = 0; i < data.getEmppayhisList().size(); i++) {
                        RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis bean = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis();
                        bean.setQsny(data.getEmppayhisList().get(i).getQsny());
                        bean.setZzny(data.getEmppayhisList().get(i).getZzny());
                        bean.setJfjs(data.getEmppayhisList().get(i).getJfjs());
                        bean.setGrjfe(data.getEmppayhisList().get(i).getGrjfe());
                        bean.setDwjfe(data.getEmppayhisList().get(i).getDwjfe());
                        bean.setJflslb(data.getEmppayhisList().get(i).getJflslb());
                        bean.setJflslbmc(data.getEmppayhisList().get(i).getJflslbmc());
                        bean.setDyjrfs(data.getEmppayhisList().get(i).getDyjrfs());
                        bean.setDyjrfsmc(data.getEmppayhisList().get(i).getDyjrfsmc());
                        list2.add(bean);
                    }
                }
                // The rows go as JSON strings in emprec and emppayhis, because the list fields are
                // nulled below.
                String emprec = JSON.toJSONString(list);
                String emppayhis = JSON.toJSONString(list2);
                // Either branch stores the JSON of listDsbm, so dsbm always reflects the entries
                // parsed in parseData, including any default categories and local paths set there.
                jsonDsbm = JSON.toJSONString(listDsbm);
                data.setEmprec(emprec);
                data.setEmppayhis(emppayhis);
                if ("".equals(jsonDsbm)) {
                    data.setDsbm(JSON.toJSONString(listDsbm));
                } else {
                    data.setDsbm(jsonDsbm);
                }
                // The lists are copied before they are nulled so a failed request can restore
                // them; addAll appends, so the snapshots only start empty if an earlier failure
                // callback cleared them.
                recList.addAll(data.getEmprecList());
                payList.addAll(data.getEmppayhisList());
                personList.addAll(data.getPersonList());
                data.setEmprecList(null);
                data.setEmppayhisList(null);
                data.setEmpaccountsumList(null);
                data.setPersonList(null);
                data.setKqlcbz(kqlcbz);
                data.setJjly(etIdea);

                // Files are keyed 0 to n-1 in listDsbm order, each from the bean's local path; an
                // entry whose image save failed has an empty path.
                HashMap<Integer, File> map = new HashMap<>();
                for (int i = 0; i < listDsbm.size(); i++) {
                    File file = new File(listDsbm.get(i).getPath());
                    map.put(i, file);
                }
                SaveEJTgxtEmpInfoIn in1 = new SaveEJTgxtEmpInfoIn(map);
                // A draft always sends jjbz "0", while kqlcbz and jjly come from the current
                // decision fields, which stay empty unless a decision button was used.
                in1.setJjbz("0");
                in1.setJjly(data.getJjly());
                in1.setKqlcbz(data.getKqlcbz());
                in1.setBrscjfrq(data.getBrscjfrq());
                in1.setYgxsmc(data.getYgxsmc());
                in1.setLtxlbmc(data.getLtxlbmc());
                in1.setXzzwmc(data.getXzzwmc());
                in1.setFfmsmc(data.getFfmsmc());
                in1.setGjzyzgdjmc(data.getGjzyzgdjmc());
                in1.setGrsfmc(data.getGrsfmc());
                in1.setLmjbmc(data.getLmjbmc());
                in1.setZglbmc(data.getZglbmc());
                in1.setXbmc(data.getXbmc());
                in1.setJzgzdmc(data.getJzgzdmc());
                in1.setDqbhmc(data.getDqbhmc());
                in1.setZyjszmc(data.getZyjszmc());

                in1.setCsrq(data.getCsrq());
                in1.setDacsrq(data.getDacsrq());
                in1.setGrbh(data.getGrbh());
                in1.setFsr(data.getFsr());
                in1.setYdjzdbz(data.getYdjzdbz());
                in1.setTxzgshzt(data.getTxzgshzt());
                in1.setYjdwshzt(data.getYjdwshzt());
                in1.setYhzh(data.getYhzh());
                in1.setJbrq(data.getJbrq());
                in1.setXmpy(data.getXmpy());
                in1.setXzzw(data.getXzzw());
                in1.setLtxrq(data.getLtxrq());
                in1.setSfzhm(data.getSfzhm());
                in1.setFfms(data.getFfms());
                in1.setLmjb(data.getLmjb());
                in1.setDqmc(data.getDqmc());
                in1.setLtxlb(data.getLtxlb());
                in1.setGrsf(data.getGrsf());
                in1.setZyjszw(data.getZyjszw());
                in1.setJzgzd(data.getJzgzd());
                in1.setYzbm(data.getYzbm());
                in1.setDyxsksny(data.getDyxsksny());
                in1.setBz(data.getBz());
                in1.setZglb(data.getZglb());

                in1.setYdjzxzqh(data.getYdjzxzqh());
                in1.setEjdwbh(data.getEjdwbh());
                in1.setEjdwmc(data.getEjdwmc());
                in1.setShrq(data.getShrq());
                in1.setLxdh(data.getLxdh());
                in1.setDrrq(data.getDrrq());
                in1.setXb(data.getXb());
                in1.setGjzyzgdj(data.getGjzyzgdj());
                in1.setTxdz(data.getTxdz());
                in1.setCjgzrq(data.getCjgzrq());
                in1.setCbrq(data.getCbrq());
                in1.setPjzsqsny(data.getPjzsqsny());
                in1.setYgxs(data.getYgxs());
                in1.setXm(data.getXm());
                in1.setDwbh(data.getDwbh());
                in1.setDfjgbh(data.getDfjgbh());
                in1.setJlgrzhrq(data.getJlgrzhrq());
                in1.setDqbh(data.getDqbh());
                in1.setShr(data.getShr());
                in1.setFsrq(data.getFsrq());
                in1.setDhyh(data.getDhyh());
                in1.setShbtgyy(data.getShbtgyy());

                in1.setEmprec(data.getEmprec());
                in1.setEmppayhis(data.getEmppayhis());
                in1.setDsbm(data.getDsbm());
                in1.setZhzzny(data.getZhzzny());

                presenter.saveDraftEJTgxtEmpInfo(in1);
            }
        }).start();
    }
}
