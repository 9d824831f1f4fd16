/*
 * Shows a paged list of goods records, either collected items or browsing history depending on the
 * "flag" intent extra, and lets the user delete them one at a time or in bulk. querydata fetches a
 * page, appends it to beanList and posts to myhandler, which switches the empty view and refreshes
 * the adapter; the scroll listener asks for further pages. The adapter shares beanList, the
 * select-all box and the delete button with this screen. Bulk deletes go through initdelete, a
 * confirm dialog and then deletehistory, whose success reloads from page one.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.LoadingActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.adapter.BrowseAndCollectListAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.BrowsingRecordsBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Successbean;
import cn.com.solvovex.unicornaged.ui.mall.customview.RoundCornerDialog;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrowseAndCollectActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;
    @BindView(R.id.rv_goodslist)
    RecyclerView rvGoodslist;
    private BrowseAndCollectListAdapter madapter;
    /**
     * Holds the last parsed server response; only its result rows are copied into beanList.
     */
    private BrowsingRecordsBean browsingRecordsBean;
    @BindView(R.id.cb_selectall)
    CheckBox cbSelectall;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.layout_bottom)
    RelativeLayout layoutBottom;
    /**
     * Edit-mode switch toggled by the right toolbar text: 0 hides the selection checkboxes and the
     * bottom bar, 1 shows them.
     */
    private int layoutbottonflag = 0;
    /**
     * This single list backs the adapter. querydata appends to it or clears it, and the delete
     * dialog replaces it with the unselected items.
     */
    private List<BrowsingRecordsBean.DataBean.ResultBean> beanList = new ArrayList<>();
    private String category; //浏览记录，收藏

    /**
     * Page number of the next request. It starts at 1, and each successful load moves it forward
     * by one.
     */
    private int queryPage = 1;   //当前页
    private int queryNum = 10;   //要请求的数据数量
    /**
     * Record count from the last successful response. It is compared with the pages already loaded
     * to decide whether more remain.
     */
    private int total = 0;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.rl_browse_empty)
    RelativeLayout rlBrowseEmpty;
    @BindView(R.id.tv_loading_state)
    TextView tvLoadingState;//加载布局子控件状态显示
    private LoadingActivity loadingActivity;  //加载布局实例
    Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_and_collect);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads page one in either mode. With no category nothing was
        // ever loaded, so nothing is reloaded.
        if (TextUtil.isEmpty(category)) {
            return;
        }
        if (category.equals("collect")) {

            querydata(true);
        } else {
            querydata(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound view fields are null, which is why myhandler checks isDestroyed
        // before touching them.
        unbinder.unbind();
    }

    private void initView() {
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight.setText("编辑");
        tvEmptyTips.setText("空空如也~");
        tvRight.setTextColor(getResources().getColor(R.color.colorBlack));
        tvRight.setVisibility(View.VISIBLE);
        // Any non-empty value other than "collect" selects browsing history. An empty or missing
        // extra shows only the empty view and sends no request.
        category = getIntent().getStringExtra("flag");
        if (TextUtil.isEmpty(category)) {
            rlBrowseEmpty.setVisibility(View.VISIBLE);
        } else {
            if (category.equals("collect")) {
                tvTitle.setText("我的收藏");
                btnDelete.setText("取消关注");
                querydata(true);

            } else {
                tvTitle.setText("我的足迹");
                querydata(true);
            }
        }
        // Only the querydata callbacks hide this overlay, on success or on failure.
        loadingActivity = new LoadingActivity(this);
        loadingActivity.showLoading();
        // The adapter receives this list object together with the select-all box and the delete
        // button. After beanList is reassigned, the new list must be handed over again through
        // setData.
        madapter = new BrowseAndCollectListAdapter(this, beanList, category, cbSelectall, btnDelete);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvGoodslist.setLayoutManager(linearLayoutManager);
        rvGoodslist.setAdapter(madapter);
        madapter.setOnItemClickListener(new BrowseAndCollectListAdapter.OnItemClickListener() {
            @Override
            public void onButtonClick(View view, int position) {
                // A single-item delete sends just this record's operating id and opens no confirm
                // dialog.
                BrowsingRecordsBean.DataBean.ResultBean resultBean = beanList.get(position);
                String ids = resultBean.getOperatingId();
                deletehistory(ids);
            }
        });
        madapter.setOnDeleteListener(new BrowseAndCollectListAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                // A bulk delete goes through the selection check and the confirm dialog.
                initdelete();
            }
        });
        rvGoodslist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This runs every time scrolling stops, wherever the list is. Example with total
                // 25 and queryNum 10: after page 1, queryPage is 2 and 25 > 10 loads page 2; then
                // 25 > 20 loads page 3; then 25 > 30 fails and the no-more toast shows on each
                // later stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (total > (queryPage - 1) * queryNum) {
                        querydata(false);
                    } else {
                        ToastUtils.showShort(BrowseAndCollectActivity.this, "没有更多数据了");
                    }
                }

            }

        });

    }

    /*
     *删除操作的前置
     */
    private void initdelete() {
        // Splits beanList by each item's selection flag: unselected items are kept for the new
        // list and selected ones go to deletion. With none selected, only a toast appears.
        List<BrowsingRecordsBean.DataBean.ResultBean> datasTemp = new ArrayList<>();
        List<BrowsingRecordsBean.DataBean.ResultBean> deletelist = new ArrayList<>();
        boolean deleteflag = false;
        for (int j = 0; j < beanList.size(); j++) {
            if (!beanList.get(j).getIsSelect()) {
                datasTemp.add(beanList.get(j));
            } else {
                deletelist.add(beanList.get(j));
                deleteflag = true;
            }
        }
        if (deleteflag) {
            showDeleteDialog(datasTemp, deletelist);
        } else {
            Toast.makeText(this, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * 用于弹出dialog删除前的确认对话框
     */
    private void showDeleteDialog(List<BrowsingRecordsBean.DataBean.ResultBean> datasTemp, List<BrowsingRecordsBean.DataBean.ResultBean> deletelist) {

        View popView = View.inflate(this, R.layout.dialog_delete_btn, null);
        RoundCornerDialog roundCornerDialog = new RoundCornerDialog(this, 0, 0, popView, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        // Together with the outside-touch setting, this leaves only the confirm and cancel texts
        // able to close the dialog.
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tv_message = popView.findViewById(R.id.tv_message);
        TextView tv_confirm = popView.findViewById(R.id.tv_logout_confirm);
        TextView tv_cancel = popView.findViewById(R.id.tv_logout_cancel);
        tv_message.setText("确定要删除商品吗？");

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ids = new String();
                // Joins the ids with commas and leaves none after the last one: ids 7, 9 and 12
                // give "7,9,12", and a single selected item gives just its id.
                for (int y = 0; y < deletelist.size(); y++) {
                    if (y <= deletelist.size() - 2) {
                        ids += deletelist.get(y).getOperatingId() + ",";
                    } else {
                        ids += deletelist.get(y).getOperatingId();
                    }
                }

                deletehistory(ids);
                roundCornerDialog.dismiss();
                // The local list is replaced with the kept items at once, before the server
                // answers; a successful delete then reloads page one.
                beanList = datasTemp;
                madapter.setData(beanList);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roundCornerDialog.dismiss();
            }
        });

    }

    //设置系统返回键不可退出
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Swallows only the first back-key event. Repeats and other keys return false and get
            // the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };

    /*
     * 用于从服务器中获取商品浏览/收藏记录
     */
    public void querydata(final boolean IsFresh) {
        // A refresh restarts at page one. The list itself is cleared only once the response
        // succeeds, so the old rows stay on screen in the meantime.
        if (IsFresh) {
            queryPage = 1;
        }
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("page", String.valueOf(queryPage));
        bodyMap.put("size", String.valueOf(queryNum));
        String url = new String();
        // category is non-null on every path into here. initView and onRestart check it, and the
        // scroll listener calls this only once total is positive, which needs an earlier
        // successful load.
        if (category.equals("collect")) {
            url = "http://mall-api.example:11002/shop-goods-api/v1/usMemberGoodsSearch/getMemberCollect";  //获取用户商品收藏记录
        } else {
            url = "http://mall-api.example:11002/shop-goods-api/v1/usMemberGoodsSearch/getMemberBrowsingHistory";  //获取用户商品浏览记录
        }
        CommonRequestManager.getInstance(this).requestAsyn(url, 0, bodyMap, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                loadingActivity.hideLoading();
                Gson gson = new Gson();
                // View updates are posted to myhandler rather than made in this callback.
                browsingRecordsBean = gson.fromJson(result.toString(), BrowsingRecordsBean.class);
                // Only code 200 changes the list and the page counter. Code 999 shows a toast, and
                // any other code is ignored.
                if (browsingRecordsBean.getCode() == 200) {
                    total = browsingRecordsBean.getData().getTotal();
                    // The counter moves forward only on success, so a failed page is requested
                    // again on the next idle scroll.
                    queryPage += 1;
                    if (IsFresh) {
                        beanList.clear();
                    }
                    beanList.addAll(browsingRecordsBean.getData().getResult());
                    myhandler.sendEmptyMessage(0);
                } else if (browsingRecordsBean.getCode() == 999) {
                    Toast.makeText(BrowseAndCollectActivity.this, "获取服务器数据出错,错误码999", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingActivity.hideLoading();
            }
        });
    }


    /**
     * Created with the activity, so it uses the main thread's looper and the UI refresh runs
     * there.
     */
    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A list that comes after the screen has closed finds its views unbound and is not shown.
            if (msg.what == 0 && !isDestroyed()) {
                // An empty list shows the empty view and hides the edit toggle, since there is
                // nothing to select.
                if (beanList == null || beanList.size() == 0) {
                    rlBrowseEmpty.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                } else {
                    tvRight.setVisibility(View.VISIBLE);
                    rlBrowseEmpty.setVisibility(View.GONE);

                }
                madapter.notifyDataSetChanged();
            }
        }
    };

    /*
     * 删除商品浏览/收藏记录
     */
    private void deletehistory(String ids) {
        HashMap<String, String> bodyMap = new HashMap<>();
        // ids is either one operating id or a comma-joined list from the confirm dialog.
        bodyMap.put("ids", ids);
        String url = new String();
        if (category.equals("collect")) {
            url = "http://mall-api.example:11002/shop-goods-api/v1/usMemberGoodsSearch/deleteGoodsCollect";  //删除用户商品收藏记录
        } else {
            url = "http://mall-api.example:11002/shop-goods-api/v1/usMemberGoodsSearch/deleteGoodsBrowsing";  //删除用户商品浏览记录
        }
        CommonRequestManager.getInstance(this).requestAsyn(url, 4, bodyMap, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Successbean successbean = new Successbean();
                Gson gson = new Gson();
                successbean = gson.fromJson(result.toString(), Successbean.class);
                // On success the list is reloaded from page one. Otherwise the server's message is
                // shown if it has one.
                if (successbean.getCode() == 200) {
                    ToastUtils.showShort(BrowseAndCollectActivity.this, "删除成功");
                    querydata(true);
                } else if (!TextUtil.isEmpty(successbean.getMess())) {
                    ToastUtils.showShort(BrowseAndCollectActivity.this, successbean.getMess());
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(BrowseAndCollectActivity.this, "网络出错,请稍后再试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Toggling edit mode tells the adapter whether to show checkboxes and shows or
                // hides the bottom bar.
                if (layoutbottonflag == 0) {
                    tvRight.setText("完成");
                    madapter.setCheckboxflag(1);
                    layoutbottonflag = 1;
                    layoutBottom.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setText("编辑");
                    madapter.setCheckboxflag(0);
                    layoutbottonflag = 0;
                    layoutBottom.setVisibility(View.GONE);

                }
                break;
        }
    }


}
