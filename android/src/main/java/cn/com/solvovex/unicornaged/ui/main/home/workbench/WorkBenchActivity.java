/*
 * Lets the user edit which workbench apps appear in their own grid and which stay in a grouped
 * grid of all other apps, then saves the result to a server. Two serialized lists arrive as intent
 * extras. Each is deep-copied twice: one copy is the working state that edits change, and the
 * other is a baseline used to undo those edits. Edit mode starts from the right title button or a
 * long press. In edit mode, taps move apps between the two lists, and changeAllFeatureList
 * rebuilds the grouped grid's flat rows after each change. "完成" sends the ordered ids of the
 * user's apps; a successful reply makes the edited copies the new baseline, while "取消" restores
 * the working lists from the baseline.
 */
package cn.com.solvovex.unicornaged.ui.main.home.workbench;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.customviews.GridDividerItemDecoration;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.UncheckBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkBenchRecyBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkbenchListBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.adapter.WorkbenchContentAdapter;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.adapter.WorkbenchListAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the three title-bar controls itself; list taps go through the adapter
 * callbacks set up in initView.
 */
public class WorkBenchActivity
    extends AppCompatActivity
    implements View.OnClickListener
{
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_my_features)
    TextView tvMyFeatures;
    @BindView(R.id.rv_workbench_list)
    SwipeRecyclerView rvWorkbenchList;
    @BindView(R.id.ll_my_features)
    LinearLayout llMyFeatures;
    @BindView(R.id.tv_all_features)
    TextView tvAllFeatures;
    @BindView(R.id.rv_workbench_content)
    RecyclerView rvWorkbenchContent;
    @BindView(R.id.ll_all_features)
    LinearLayout llAllFeatures;
    @BindView(R.id.ll_border_workbench)
    LinearLayout llBorderWorkbench;
    @BindView(R.id.rv_my_feature_image)
    RecyclerView rvMyFeatureImage;
    @BindView(R.id.ll_feature_image)
    LinearLayout llFeatureImage;

    private static final int QUERY_WORKBENCH_SUCCESS = 1001;
    private WorkbenchListAdapter mylistadapter;
    private WorkbenchContentAdapter allAdapter;
    /**
     * Edit-mode flag for the user's list, 0 or 1; setliststatus always sets it together with
     * all_list_can_move.
     */
    private int my_list_can_move = 0;
    private int all_list_can_move = 0;
    /**
     * Working copy of the groups. Each group has an id and a data list of apps that are not in the
     * user's list.
     */
    private List<UncheckBean> uncheckBean = new ArrayList<>();
    /**
     * Baseline of the groups. cancelChange restores from it, and it is replaced only when a save
     * succeeds.
     */
    private List<UncheckBean> UNSaveUncheckBean = new ArrayList<>();
    /**
     * Working copy of the user's apps in display order; this order is what saveWorkbenchChange
     * sends.
     */
    private List<WorkbenchListBean> operatingMyList = new ArrayList<>();
    /**
     * Baseline of the user's apps, paired with UNSaveUncheckBean.
     */
    private List<WorkbenchListBean> myFunctionList = new ArrayList<>();
    private List<WorkBenchRecyBean> operatingAllList = new ArrayList<>();
    private List<WorkBenchRecyBean> AllFunctionList = new ArrayList<>();
    /**
     * Flat rows behind allAdapter, rebuilt from uncheckBean by changeAllFeatureList; it is cleared
     * and refilled rather than reassigned, so the adapter's list object stays the same.
     */
    private List<WorkBenchRecyBean> uncheckedList=new ArrayList<>();
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_bench);
        // The annotated view fields are null until this bind runs, so it must come before
        // initView.
        ButterKnife.bind(this);
        initView();
        // initData runs after initView because queryWorkbenchInfo notifies adapters that initView
        // creates.
        initData();
    }

    public void initView()
    {
        //状态栏的设置
        ImmersionBar.with(this).keyboardEnable(true).
                statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).
                fitsSystemWindows(true).init();
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvLeft.setOnClickListener(this);

        tvTitle.setText("管理我的应用");
        tvRight.setText("管理");
        tvMyFeatures.setText("我的应用");
        tvAllFeatures.setText("全部应用");


        // operatingMyList is only cleared and refilled, never reassigned, so in-place edits
        // followed by a notify call reach this adapter.
        mylistadapter = new WorkbenchListAdapter(this, operatingMyList);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvWorkbenchList.setLayoutManager(manager);
        rvWorkbenchList.addItemDecoration(new GridDividerItemDecoration(2, getResources().getColor(R.color.gridView_dividing_line)));
        rvWorkbenchList.setAdapter(mylistadapter);

        allAdapter=new WorkbenchContentAdapter(this,uncheckedList);
        GridLayoutManager manager1=new GridLayoutManager(this,4);
        rvWorkbenchContent.setLayoutManager(manager1);
        rvWorkbenchContent.addItemDecoration(new GridDividerItemDecoration(2, getResources().getColor(R.color.gridView_dividing_line)));
        rvWorkbenchContent.setNestedScrollingEnabled(false);
        rvWorkbenchContent.setAdapter(allAdapter);
        // Each row takes as many of the four columns as its bean's spanCount says, so rows of
        // different widths can share one grid.
        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int i)
            {
                return uncheckedList.get(i).spanCount;
            }
        });
        // Dragging is allowed only in the user's grid; the listener below decides whether each
        // drag step is accepted.
        rvWorkbenchList.setLongPressDragEnabled(true);
        rvWorkbenchList.setOnItemMoveListener(new OnItemMoveListener()
        {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder)
            {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // A move is refused when it targets position 0 or when either end is a default app
                // (is_default "1"). Returning true without swapping keeps the item where it is.
                if(toPosition ==0||operatingMyList.get(toPosition).getIs_default().equals("1")||operatingMyList.get(fromPosition).getIs_default().equals("1"))
                {
                    ToastUtils.showShort(WorkBenchActivity.this,"默认应用不能编辑");
                    return true;
                }
                // Checks only the items strictly between the two ends. For example, moving 2 to 5
                // checks 3 and 4, so a drag can never carry an item across a default app and shift
                // its index.
                for (int k = Math.min(fromPosition, toPosition) + 1; k < Math.max(fromPosition, toPosition); k++) {
                    if (operatingMyList.get(k).getIs_default().equals("1")) {
                        ToastUtils.showShort(WorkBenchActivity.this,"默认应用不能编辑");
                        return true;
                    }
                }
                if (fromPosition < toPosition) {
                    // 分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(operatingMyList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(operatingMyList, i, i - 1);
                    }
                }
                // A single moved notification matches the shifted list, so the grid animates the
                // move instead of redrawing.
                mylistadapter.notifyItemMoved(fromPosition, toPosition);
                return true;// 返回true表示处理了并可以换位置
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder)
            {
                // 此处没用到
            }
        });
        mylistadapter.setOnItemClick(new WorkbenchListAdapter.OnItemClick()
        {
            @Override
            public void onItemClick(View view, int position) {
                // In edit mode, tapping a non-default app gives it back to every group whose id
                // equals its pid and then drops it from the user's list. If no group matches, the
                // app is dropped and appears in no group.
                if (my_list_can_move == 1) {
                    if(operatingMyList.get(position).getIs_default().equals("1"))
                    {
                        return;
                    }
                    for (int i = 0; i < uncheckBean.size(); i++) {
                        if (operatingMyList.get(position).getPid().equals(uncheckBean.get(i).getId())) {
                            uncheckBean.get(i).getData().add(operatingMyList.get(position));
                        }
                    }
                    // changeAllFeatureList reads only uncheckBean, so calling it before the
                    // removal from operatingMyList gives the same rows.
                    changeAllFeatureList();
                    operatingMyList.remove(position);
                    allAdapter.notifyDataSetChanged();
                    Log.i("11111--------",""+uncheckBean.size());
                    mylistadapter.notifyDataSetChanged();
                }
                else {
                    // Outside edit mode, a tap opens the app instead of editing.
                    WorkbenchToClass.JumpToClass(WorkBenchActivity.this, operatingMyList.get(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Enters edit mode only when not already in it. This sets up the same title-bar
                // state as the "管理" button.
                if (my_list_can_move == 0) {
                    setliststatus(true);
                    tvRight.setText("完成");
                    tvRight.setTextColor(WorkBenchActivity.this.getResources().getColor(R.color.Red));
                    tvLeft.setVisibility(View.VISIBLE);
                    tvLeft.setText("取消");
                    ivLeft.setVisibility(View.GONE);
                }
            }
        });
        allAdapter.setOnAllListItemClick(new WorkbenchContentAdapter.OnAllListItemClick()
        {
            @Override
            public void  onItemClick(View view, int position) {
                if (all_list_can_move == 1) {
                    // The row is converted into a list bean and appended to the end of the user's
                    // list. Then entries with the same id are deleted from the group whose id
                    // equals the row's pid.
                    operatingMyList.add(addToMyFeature(uncheckedList.get(position)));
                    for (int i = 0; i < uncheckBean.size(); i++) {
                        if (uncheckedList.get(position).getPid().equals(uncheckBean.get(i).getId())) {
                            for(int j = 0; j< uncheckBean.get(i).getData().size(); j++)
                            {
                                if(uncheckedList.get(position).getId().equals(uncheckBean.get(i).getData().get(j).getId()))
                                {
                                    uncheckBean.get(i).getData().remove(j);
                                }
                            }
                        }
                    }
                    // The flat rows are rebuilt so the app just added no longer shows in the
                    // grouped grid.
                    changeAllFeatureList();
                    mylistadapter.notifyDataSetChanged();
                    allAdapter.notifyDataSetChanged();
                    Log.i("33333--------",""+uncheckBean.size());
                } else {
                    // Converting the row with addToMyFeature lets a grouped app open through the
                    // same call as one of the user's apps.
                    WorkbenchToClass.JumpToClass(WorkBenchActivity.this,addToMyFeature(uncheckedList.get(position)) );
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Unlike the long press on the user's list, this enters edit mode without checking
                // the current state.
                setliststatus(true);
                tvRight.setText("完成");
                tvRight.setTextColor(WorkBenchActivity.this.getResources().getColor(R.color.Red));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText("取消");
                ivLeft.setVisibility(View.GONE);
            }
        });


    }

    protected void initData() {
        queryWorkbenchInfo();
    }

    /**
     * Builds a new WorkbenchListBean by copying fields one by one from a grouped row; inside this
     * method the parameter allAdapter shadows the adapter field of that name.
     */
    public WorkbenchListBean addToMyFeature(WorkBenchRecyBean allAdapter) {
        WorkbenchListBean operatingMyBean = new WorkbenchListBean();
        operatingMyBean.setId(allAdapter.getId());
        operatingMyBean.setUrl(allAdapter.getUrl());
        operatingMyBean.setItemtitle(allAdapter.getItemtitle());
        operatingMyBean.setAndroid(allAdapter.getAndroid());
        operatingMyBean.setStatus(allAdapter.getStatus());
        operatingMyBean.setType(allAdapter.getType());
        operatingMyBean.setPid(allAdapter.getPid());
        operatingMyBean.setIs_default(allAdapter.getIs_default());
        operatingMyBean.setImgurl(allAdapter.getImgurl());
        operatingMyBean.setTag(allAdapter.getTag());
        operatingMyBean.setWeex(allAdapter.getWeex());
        operatingMyBean.setStyle(allAdapter.getStyle());
        operatingMyBean.setUser_type(allAdapter.getUser_type());
        operatingMyBean.setArea(allAdapter.getArea());
        operatingMyBean.setParams(allAdapter.getParams());
        return operatingMyBean;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
            {
                // Edit state is read from the button's label. "管理" means not editing, so the click
                // enters edit mode; any other label means editing, so the click saves and leaves.
                if (tvRight.getText().toString().equals("管理")) {
                    tvRight.setText("完成");
                    tvLeft.setVisibility(View.VISIBLE);
                    tvLeft.setText("取消");
                    ivLeft.setVisibility(View.GONE);
                    tvRight.setTextColor(WorkBenchActivity.this.getResources().getColor(R.color.Red));
                    setliststatus(true);
                } else {
                    // The request is asynchronous, so the screen leaves edit mode at once, whether
                    // or not the save later succeeds.
                    saveWorkbenchChange();
                    tvRight.setText("管理");
                    tvLeft.setVisibility(View.GONE);
                    ivLeft.setVisibility(View.VISIBLE);
                    tvRight.setTextColor(WorkBenchActivity.this.getResources().getColor(R.color.black));
                    setliststatus(false);
                }
            }
                break;
            case R.id.tv_left:
            {
                tvRight.setText("管理");
                tvLeft.setVisibility(View.GONE);
                ivLeft.setVisibility(View.VISIBLE);
                tvRight.setTextColor(WorkBenchActivity.this.getResources().getColor(R.color.black));
                setliststatus(false);
                // Edit mode is turned off first, then the working lists are rebuilt from the
                // baselines.
                cancelChange();
            }
                break;
            default: break;
        }
    }

    /**
     * Switches both adapters' edit display and both flags together, so the two grids never
     * disagree about edit mode.
     */
    private void setliststatus(boolean b) {
        if (b) {
            mylistadapter.notifydata(true);
            allAdapter.notifydata(true);
            Log.i("4444--------",""+uncheckBean.size());
            all_list_can_move = 1;
            my_list_can_move = 1;
        } else {
            mylistadapter.notifydata(false);
            allAdapter.notifydata(false);
            Log.i("5555--------",""+uncheckBean.size());
            all_list_can_move = 0;
            my_list_can_move = 0;
        }
    }

    private void queryWorkbenchInfo() {
        // The extras "unCheckedList" and "checkedList" hold the groups and the user's apps that
        // the launching screen passed in.
        List<UncheckBean> uncheckBeanList = (List<UncheckBean>)getIntent().getSerializableExtra("unCheckedList");
        List<WorkbenchListBean> checkBeanList = (List<WorkbenchListBean>)getIntent().getSerializableExtra("checkedList");
        uncheckBean.clear();
        UNSaveUncheckBean.clear();
        uncheckedList.clear();
        operatingMyList.clear();
        myFunctionList.clear();
        // Separate deep copies for working state and baseline mean that edits to one list never
        // change the other.
        uncheckBean.addAll(deepCopy(uncheckBeanList));
        UNSaveUncheckBean.addAll(deepCopy(uncheckBeanList));
        operatingMyList.addAll(deepCopy(checkBeanList));
        myFunctionList.addAll(deepCopy(checkBeanList));

        // The flat rows must be rebuilt from the freshly filled groups before the adapters are
        // notified.
        changeAllFeatureList();
        mylistadapter.notifyDataSetChanged();
        allAdapter.notifyDataSetChanged();
        Log.i("66666--------",""+uncheckBean.size());
    }

    /**
     * Flattens the groups into grid rows: a type 0 header holding the group's title and id,
     * followed by one type 1 row per app. For example, G1 [a,b] and G2 [] give G1, a, b, G2.
     */
    public void changeAllFeatureList() {
        try {
            uncheckedList.clear();
            for (int i = 0; i < uncheckBean.size(); i++) {

                uncheckedList.add(new WorkBenchRecyBean(0, uncheckBean.get(i).getItemTitle(),uncheckBean.get(i).getId(),null));
                for (int j = 0; j < uncheckBean.get(i).getData().size(); j++) {
                    uncheckedList.add(new WorkBenchRecyBean(1, "",null,uncheckBean.get(i).getData().get(j)));
                }
            }
        } catch (Exception e) {
            // On any exception, the toast is shown and uncheckedList keeps only the rows built up
            // to that point.
            ToastUtils.showShort(this,"数据出错!");
        }
    }

    public void cancelChange() {
        uncheckBean.clear();
        operatingMyList.clear();
        uncheckedList.clear();
        // The baselines are copied again rather than added directly, so the next round of edits
        // cannot alter them.
        uncheckBean.addAll(deepCopy(UNSaveUncheckBean));
        operatingMyList.addAll(deepCopy(myFunctionList));
        changeAllFeatureList();
        mylistadapter.notifydata(false);
        allAdapter.notifydata(false);
        Log.i("22222--------",""+uncheckBean.size());
      }


    private void saveWorkbenchChange() {
        String id="";
        // Joins the ids in display order, with commas only between them. For example, ids 3, 7 and
        // 12 become "3,7,12", so the server receives both the selection and its order.
        for(int i=0;i<operatingMyList.size();i++)
        {
            id=id+operatingMyList.get(i).getId();
            if(i!=operatingMyList.size()-1)
            {
                id=id+",";
            }
        }
        Map<String , String> params = new HashMap<>();
        // The server gets the current user's id together with the joined app ids.
        params.put("userid", UserInfo.getUserid());
        params.put("id", id);
        final List<UncheckBean> savedUncheckBean = deepCopy(uncheckBean);
        final List<WorkbenchListBean> savedMyList = deepCopy(operatingMyList);
        CommonRequestManager.getInstance(this).requestAsyn("https://app-server.example/unicorn_aged/secure/updateUserAppModule", 1, params, new CommonRequestManager.ReqCallBack<Object>()
        {
            @Override
            public void onReqSuccess(Object result)
            {
                // The saved state becomes the new baseline. It was copied when the request was
                // sent, so later edits do not touch it.
                UNSaveUncheckBean.clear();
                myFunctionList.clear();
                UNSaveUncheckBean.addAll(savedUncheckBean);
                myFunctionList.addAll(savedMyList);
            }

            @Override
            public void onReqFailed(String errorMsg)
            {
                ToastUtils.showShort(WorkBenchActivity.this,"网络请求失败.");
            }
        });
    }

    /**
     * Copies the list by serializing it to a byte array and reading it back, which needs the list
     * and every element to be Serializable. The copy shares no objects with the source.
     */
    public static <E> List<E> deepCopy(List<E> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            List<E> dest = (List<E>) in.readObject();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<E>();
        }

    }
}
