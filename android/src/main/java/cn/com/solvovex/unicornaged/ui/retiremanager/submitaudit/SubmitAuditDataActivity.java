/*
 * Lets a user sort a retiree's archive scans into material categories, edit them, and send the
 * record to the presenter either as a draft or as a formal submission. onCreate reads the record
 * from the intent, and parseData turns its JSON list of scan entries into image items and one
 * adapter row per category key. initView then wires the adapter and buttons. Picked images are
 * compressed, added to a row and, on a worker thread, appended to listDsbm; deletions and results
 * from the edit screen also change listDsbm. submitData validates the work history, then on a
 * worker thread builds the request with one file per listDsbm entry; the presenter callbacks clear
 * the double-submit flag and, on failure or cancel, restore the detached lists.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveEJTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.adapter.SubmitAuditDataAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.bean.SubmitBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.UnitWorkerPersonActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.ImageUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.view.CustomDialog;
import cn.com.solvovex.unicornaged.utils.DialogUtil;
import cn.com.solvovex.unicornaged.utils.PopWindowUtil;
import cn.com.solvovex.unicornaged.utils.file.FileStaticUtils;
import cn.com.solvovex.unicornaged.utils.view.FlowChartView;
import cn.com.solvovex.unicornaged.utils.view.TgptManagerDialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubmitAuditDataActivity extends BaseActivity<ISubmitAuditDataPresenter> implements ISubmitAuditDataView, View.OnClickListener {

    @BindView(R.id.btn_save_info)
    Button btnSaveInfo;
    @BindView(R.id.rv_info)
    RecyclerView rvInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_next_upload)
    Button btnNextUpload;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_ltxlb)
    TextView tvLtxlb;
    @BindView(R.id.btn_refuse)
    Button btnRefuse;
    @BindView(R.id.btn_agree)
    Button btnAgree;
    @BindView(R.id.ll_idea)
    LinearLayout llIdea;
    @BindView(R.id.ll_lct)
    LinearLayout llLct;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.fcv_lct1)
    FlowChartView fcvLct1;
    @BindView(R.id.fcv_lct2)
    FlowChartView fcvLct2;
    @BindView(R.id.fcv_lct3)
    FlowChartView fcvLct3;
    /**
     * Created in parseData and used only there to read the stored JSON list of scan entries.
     */
    private GsonBuilder builder;
    private Gson gson;

    /**
     * Index of the row last clicked or deleted in the adapter; onActivityResult uses it to choose
     * the row that receives newly picked images.
     */
    private int position;
    /**
     * Holds the items rebuilt from stored entries plus every picked image; parseData groups it
     * into rows by category.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    /**
     * Items built by parseData, one per stored entry and in the same order, before they are copied
     * into selImageList.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Category of the row last clicked or deleted; picked images and the delete filter both use
     * it.
     */
    private String key = "";
    /**
     * Notice popup content, inflated in initView and shown by popupHandler.
     */
    View tipView;
    ImageView tipImg;
    TextView tipTitle;
    TextView tipContent;
    /**
     * Stays null until popupHandler handles message 0; onDestroy checks for null before dismissing
     * it.
     */
    PopupWindow popupWindow;
    SubmitAuditDataAdapter submitAuditDataAdapter;
    CustomDialog customDialog;
    SubmitBean submitBean = new SubmitBean();
    /**
     * Starts as "0". The refuse button sets it to "0" and the agree button sets it to "1", and
     * submitData copies the current value into the record and the request.
     */
    private String kqlcbz = "0";
    /**
     * 经办意见
     */
    private String etIdea = "";
    /**
     * Written on the submit thread with the serialized listDsbm just before it is stored on the
     * record.
     */
    String jsonDsbm = "";

    /**
     * False from the moment picked images are added to a row until the worker thread has appended
     * their entries to listDsbm. Deletion is refused while it is false; submission is refused
     * while it is false only when the user type is "3".
     */
    boolean isConvert = true;

    /**
     * These three lists back up the record's list fields, which submitData sets to null before
     * building the request; the fail and cancel callbacks restore them and then empty the backups.
     */
    private List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> recList = new ArrayList<>();
    private List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> payList = new ArrayList<>();
    private List<String> personList = new ArrayList<>();
    /**
     * 原始档素数组，用于做增删操作
     */
    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> listDsbm = new ArrayList<>();
    /**
     * Record passed in as the "data" extra. Its change flag decides whether leaving the screen
     * asks to save, and its fields are copied into the request.
     */
    RetireManagerBean.OrgnInfoBean.EmpInfoBean dataInfo;
    /**
     * 防止重复提交标志
     */
    boolean isDoubleClickSubmit = false;
    String urlHead = "";
    String dsbm = "";

    /**
     * Chosen by whichever button or dialog choice calls submitData. It picks the presenter method
     * and decides whether pay history rows are filtered by zhny.
     */
    private boolean isDraft = false;
    /**
     * Created at field initialisation on the main thread, so messages run there. Message 0 is
     * posted from initView with a one second delay; it hides the keyboard and shows tipView as a
     * centred popup.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Window window = getWindow();
                hideKeyBoard();
                popupWindow = PopWindowUtil.centerPopWindow(SubmitAuditDataActivity.this, window, tipView, false, false, 80, 80);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything else. The record, its dsbm and the url head are read
        // before parseData, because parseData builds remote image paths from urlHead. initView
        // runs last because the adapter it creates reads the item list that parseData fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_audit_data);
        ButterKnife.bind(this);
        dataInfo = (RetireManagerBean.OrgnInfoBean.EmpInfoBean) getIntent().getSerializableExtra("data");
        // Clearing the flag here means backing out without edits closes the screen without asking
        // to save.
        dataInfo.setChange(false);
        dsbm = dataInfo.getDsbm();
        urlHead = getIntent().getStringExtra("url");
        parseData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending popup message and dismisses a visible popup, so nothing is shown on a
        // destroyed activity.
        popupHandler.removeMessages(0);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * When nothing changed, the screen simply closes. Otherwise a dialog offers to save: "保存" sets
     * isDraft and runs submitData, and "不保存" closes the screen without sending anything.
     */
    private void saveDraft() {
        if (!dataInfo.isChange()) {
            finish();
            return;
        }
        AlertDialog alertDialog =
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否保存本次编辑的内容")
                        .setPositiveButton("保存", new DialogUtil.OnPositiveClickedListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                isDraft = true;
                                submitData();
                            }
                        }).setNegativeButton("不保存", new DialogUtil.OnNegativeClickedListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                finish();
                            }
                        }).show();
        // AlertDialog returns its buttons only once the dialog has been shown, so the colours are
        // applied after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.flow_lct_blue));
    }

    /**
     * The title bar back action and the system back key both go through saveDraft.
     */
    @Override
    public void back(View view) {
        saveDraft();
    }

    @Override
    public void onBackPressed() {
        saveDraft();
    }

    private void initView() {
        // The save button starts disabled. It gets the blue background and is enabled only after
        // an image is picked or deleted.
        btnSaveInfo.setEnabled(false);
        tipView = LayoutInflater.from(this).inflate(R.layout.pop_photo_center_tip, null);
        tipImg = tipView.findViewById(R.id.tip_img);
        tipTitle = tipView.findViewById(R.id.tip_title);
        tipContent = tipView.findViewById(R.id.tip_content);
        tipTitle.setText("注意事项");
        tipContent.setText("1.请按档案材料顺序排列，分类扫描图片；\n" +
                "2.图片中信息字迹清晰可见，大小合适；\n" +
                "3.所有图片请保持正置位，不要倒置，斜置；\n" +
                "4.请一定确保信息完整、准确、有序，未通过网上审核的，需现场提报材料再次审核。");

        // The notice popup is scheduled only when the user type is not "2" and judgeSubmit allows
        // submitting for the two status values.
        if (!"2".equals(UserInfo.getYhqx())) {
            if (RetireUtils.judgeSubmit(dataInfo.getYjdwshzt(), dataInfo.getTxzgshzt())) {
                popupHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
        tipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        customDialog = new CustomDialog(this, "");
        // Users of type "2" get no submit area; initFlowChart also hides the flow chart for them.
        if ("2".equals(UserInfo.getYhqx())) {
            llSubmit.setVisibility(View.GONE);
        }
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kqlcbz is set as soon as the dialog is opened, before the user answers it. The
                // agree button below does the same with "1".
                TgptManagerDialogFragment.getInstance("拒绝").show(getSupportFragmentManager(), "refuse");
                kqlcbz = "0";
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TgptManagerDialogFragment.getInstance("同意").show(getSupportFragmentManager(), "agree");
                kqlcbz = "1";
            }
        });
        tvTitle.setText("提交审核资料");
        tvName.setText(dataInfo.getXm());
        // Empty or null type names show the fallback label "退休".
        if ("".equals(dataInfo.getLtxlbmc()) || dataInfo.getLtxlbmc() == null) {
            tvLtxlb.setText("退休");
        } else {
            tvLtxlb.setText(dataInfo.getLtxlbmc());
        }

        btnSaveInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving as a draft and "next" share submitData and differ only in isDraft.
                isDraft = true;
                submitData();
            }
        });

        btnNextUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDraft = false;
                submitData();
            }
        });

        initFlowChart();


        // These eight labels are passed to the adapter separately from the rows, which come from
        // submitBean's item list.
        List<String> keys = new ArrayList<>();
        keys.add("工作单位变动材料");
        keys.add("临时工材料");
        keys.add("参军材料");
        keys.add("下乡知青材料");
        keys.add("民办教师材料");
        keys.add("乡村医生（赤脚医生）材料");
        keys.add("待业材料");
        keys.add("上学材料");
        submitAuditDataAdapter = new SubmitAuditDataAdapter(this, submitBean.getItemList(), keys);
        submitAuditDataAdapter.setOnItemClickListener(new SubmitAuditDataAdapter.OnItemClickListener() {

            @Override
            public void onClick(int pos, String key) {
                position = pos;
                SubmitAuditDataActivity.this.key = key;

            }
        });
        submitAuditDataAdapter.setOnDeleteListener(new SubmitAuditDataAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String key, int pos) {
                dataInfo.setChange(true);
                position = pos;
                SubmitAuditDataActivity.this.key = key;
                if (isConvert) {

                    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> list = new ArrayList<>();
                    for (int i = 0; i < listDsbm.size(); i++) {
                        if (SubmitAuditDataActivity.this.key.equals(listDsbm.get(i).getClcategory())) {
                            list.add(listDsbm.get(i));
                        }
                    }
                    // When the chosen entry has a sectionid, every entry of the same category with
                    // that sectionid is removed. Otherwise, every entry of that category with the
                    // same clname is removed. For example, with category entries x(sectionid s1),
                    // y(no sectionid), z(s1), deleting pos 0 removes both x and z.
                    String sectionid = list.get(pos).getSectionid();
                    if (!"".equals(sectionid) && sectionid != null) {
                        // Iterating from the end keeps the indices of entries not yet visited
                        // valid while entries are removed.
                        for (int i = listDsbm.size() - 1; i >= 0; i--) {
                            if (sectionid.equals(listDsbm.get(i).getSectionid()) && SubmitAuditDataActivity.this.key.equals(listDsbm.get(i).getClcategory())) {
                                listDsbm.remove(i);
                            }
                        }
                    } else {
                        String name = list.get(pos).getClname();
                        for (int i = listDsbm.size() - 1; i >= 0; i--) {
                            if (name.equals(listDsbm.get(i).getClname()) && SubmitAuditDataActivity.this.key.equals(listDsbm.get(i).getClcategory())) {
                                listDsbm.remove(i);
                            }
                        }
                    }
                    btnSaveInfo.setBackground(getDrawable(R.drawable.btn_next_blue));
                    btnSaveInfo.setEnabled(true);
                } else {
                    // While picked images are still being appended by the worker thread, deletion
                    // is refused so listDsbm is not read and changed at the same time.
                    Toast.makeText(SubmitAuditDataActivity.this, "图片未转换完成", Toast.LENGTH_LONG).show();
                }
            }
        });

        submitAuditDataAdapter.setOnLxglItemClickListener(new SubmitAuditDataAdapter.OnLxglItemClickListener() {
            @Override
            public void onClick(int pos, String title) {
                // Opens the edit screen with the current record, which carries dsbm. Its reply is
                // recognised by result code 888 in onActivityResult, not by request code 666.
                Intent intent = new Intent(SubmitAuditDataActivity.this, EditLxglImageActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("urlHead", urlHead);
                intent.putExtra("data", dataInfo);
                startActivityForResult(intent, 666);
            }
        });
        rvInfo.setLayoutManager(new LinearLayoutManager(this));
        rvInfo.setAdapter(submitAuditDataAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two cases are handled: image picker items for request 100, and result code 888 from the
        // edit screen.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = new ArrayList<>();
                // The empty list created just above is replaced by the picker's result.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    dataInfo.setChange(true);
                    String desFileDir = FileStaticUtils.getTempFileDir(this);//文件路径
                    for (int i = 0; i < images.size(); i++) {
                        String targetPath = "";
                        try {
                            // Each picked image is compressed into the temp dir and its path is
                            // replaced with the copy. If compression throws, the item is dropped
                            // with a toast.
                            targetPath = ImageUtil.compressPictureWithSaveDir(images.get(i).path, 1000, 1000, 100, desFileDir, this);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "图片压缩失败", Toast.LENGTH_LONG).show();
                            images.remove(i);
                            // Stepping back one index after removal keeps the next item from being
                            // skipped.
                            i--;
                            continue;
                        }
                        images.get(i).path = targetPath;

                    }
                    // Set before any worker thread starts, so deletion and, for some users,
                    // submission wait until the new entries exist in listDsbm.
                    isConvert = false;
                    // images and mImages hold the same ImageItem objects. A category assigned
                    // through either list is therefore what the worker thread later copies into
                    // the new entries.
                    final ArrayList<ImageItem> mImages = new ArrayList<>();
                    selImageList.addAll(images);
                    mImages.addAll(images);
                    String ltxlbmc = dataInfo.getLtxlbmc();
                    // The type code is read the same way parseData reads it. This keeps the key
                    // list in the same order as the one parseData built the rows from.
                    String ltxlb = dataInfo.getLtxlb();
                    if ("".equals(ltxlbmc) || ltxlbmc == null) {

                    } else {
                        ltxlb = dataInfo.getLtxlb();
                    }
                    List<String> keys = initTxContentData(ltxlb);
                    // The row at position is used only when its key matches the label at the same
                    // index of a freshly built key list. If the keys differ, the images stay in
                    // selImageList and are still added to listDsbm, but no row receives them.
                    String key1 = keys.get(position);
                    String key2 = submitBean.getItemList().get(position).getKey();
                    if (key1.equals(key2)) {
                        // A row that already has images gets the new ones appended one by one. An
                        // empty row takes mImages as its whole list.
                        if (submitBean.getItemList().get(position).getDsList().size() > 0) {
                            for (int i = 0; i < images.size(); i++) {
                                images.get(i).category = key;
                                submitBean.getItemList().get(position).getDsList().add(images.get(i));
                            }
                        } else {//无图片的情况
                            for (int i = 0; i < mImages.size(); i++) {
                                mImages.get(i).category = key;
                            }
                            submitBean.getItemList().get(position).setDsList(mImages);
                        }
                    }

                    submitAuditDataAdapter.showPhoto();
                    btnSaveInfo.setBackground(getDrawable(R.drawable.btn_next_blue));
                    btnSaveInfo.setEnabled(true);

                    // Each picked image becomes one entry with an empty sectionid. parseData and
                    // the delete handler therefore treat these entries as local files, identified
                    // by path and clname.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 0; j < mImages.size(); j++) {
                                RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean dsbmBean = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean();
                                dsbmBean.setPath(mImages.get(j).path);
                                dsbmBean.setClcategory(mImages.get(j).category);
                                dsbmBean.setClname(mImages.get(j).name);
                                dsbmBean.setCltype(mImages.get(j).mimeType);
                                dsbmBean.setSectionid("");
                                listDsbm.add(dsbmBean);
                            }
                            // Set only after every entry has been appended.
                            isConvert = true;
                        }
                    }).start();
                }
            }

        } else if (resultCode == 888) {
            // The edit screen returns a JSON array of entries and the category it edited. Every
            // entry of that category in listDsbm is replaced by the returned list, and the new
            // list is appended after the remaining entries.
            String dsbmJson = data.getStringExtra("data");
            String categray = data.getStringExtra("categray");

            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> list = JSONArray.parseArray(dsbmJson, RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean.class);
            for (int i = listDsbm.size() - 1; i >= 0; i--) {
                if (listDsbm.get(i).getClcategory().equals(categray)) {
                    listDsbm.remove(i);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                listDsbm.add(list.get(i));
            }

            // Writing the list back to the record means the edit screen, when opened again,
            // receives the updated entries inside the "data" extra.
            dataInfo.setDsbm(JSON.toJSONString(listDsbm));
        }
    }

    private void initFlowChart() {
        // Users of type "2" see no flow chart, and the three step views are left unconfigured.
        if ("2".equals(UserInfo.getYhqx())) {
            llLct.setVisibility(View.GONE);
            return;
        }
        // The first two steps are drawn active and the third is grey. submitData later turns step
        // two's right line and step three blue.
        fcvLct1.setLeftLineShow(false);
        fcvLct1.setRightLineColor(R.color.flow_lct_blue);
        fcvLct1.setContent("信息录入");
        fcvLct1.init();

        fcvLct2.setLeftLineColor(R.color.flow_lct_blue);
        fcvLct2.setRightLineColor(R.color.flow_lct_gray);
        fcvLct2.setContent("档案扫描");
        fcvLct2.init();

        fcvLct3.setRightLineShow(false);
        fcvLct3.setLeftLineColor(R.color.flow_lct_gray);
        fcvLct3.setIconShow(false);
        fcvLct3.setContent("提交申报");
        fcvLct3.setContentColor(false);
        fcvLct3.init();

    }

    private void parseData() {
        builder = new GsonBuilder();
        gson = builder.create();
        Type type = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean>>() {
        }.getType();
        // The list stays the empty one set at its field declaration when the JSON parses to null.
        if (gson.fromJson(dataInfo.getDsbm(), type) != null) {
            listDsbm = gson.fromJson(dataInfo.getDsbm(), type);
        }
        if (listDsbm != null && listDsbm.size() > 0) {
            for (int i = 0; i < listDsbm.size(); i++) {
                ImageItem imageItem = new ImageItem();
                String sectionid = listDsbm.get(i).getSectionid();
                // An entry with a sectionid is a stored scan. Its item's display path is the
                // sectionid, prefixed with urlHead unless it already starts with "http"; for
                // example, urlHead "H" and sectionid "a1" give "Ha1".
                if (!"".equals(sectionid) && listDsbm.get(i).getSectionid() != null) {
                    String path = "";
                    String compressPicture = Environment.getExternalStorageDirectory().getAbsolutePath() + "/unicorn_aged_photo";
                    imageItem.sectionid = listDsbm.get(i).getSectionid();
                    // A missing category is replaced with "其他有关档案材料" on both the item and the
                    // entry, so the entry matches a row key and the delete filter.
                    if (!"".equals(listDsbm.get(i).getClcategory()) && listDsbm.get(i).getClcategory() != null) {
                        imageItem.category = listDsbm.get(i).getClcategory();
                    } else {
                        imageItem.category = "其他有关档案材料";
                        listDsbm.get(i).setClcategory("其他有关档案材料");
                    }
                    String path1 = "";
                    if (!listDsbm.get(i).getSectionid().startsWith("http")) {
                        path1 = urlHead + listDsbm.get(i).getSectionid();
                    } else {
                        path1 = listDsbm.get(i).getSectionid();
                    }
                    // A bundled drawable is saved into the local photo directory, and the saved
                    // file's path becomes the entry's path. The request later builds its file from
                    // that path. If saving throws, the path stays "".
                    Drawable drawable = SubmitAuditDataActivity.this.getResources().getDrawable(R.mipmap.jiantouyou);
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    String filename = System.currentTimeMillis() + ".jpg";
                    try {
                        ImageUtils.saveFile(bitmap, filename);
                        path = ImageUtils.savaImage(bitmap, compressPicture);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageItem.path = path1;
                    listDsbm.get(i).setPath(path);
                } else {
                    imageItem.path = listDsbm.get(i).getPath();
                }
                imageItem.name = listDsbm.get(i).getClname();
                // A cltype containing "jpeg" or "png" picks that MIME type; anything else is
                // treated as JPEG.
                if (listDsbm.get(i).getCltype().contains("jpeg")) {
                    imageItem.mimeType = "image/jpeg";
                } else if (listDsbm.get(i).getCltype().contains("png")) {
                    imageItem.mimeType = "image/png";
                } else {
                    imageItem.mimeType = "image/jpeg";
                }

                images.add(imageItem);
            }
            // Items are added in listDsbm order, so each row lists its images in the same order as
            // listDsbm. The delete handler relies on that order.
            selImageList.addAll(images);
        }


        submitBean.setType(dataInfo.getLtxlbmc());
        List<SubmitBean.ItemBean> itemBeanList = new ArrayList<>();
        // One row is built per key label from initTxContentData, and each row's content equals its
        // key. A row collects the items of selImageList whose category equals the key; items whose
        // category matches no label end up in no row.
        for (int i = 0; i < initTxContentData(dataInfo.getLtxlb()).size(); i++) {
            SubmitBean.ItemBean itemBean = new SubmitBean.ItemBean();
            String key = initTxContentData(dataInfo.getLtxlb()).get(i);
            String content = initTxContentData(dataInfo.getLtxlb()).get(i);
            itemBean.setKey(key);
            itemBean.setContent(content);
            List<ImageItem> dsList = new ArrayList<>();
            List<ImageItem> imageItems = new ArrayList<>();
            for (int j = 0; j < selImageList.size(); j++) {
                if (key.equals(selImageList.get(j).category)) {
                    imageItems.add(selImageList.get(j));
                }
            }
            if (imageItems.size() > 0) {
                dsList.addAll(imageItems);
            }
            itemBean.setDsList(dsList);
            itemBeanList.add(itemBean);
        }
        submitBean.setItemList(itemBeanList);
    }

    @Override
    public ISubmitAuditDataPresenter providePresenter() {
        return new SubmitAuditDataPresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean isLoginOrUpdate) {

    }

    /**
     * Returns the material labels for a retirement type code, with empty or null treated as "21".
     * Every branch begins with the same seven labels and ends with "养老保险手册". Codes "25", "24",
     * "31", "28" and "39" insert one extra label before it: for example "24" gives nine labels
     * with "提前退休申请材料" at index 7. Unlisted codes get the same eight labels as "21".
     */
    private List<String> initTxContentData(String type) {
        if ("".equals(type) || type == null) {
            type = "21";
        }
        List<String> keys = new ArrayList<>();
        if ("21".equals(type)) {//正常退休
            keys.add("身份证");
            keys.add("档案目录");
            keys.add("近期履历表");
            keys.add("档案出生时间认定材料");
            keys.add("参加工作时间认定材料");
            keys.add("连续工龄认定材料");
            keys.add("其他有关档案材料");
            keys.add("养老保险手册");
        } else if ("25".equals(type)) {//丧失劳动能力退休
            keys.add("身份证");
            keys.add("档案目录");
            keys.add("近期履历表");
            keys.add("档案出生时间认定材料");
            keys.add("参加工作时间认定材料");
            keys.add("连续工龄认定材料");
            keys.add("其他有关档案材料");
            keys.add("提前退休申请及证明材料");
            keys.add("养老保险手册");

        } else if ("24".equals(type)) {//工人提前退休
            keys.add("身份证");
            keys.add("档案目录");
            keys.add("近期履历表");
            keys.add("档案出生时间认定材料");
            keys.add("参加工作时间认定材料");
            keys.add("连续工龄认定材料");
            keys.add("其他有关档案材料");
            keys.add("提前退休申请材料");
            keys.add("养老保险手册");
        } else if ("31".equals(type)) {//丧失劳动能力退职
            keys.add("身份证");
            keys.add("档案目录");
            keys.add("近期履历表");
            keys.add("档案出生时间认定材料");
            keys.add("参加工作时间认定材料");
            keys.add("连续工龄认定材料");
            keys.add("其他有关档案材料");
            keys.add("退职申请材料");
            keys.add("养老保险手册");
        } else if ("28".equals(type)) {//其他提前退休
            keys.add("身份证");
            keys.add("档案目录");
            keys.add("近期履历表");
            keys.add("档案出生时间认定材料");
            keys.add("参加工作时间认定材料");
            keys.add("连续工龄认定材料");
            keys.add("其他有关档案材料");
            keys.add("提前退休申请材料");
            keys.add("养老保险手册");

        } else if ("39".equals(type)) {//延迟退休
            keys.add("身份证");
            keys.add("档案目录");
            keys.add("近期履历表");
            keys.add("档案出生时间认定材料");
            keys.add("参加工作时间认定材料");
            keys.add("连续工龄认定材料");
            keys.add("其他有关档案材料");
            keys.add("延退审批材料");
            keys.add("养老保险手册");
        } else {
            keys.add("身份证");
            keys.add("档案目录");
            keys.add("近期履历表");
            keys.add("档案出生时间认定材料");
            keys.add("参加工作时间认定材料");
            keys.add("连续工龄认定材料");
            keys.add("其他有关档案材料");
            keys.add("养老保险手册");

        }
        return keys;
    }

    /**
     * Runs the checks in order: judgeSubmit, the stricter status rule, history continuity, history
     * end points, and the double-submit guard. Only then are the flow chart updated, the loading
     * view shown and the request built on a worker thread.
     */
    public void submitData() {
        String yjdwshzt = dataInfo.getYjdwshzt();
        String txzgshzt = dataInfo.getTxzgshzt();
        if (!RetireUtils.judgeSubmit(yjdwshzt, txzgshzt)) {
            Toast.makeText(SubmitAuditDataActivity.this, "不允许二次提交", Toast.LENGTH_LONG).show();
            return;
        }
        boolean isSubmit = false;
        // Besides judgeSubmit, submission requires an empty or null yjdwshzt, or yjdwshzt "2"
        // together with any txzgshzt other than "1". For example "2"/"0" passes, while "2"/"1" and
        // "1"/"0" are refused.
        if (!"1".equals(txzgshzt) && "2".equals(yjdwshzt)) {
            isSubmit = true;
        }
        if ("".equals(yjdwshzt) || yjdwshzt == null || isSubmit) {

        } else {
            Toast.makeText(SubmitAuditDataActivity.this, "不允许二次提交", Toast.LENGTH_LONG).show();
            return;
        }
        // Each record's end month must be continuous with the next record's start month according
        // to isLX. The message numbers records from 1, so a gap between index 0 and 1 reports
        // records 1 and 2. An empty or one-record history skips the loop.
        for (int i = 0; i < dataInfo.getEmprecList().size() - 1; i++) {
            String zzny = dataInfo.getEmprecList().get(i).getZzny();
            if (!RetireUtils.isLX(zzny, dataInfo.getEmprecList().get(i + 1).getQsny())) {
                Toast.makeText(SubmitAuditDataActivity.this, "第" + (i + 1) + "条履历的终止年月跟第" + (i + 2) + "条履历的起始年月不连续", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (dataInfo.getEmprecList().size() > 0) {
            String qsny = dataInfo.getEmprecList().get(0).getQsny();
            String zzny = dataInfo.getEmprecList().get(dataInfo.getEmprecList().size() - 1).getZzny();

            // The first record must start on cjgzrq and the last must end on ltxrq, compared as
            // exact strings.
            if (!qsny.equals(dataInfo.getCjgzrq()) || !zzny.equals(dataInfo.getLtxrq())) {
                Toast.makeText(SubmitAuditDataActivity.this, "请按既定的规则来填写个人履历", Toast.LENGTH_LONG).show();
                return;
            }

        }
        // The guard comes after validation, so a refused validation never leaves the flag set.
        if (isDoubleClickSubmit) {
            return;
        }
        isDoubleClickSubmit = true;
        if (!isConvert) {
            // Only user type "3" must wait for image conversion; other users submit whatever
            // listDsbm holds at that moment.
            if ("3".equals(UserInfo.getYhqx())) {
                isDoubleClickSubmit = false;
                Toast.makeText(SubmitAuditDataActivity.this, "图片未转换完成", Toast.LENGTH_LONG).show();
                return;
            }
        }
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
                List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> empRecBeanList = new ArrayList<>();
                List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> empPayHisList = new ArrayList<>();
                // Copies each work record field by field, with dwmc trimmed, into fresh beans for
                // serialization.
                if (dataInfo.getEmprecList().size() > 0) {
                    for (int i = 0; i < dataInfo.getEmprecList().size(); i++) {
                        RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean empRecBean = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean();

                        empRecBean.setQsny(dataInfo.getEmprecList().get(i).getQsny());
                        empRecBean.setZzny(dataInfo.getEmprecList().get(i).getZzny());
                        empRecBean.setDwmc(dataInfo.getEmprecList().get(i).getDwmc().trim());
                        empRecBean.setGw(dataInfo.getEmprecList().get(i).getGw());
                        empRecBean.setTsgz(dataInfo.getEmprecList().get(i).getTsgz());
                        empRecBean.setGlzdlb(dataInfo.getEmprecList().get(i).getGlzdlb());
                        empRecBean.setBz(dataInfo.getEmprecList().get(i).getBz());
                        empRecBean.setTsgzmc(dataInfo.getEmprecList().get(i).getTsgzmc());
                        empRecBean.setGlzdlbmc(dataInfo.getEmprecList().get(i).getGlzdlbmc());
                        empRecBean.setGrbh(dataInfo.getEmprecList().get(i).getGrbh());
                        empRecBeanList.add(empRecBean);
                    }
                }
                // For a formal submission, only pay rows whose qsny is numerically below zhny are
                // sent, and an empty qsny counts as 0. With zhny 202001, "201912" is kept and
                // "202001" is dropped. Drafts send every row.
                int zhny = DataHolder.getInstance().getZhny();
                if (dataInfo.getEmppayhisList().size() > 0) {
                    for (int i = 0; i < dataInfo.getEmppayhisList().size(); i++) {
                        RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis empPayHis = new RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis();
                        empPayHis.setQsny(dataInfo.getEmppayhisList().get(i).getQsny());
                        empPayHis.setZzny(dataInfo.getEmppayhisList().get(i).getZzny());
                        empPayHis.setJfjs(dataInfo.getEmppayhisList().get(i).getJfjs());
                        empPayHis.setGrjfe(dataInfo.getEmppayhisList().get(i).getGrjfe());
                        empPayHis.setDwjfe(dataInfo.getEmppayhisList().get(i).getDwjfe());
                        empPayHis.setJflslb(dataInfo.getEmppayhisList().get(i).getJflslb());
                        empPayHis.setJflslbmc(dataInfo.getEmppayhisList().get(i).getJflslbmc());
                        empPayHis.setDyjrfs(dataInfo.getEmppayhisList().get(i).getDyjrfs());
                        empPayHis.setDyjrfsmc(dataInfo.getEmppayhisList().get(i).getDyjrfsmc());
                        if (isDraft) {
                            empPayHisList.add(empPayHis);
                        } else {
                            String qsny = dataInfo.getEmppayhisList().get(i).getQsny();
                            int nqsny = 0;
                            if (!qsny.isEmpty()) {
                                nqsny = Integer.parseInt(qsny);
                            }
                            if (nqsny < zhny) {
                                empPayHisList.add(empPayHis);
                            }
                        }


                    }
                }

                String jsonRec = JSON.toJSONString(empRecBeanList);
                String jsonhis = JSON.toJSONString(empPayHisList);
                // Both branches store a serialization of listDsbm on the record.
                jsonDsbm = JSON.toJSONString(listDsbm);
                dataInfo.setEmprec(jsonRec);
                dataInfo.setEmppayhis(jsonhis);
                if ("".equals(jsonDsbm)) {
                    dataInfo.setDsbm(JSON.toJSONString(listDsbm));
                } else {
                    dataInfo.setDsbm(jsonDsbm);
                }
                // The list fields are copied into the backups and then set to null on the record
                // before the request is built. The fail and cancel callbacks put them back.
                recList.addAll(dataInfo.getEmprecList());
                payList.addAll(dataInfo.getEmppayhisList());
                personList.addAll(dataInfo.getPersonList());
                dataInfo.setEmprecList(null);
                dataInfo.setEmppayhisList(null);
                dataInfo.setEmpaccountsumList(null);
                dataInfo.setPersonList(null);
                dataInfo.setKqlcbz(kqlcbz);
                dataInfo.setJjly(etIdea);
                // Files are keyed 0 to n-1 in listDsbm order, one per entry, so file i corresponds
                // to entry i in the dsbm JSON sent with them.
                HashMap<Integer, File> fileHashMap = new HashMap<>();
                for (int i = 0; i < listDsbm.size(); i++) {
                    fileHashMap.put(i, new File(listDsbm.get(i).getPath()));
                }
                SaveEJTgxtEmpInfoIn saveEJTgxtEmpInfoIn = new SaveEJTgxtEmpInfoIn(fileHashMap);
                // The handling flag is always sent as "0", while kqlcbz and jjly come from the
                // fields set on this screen.
                saveEJTgxtEmpInfoIn.setJjbz("0");//经办标志
                saveEJTgxtEmpInfoIn.setJjly(dataInfo.getJjly());
                saveEJTgxtEmpInfoIn.setKqlcbz(dataInfo.getKqlcbz());
                saveEJTgxtEmpInfoIn.setBrscjfrq(dataInfo.getBrscjfrq());
                saveEJTgxtEmpInfoIn.setYgxsmc(dataInfo.getYgxsmc());
                saveEJTgxtEmpInfoIn.setLtxlbmc(dataInfo.getLtxlbmc());//离退休类别名称
                saveEJTgxtEmpInfoIn.setXzzwmc(dataInfo.getXzzwmc());//行政职务名称
                saveEJTgxtEmpInfoIn.setFfmsmc(dataInfo.getFfmsmc());//发放方式名称
                saveEJTgxtEmpInfoIn.setGjzyzgdjmc(dataInfo.getGjzyzgdjmc());//国家职业资格等级名称
                saveEJTgxtEmpInfoIn.setGrsfmc(dataInfo.getGrsfmc());//个⼈身份名称
                saveEJTgxtEmpInfoIn.setLmjbmc(dataInfo.getLmjbmc());
                saveEJTgxtEmpInfoIn.setZglbmc(dataInfo.getZglbmc());//职工类别(干部非干部)
                saveEJTgxtEmpInfoIn.setXbmc(dataInfo.getXbmc());//性别名称
                saveEJTgxtEmpInfoIn.setJzgzdmc(dataInfo.getJzgzdmc());//具体（当前）工作点名称
                saveEJTgxtEmpInfoIn.setDqbhmc(dataInfo.getDqbhmc());//地区名称
                saveEJTgxtEmpInfoIn.setZyjszmc(dataInfo.getZyjszmc());//职业技术职务名称
                saveEJTgxtEmpInfoIn.setCsrq(dataInfo.getCsrq());
                saveEJTgxtEmpInfoIn.setDacsrq(dataInfo.getDacsrq());
                saveEJTgxtEmpInfoIn.setGrbh(dataInfo.getGrbh());
                saveEJTgxtEmpInfoIn.setFsr(dataInfo.getFsr());
                saveEJTgxtEmpInfoIn.setYdjzdbz(dataInfo.getYdjzdbz());
                saveEJTgxtEmpInfoIn.setTxzgshzt(dataInfo.getTxzgshzt());//退休资格认定结果 2 通过
                saveEJTgxtEmpInfoIn.setYjdwshzt(dataInfo.getYjdwshzt());//用人单位审核结果 2 通过
                saveEJTgxtEmpInfoIn.setYhzh(dataInfo.getYhzh());//银行账号
                saveEJTgxtEmpInfoIn.setJbrq(dataInfo.getJbrq());
                saveEJTgxtEmpInfoIn.setXmpy(dataInfo.getXmpy());//姓名拼音
                saveEJTgxtEmpInfoIn.setXzzw(dataInfo.getXzzw());//行政职务
                saveEJTgxtEmpInfoIn.setLtxrq(dataInfo.getLtxrq());//离退休日期
                saveEJTgxtEmpInfoIn.setSfzhm(dataInfo.getSfzhm());//身份证号码
                saveEJTgxtEmpInfoIn.setFfms(dataInfo.getFfms());
                saveEJTgxtEmpInfoIn.setLmjb(dataInfo.getLmjb());
                saveEJTgxtEmpInfoIn.setDqmc(dataInfo.getDqmc());//地区名称
                saveEJTgxtEmpInfoIn.setLtxlb(dataInfo.getLtxlb());//离退休类别
                saveEJTgxtEmpInfoIn.setGrsf(dataInfo.getGrsf());//个人身份
                saveEJTgxtEmpInfoIn.setZyjszw(dataInfo.getZyjszw());//职称级别
                saveEJTgxtEmpInfoIn.setJzgzd(dataInfo.getJzgzd());
                saveEJTgxtEmpInfoIn.setYzbm(dataInfo.getYzbm());//邮政编码
                saveEJTgxtEmpInfoIn.setDyxsksny(dataInfo.getDyxsksny());
                saveEJTgxtEmpInfoIn.setBz(dataInfo.getBz());
                saveEJTgxtEmpInfoIn.setZglb(dataInfo.getZglb());
                saveEJTgxtEmpInfoIn.setYdjzxzqh(dataInfo.getYdjzxzqh());
                saveEJTgxtEmpInfoIn.setEjdwbh(dataInfo.getEjdwbh());
                saveEJTgxtEmpInfoIn.setEjdwmc(dataInfo.getEjdwmc());
                saveEJTgxtEmpInfoIn.setShrq(dataInfo.getShrq());
                saveEJTgxtEmpInfoIn.setLxdh(dataInfo.getLxdh());
                saveEJTgxtEmpInfoIn.setDrrq(dataInfo.getDrrq());
                saveEJTgxtEmpInfoIn.setXb(dataInfo.getXb());
                saveEJTgxtEmpInfoIn.setGjzyzgdj(dataInfo.getGjzyzgdj());
                saveEJTgxtEmpInfoIn.setTxdz(dataInfo.getTxdz());
                saveEJTgxtEmpInfoIn.setCjgzrq(dataInfo.getCjgzrq());
                saveEJTgxtEmpInfoIn.setCbrq(dataInfo.getCbrq());
                saveEJTgxtEmpInfoIn.setPjzsqsny(dataInfo.getPjzsqsny());
                saveEJTgxtEmpInfoIn.setYgxs(dataInfo.getYgxs());
                saveEJTgxtEmpInfoIn.setXm(dataInfo.getXm());
                saveEJTgxtEmpInfoIn.setDwbh(dataInfo.getDwbh());
                saveEJTgxtEmpInfoIn.setDfjgbh(dataInfo.getDfjgbh());
                saveEJTgxtEmpInfoIn.setJlgrzhrq(dataInfo.getJlgrzhrq());
                saveEJTgxtEmpInfoIn.setDqbh(dataInfo.getDqbh());
                saveEJTgxtEmpInfoIn.setShr(dataInfo.getShr());
                saveEJTgxtEmpInfoIn.setFsrq(dataInfo.getFsrq());
                saveEJTgxtEmpInfoIn.setDhyh(dataInfo.getDhyh());
                saveEJTgxtEmpInfoIn.setShbtgyy(dataInfo.getShbtgyy());
                saveEJTgxtEmpInfoIn.setEmprec(dataInfo.getEmprec());
                saveEJTgxtEmpInfoIn.setEmppayhis(dataInfo.getEmppayhis());
                saveEJTgxtEmpInfoIn.setDsbm(dataInfo.getDsbm());
                saveEJTgxtEmpInfoIn.setZhzzny(dataInfo.getZhzzny());
                // The presenter call is made from the worker thread. Its outcome comes back
                // through one of the three callbacks below.
                if (isDraft) {
                    presenter.saveDraftEJTgxtEmpInfo(saveEJTgxtEmpInfoIn);
                } else {
                    presenter.saveEJTgxtEmpInfo(saveEJTgxtEmpInfoIn);
                }
            }
        }).start();
    }

    @Override
    public void onUploadMorePhotoSuccess(RequestOutBase requestOutBase) {
        hideLoading();
        dataInfo.setChange(false);
        UserInfo.setReitre(dataInfo.getGrbh(), "");
        isDoubleClickSubmit = false;
        DataHolder.getInstance().setRefreshPersonList(true);
        Toast.makeText(SubmitAuditDataActivity.this, requestOutBase.getErrText(), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(SubmitAuditDataActivity.this, UnitWorkerPersonActivity.class);
        startActivity(intent);
        listDsbm.clear();
        ImageUtils.deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/unicorn_aged_photo");
        finish();
    }

    @Override
    public void onUploadMorePhotoFail(String failMessage) {
        hideLoading();
        isDoubleClickSubmit = false;
        Toast.makeText(SubmitAuditDataActivity.this, failMessage, Toast.LENGTH_SHORT).show();
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> empRec = new ArrayList<>();
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> empHis = new ArrayList<>();
        List<String> person = new ArrayList<>();
        empRec.addAll(recList);
        empHis.addAll(payList);
        person.addAll(personList);
        dataInfo.setPersonList(person);
        dataInfo.setEmprecList(empRec);
        dataInfo.setEmppayhisList(empHis);
        recList.clear();
        payList.clear();
        personList.clear();
    }

    @Override
    public void onUploadMorePhotoCancel() {
        hideLoading();
        isDoubleClickSubmit = false;
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> empRec = new ArrayList<>();
        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> empHis = new ArrayList<>();
        List<String> person = new ArrayList<>();
        empRec.addAll(recList);
        empHis.addAll(payList);
        person.addAll(personList);
        dataInfo.setPersonList(person);
        dataInfo.setEmprecList(empRec);
        dataInfo.setEmppayhisList(empHis);
        recList.clear();
        payList.clear();
        personList.clear();
    }

    /**
     * Required by View.OnClickListener; each button on this screen has its own listener set in
     * initView.
     */
    @Override
    public void onClick(View v) {

    }
}
