/*
 * Shows the user's shopping cart as an expandable list of stores (groups) and their goods
 * (children), reloaded from the server each time the screen resumes and held in groupList and
 * childList, two parallel lists that share the same group index. The adapter reports quantity
 * changes and single-item deletes through listeners, which call the update and delete endpoints.
 * EventBus events from elsewhere push the selected total and the select-all state into the bottom
 * bar. The title-bar right button switches between checkout mode and edit mode, where the bottom
 * button deletes the checked items. Checkout collects the checked goods per store, refuses a mix
 * of drug and non-drug goods, and opens the order screen with them.
 */
package cn.com.solvovex.unicornaged.ui.mall.shopcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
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
import cn.com.solvovex.unicornaged.base.loading.LoadingDialog;
import cn.com.solvovex.unicornaged.ui.mall.Mine.CreateOrderActivity;
import cn.com.solvovex.unicornaged.ui.mall.adapter.MallShopCarInfoAdapter;
import cn.com.solvovex.unicornaged.ui.mall.adapter.NewMallShopCarAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.ChildBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.GroupBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.ShopcarInfobean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Successbean;
import cn.com.solvovex.unicornaged.ui.mall.customview.RoundCornerDialog;
import cn.com.solvovex.unicornaged.ui.mall.event.MCEvent;
import cn.com.solvovex.unicornaged.ui.mall.event.MsgEvent;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商城购物车
 */
public class MallShopCarActivity extends AppCompatActivity implements View.OnClickListener {

    /*ExpandableListView*/
    @BindView(R.id.elv)
    ExpandableListView elv;
    @BindView(R.id.ll_shoppingcar_empty)
    LinearLayout llShoppingcarEmpty;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.ll_car_toobar)
    LinearLayout llCarToobar;
    @BindView(R.id.iv_shoppingcar_empty)
    ImageView ivShoppingcarEmpty;
    /**
     * Select-all box; onClick passes its state to adapter.allChecked, and messageEvent sets it
     * from outside.
     */
    @BindView(R.id.cb_selectall)
    CheckBox cbSelectall;
    /**
     * Selected total, written by moneyCount; shown in checkout mode and hidden in edit mode or
     * when select-all is cleared.
     */
    @BindView(R.id.tv_totalprice)
    TextView tvTotalprice;
    @BindView(R.id.tv_alltotalprice)
    TextView tvAlltotalprice;
    /**
     * Checkout button; hidden in edit mode.
     */
    @BindView(R.id.determine)
    TextView determine;
    @BindView(R.id.relativlayout_car)
    RelativeLayout relativlayoutCar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Edit/done toggle; onClick decides the mode by comparing its current text with "编辑".
     */
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_all)
    TextView tvAll;
    /*RecyclerView*/
    @BindView(R.id.rv_shopcar)
    RecyclerView rvShopcar;
    /**
     * Bottom bar, hidden whenever the cart is empty.
     */
    @BindView(R.id.layout_bottom)
    RelativeLayout layoutBottom;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /*ExpandableListView*/
    private ExpandableListView mElv;
    /**
     * Same view as llShoppingcarEmpty, looked up again in initview; initExpandableListViewdata
     * toggles it through this reference.
     */
    private LinearLayout llempty;
    private NewMallShopCarAdapter adapter;
    /**
     * Index i of groupList and index i of childList describe the same store, so every add or
     * remove must touch both lists at the same index. The adapter holds these same list objects,
     * which is why their contents are replaced with clear/addAll rather than by reassigning the
     * fields.
     */
    private List<GroupBean> groupList = new ArrayList<>();
    private List<List<ChildBean>> childList = new ArrayList<>();
    /**
     * Gets the bottom-bar views at construction; no cart data is passed to it here.
     */
    private MallShopCarInfoAdapter mallShopCarAdapter;
    private int status_bar;
    Unbinder unbinder;
    private LoadingDialog loadingDialog;

    /**
     * Raw store entries from the last successful cart query, cleared and refilled on each one.
     */
    List<ShopcarInfobean.DataBean> datas = new ArrayList<>();
    /**
     * Last formatted total from moneyCount, sent to the order screen as the "price" extra; empty
     * until the first MCEvent arrives.
     */
    String price = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_car);
        // Binding must come before initview, which uses the bound views straight away.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initview builds the adapter that initData's render step calls refresh on, so it has to
        // run first.
        initview();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener set in initview, which calls initData, so the
        // cart reloads every time the screen comes back to the foreground, for example after
        // returning from the order screen.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
        // Unregisters so EventBus no longer delivers MCEvent or MsgEvent to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initview() {

        //透明状态栏
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // Every click listener set in this method is this activity, and onClick dispatches by view
        // id.
        cbSelectall.setOnClickListener(this);
        loadingDialog = LoadingDialog.get(this);
        mElv = findViewById(R.id.elv);
        llempty = findViewById(R.id.ll_shoppingcar_empty);
        // A null indicator removes the default expand arrow from group rows.
        mElv.setGroupIndicator(null);

        tvRight.setTextColor(getResources().getColor(R.color.Black));

        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        determine.setOnClickListener(this);

        tvRight.setVisibility(View.VISIBLE);
        //设置RecyclerView
        initRecyclerview();
        btnDelete.setOnClickListener(this);

        // finishRefresh runs as soon as initData returns, not when the server answers, because
        // querydata only starts an asynchronous request.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
                refreshlayout.finishRefresh();
            }
        });

        //设置adapter
        adapter = new NewMallShopCarAdapter(this, groupList, childList);

        // The adapter was built on the shared groupList and childList, so it sees later in-place
        // changes after adapter.refresh.
        mElv.setAdapter(adapter);

        //打开全部  全部展开
        for (int i = 0; i < groupList.size(); i++) {
            // groupList is still empty when initview runs, so this loop expands nothing at that
            // point.
            mElv.expandGroup(i);
        }

        adapter.setOnChangeCountListener(new NewMallShopCarAdapter.OnChangeCountListener() {
            @Override
            public void onChangeCount(String cartId, int count) {
                // Each count change goes to the server at once; putdata reloads the cart if the
                // update fails.
                putdata(cartId, count);
            }
        });

        adapter.setOnDeleteListener(new NewMallShopCarAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int groupPosition, int childPosition) {
                // The cart id is read before the child is removed, because the removal shifts the
                // indices.
                String cart = childList.get(groupPosition).get(childPosition).getCartId() + "";
                deletedata(cart);
                childList.get(groupPosition).remove(childPosition);
                // A store left with no goods is dropped from both lists at the same index, keeping
                // them aligned.
                if (childList.get(groupPosition).size() == 0) {
                    groupList.remove(groupPosition);
                    childList.remove(groupPosition);
                }
                // The local removal is rendered immediately by initData's render step, and the
                // query callback then replaces both lists with the server's data.
                refreshLayout.autoRefresh();
            }
        });
        // Starts at 0.00 until the first MCEvent brings a real total.
        tvTotalprice.setText("0.00");
    }

    private void initData() {

        // querydata returns before the server answers, so the next line renders whatever the lists
        // hold now; the request callback renders again once the data arrives.
        querydata();
        initExpandableListViewdata(groupList);
    }


    //刷新价格
    @Subscribe
    public void moneyCount(MCEvent event) {
        // The total arrives as a BigDecimal and is shown through StringUtils.twoPoint. The same
        // string is kept in price for checkout.
        BigDecimal bigDecimal = event.getMoney();
        event.getCount();

        tvTotalprice.setText(StringUtils.twoPoint(bigDecimal.toString()));
        price = StringUtils.twoPoint(bigDecimal.toString());
    }

    @Subscribe
    public void messageEvent(MsgEvent msgEvent) {
        // setChecked does not fire the checkbox's OnClickListener, so this only updates the box
        // and does not call adapter.allChecked again.
        this.cbSelectall.setChecked(msgEvent.isFlag());

    }

    /*设置RecyclerView*/
    private void initRecyclerview() {
        // The adapter is handed the select-all box, total, checkout, delete and edit views.
        mallShopCarAdapter = new MallShopCarInfoAdapter(this, cbSelectall, tvTotalprice,
                determine, btnDelete, tvRight);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        rvShopcar.setLayoutManager(linearLayoutManager);
        rvShopcar.setAdapter(mallShopCarAdapter);
    }

    /**
     * 根据数据的多少以显示相应的Layout,adapter的绑定数据刷新
     *
     * @param myBean
     */

    private void initExpandableListViewdata(List<GroupBean> myBean) {
        if (myBean != null && myBean.size() > 0) {
            adapter.refresh(mElv, myBean);
            determine.setVisibility(View.VISIBLE);
            llempty.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setTextSize(18f);
            tvTitle.setText("购物车");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("编辑");
            btnDelete.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.VISIBLE);
        } else {
            llempty.setVisibility(View.VISIBLE);
            tvTitle.setText("购物车");
            tvRight.setVisibility(View.GONE);
            adapter.refresh(mElv, myBean);    //刷新，防止只剩一项不删除
            layoutBottom.setVisibility(View.GONE);
        }

    }

    /**
     * 删除选中的商品
     */
    private void initDelete() {

        // addAll copies only the outer lists. The inner child lists are the same objects as in
        // childList, so the removals on delChilds.get(i) below also change childList's inner lists
        // directly.
        List<GroupBean> delGroups = new ArrayList<>();
        List<List<ChildBean>> delChilds = new ArrayList<>();
        delGroups.addAll(groupList);
        delChilds.addAll(childList);

        boolean isDelete = false;
        // Walks from the last group to the first so removing index i never shifts a group that is
        // still to be visited; with groups 0,1,2, removing 2 leaves 0 and 1 where they were.
        for (int i = delGroups.size() - 1; i >= 0; i--) {
            // A checked store deletes every one of its goods, one request per cart id, and is
            // dropped from both copies.
            if (delGroups.get(i).isChecked()) {
                isDelete = true;
                for (int j = 0; j < delChilds.get(i).size(); j++) {
                    String cart = delChilds.get(i).get(j).getCartId() + "";
                    deletedata(cart);
                }
                delGroups.remove(i);
                delChilds.remove(i);
            } else {
                // When the store is not checked, only its checked goods are removed, again walking
                // backwards so each removal leaves the remaining lower indices valid.
                for (int j = delChilds.get(i).size() - 1; j >= 0; j--) {
                    if (delChilds.get(i).get(j).isChecked()) {
                        isDelete = true;
                        String cart = delChilds.get(i).get(j).getCartId() + "";
                        deletedata(cart);
                        delChilds.get(i).remove(j);
                    }
                }
            }
        }

        //刷新
        if (isDelete) {
            groupList.clear();
            groupList.addAll(delGroups);
            childList.clear();
            childList.addAll(delChilds);
            determine.setVisibility(View.VISIBLE);
            tvRight.setText("编辑");
            initExpandableListViewdata(groupList);

        } else {
            Toast.makeText(this, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 屏蔽返回键
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Confirming copies the given lists into groupList and childList and re-renders; it sends no
     * delete request itself.
     */
    private void showDeleteDialog(final List<GroupBean> groupListTemp, final List<List<ChildBean>> childListTemp) {
        View view1 = View.inflate(this, R.layout.dialog_delete_btn, null);
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(this, 0, 0, view1, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        // Together with keylistener, the dialog can be closed only through its two buttons.
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);

        TextView message = view1.findViewById(R.id.tv_message);
        TextView yes = view1.findViewById(R.id.tv_logout_confirm);
        TextView no = view1.findViewById(R.id.tv_logout_cancel);


        message.setText("确定要删除这些商品吗？");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                groupList.clear();
                groupList.addAll(groupListTemp);
                childList.clear();
                childList.addAll(childListTemp);
                determine.setVisibility(View.VISIBLE);
                tvRight.setText("编辑");
                initExpandableListViewdata(groupList);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();//关闭弹窗
            }
        });
    }


    /**
     * 查询购物车信息
     */
    private void querydata() {
        // The cart query sends no parameters.
        HashMap<String, String> jsonObjectParams = new HashMap<String, String>();
        CommonRequestManager.getInstance(this)
                .requestAsyn("http://mall.example:11002/shopOrderApi/v1/usCart/goodsCart", 0, jsonObjectParams,
                        new CommonRequestManager.ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                Gson gson = new Gson();
                                // The callback result is turned into text with toString() and
                                // parsed with Gson.
                                ShopcarInfobean infobean = gson.fromJson(result.toString(), ShopcarInfobean.class);

                                // Only code 200 with non-null data rebuilds the lists. 999 shows a
                                // toast, and any other code leaves the lists as they are without a
                                // message.
                                if (infobean.getCode() == 200 && infobean.getData() != null) {
                                    datas.clear();

                                    // Both lists are cleared together before the rebuild so they
                                    // stay parallel.
                                    groupList.clear();
                                    childList.clear();

                                    datas.addAll(infobean.getData());
                                    for (int i = 0; i < datas.size(); i++) {
                                        //创建组数据实体类
                                        GroupBean groupBean = new GroupBean();
                                        // A null store still adds an empty GroupBean, so the group
                                        // index stays aligned with its goods list. Non-null stores
                                        // are serialized with fastjson and parsed back with Gson,
                                        // which maps fields by matching JSON names.
                                        if (datas.get(i).getStore() != null) {
                                            groupBean = gson.fromJson(JSON.toJSONString(datas.get(i).getStore()), GroupBean.class);
                                        }
                                        groupList.add(groupBean);
                                        //创建子数据实体类（因子数据实体类与组数据实体类有关联）
                                        List<ChildBean> childBeanList = new ArrayList<>();
                                        for (int j = 0; j < datas.get(i).getGoods().size(); j++) {
                                            ChildBean childBean = new ChildBean();
                                            if (datas.get(i).getGoods().get(j) != null) {
                                                // A null goods entry becomes an empty ChildBean
                                                // rather than being skipped, so positions in the
                                                // goods list are kept.
                                                childBean = gson.fromJson(JSON.toJSONString(datas.get(i).getGoods().get(j)), ChildBean.class);
                                            }
                                            childBeanList.add(childBean);
                                        }
                                        childList.add(childBeanList);
                                    }
                                    // Runs before rendering; it can only clear the select-all box,
                                    // never set it.
                                    isAllSelect();
                                    initExpandableListViewdata(groupList);
                                } else if (infobean.getCode() == 999) {
                                    ToastUtils.showShort(MallShopCarActivity.this, "查询购物车出错,错误码为999");
                                }

                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                ToastUtils.showShort(MallShopCarActivity.this, "连接服务器出错");
                            }
                        });
    }

    /**
     * 删除购物车
     */
    private void deletedata(String cart) {
        // Each call deletes a single cart id, sent under the key "cartIds"; the response only
        // produces a toast and never changes the lists.
        HashMap<String, String> jsonObjectParams = new HashMap<String, String>();
        jsonObjectParams.put("cartIds", cart);
        CommonRequestManager.getInstance(this)
                .requestAsyn("http://mall.example:11002/shopOrderApi/v1/usCart/deleteGoodsCart", 4, jsonObjectParams,
                        new CommonRequestManager.ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                Gson gson = new Gson();
                                Successbean success = gson.fromJson(result.toString(), Successbean.class);

                                if (success.getCode() == 200) {
                                    ToastUtils.showShort(MallShopCarActivity.this, "删除成功");
                                } else if (success.getCode() == 999) {
                                    ToastUtils.showShort(MallShopCarActivity.this, "删除出错,错误码为999");
                                }

                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                ToastUtils.showShort(MallShopCarActivity.this, "连接服务器出错");
                            }
                        });
    }


    /*
     * 更新数量接口
     */
    public void putdata(String id, int count) {
        // A successful 200 response does nothing further. A failed request, a null response or any
        // other code reloads the cart so the shown count matches the server.
        HashMap<String, String> jsonObjectParams = new HashMap<String, String>();
        jsonObjectParams.put("cartId", id);
        jsonObjectParams.put("count", String.valueOf(count));
        CommonRequestManager.getInstance(this)
                .requestAsyn("http://mall.example:11002/shopOrderApi/v1/usCart/updateGoodsCart", 6, jsonObjectParams,
                        new CommonRequestManager.ReqCallBack<Object>() {

                            @Override
                            public void onReqFailed(String errorMsg) {
                                ToastUtils.showShort(MallShopCarActivity.this, "连接服务器出错");
                                refreshLayout.autoRefresh();
                            }

                            @Override
                            public void onReqSuccess(Object result) {
                                Successbean success = new Gson().fromJson(result.toString(), Successbean.class);
                                if (success == null || success.getCode() != 200) {
                                    ToastUtils.showShort(MallShopCarActivity.this, "修改数量出错");
                                    refreshLayout.autoRefresh();
                                }
                            }
                        });
    }


    /**
     * The isDrug flag, the "shopcar" source marker, the total string and the selected stores are
     * passed on. The list is put in the bundle as Serializable, which works for the ArrayList
     * built in onClick.
     */
    private void createorder(List<ShopcarInfobean.DataBean> bean, String drug) {
        Intent intent = new Intent(this, CreateOrderActivity.class);
        intent.putExtra("isDrug", drug);
        intent.putExtra("flag", "shopcar");
        intent.putExtra("price", price);
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultBean", (Serializable) bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_selectall:
                // For a CompoundButton, the click listener runs after the toggle, so isChecked()
                // already holds the new state here.
                if (!cbSelectall.isChecked()) {
                    tvTotalprice.setVisibility(View.GONE);
                    tvAlltotalprice.setVisibility(View.GONE);
                } else {
                    tvTotalprice.setVisibility(View.VISIBLE);
                    tvAlltotalprice.setVisibility(View.VISIBLE);
                }
                adapter.allChecked(cbSelectall.isChecked());
                break;
            case R.id.btn_delete:
                initDelete();
                break;
            case R.id.determine:
                // Builds one DataBean per store that has selected goods, turning the list beans
                // back into server beans through a JSON round trip.
                List<ShopcarInfobean.DataBean> resultBean = new ArrayList<>();
                for (int i = 0; i < groupList.size(); i++) {
                    ShopcarInfobean.DataBean data = new ShopcarInfobean.DataBean();
                    // A checked store contributes all its goods; a checked store with no goods is
                    // left out.
                    if (groupList.get(i).isChecked()) {
                        Gson gs = new Gson();
                        ShopcarInfobean.DataBean.StoreBean storeBean = gs.fromJson(JSON.toJSONString(groupList.get(i)), ShopcarInfobean.DataBean.StoreBean.class);
                        data.setStore(storeBean);
                        List<ShopcarInfobean.DataBean.GoodsBean> goodsBeanList = new ArrayList<>();
                        for (int j = 0; j < childList.get(i).size(); j++) {
                            ShopcarInfobean.DataBean.GoodsBean goodsBean = gs.fromJson(JSON.toJSONString(childList.get(i).get(j)), ShopcarInfobean.DataBean.GoodsBean.class);

                            goodsBeanList.add(goodsBean);
                        }
                        data.setGoods(goodsBeanList);
                        if (goodsBeanList.size() > 0) {
                            resultBean.add(data);
                        }
                    } else {
                        // An unchecked store contributes only its checked goods, and is added only
                        // if at least one was checked.
                        boolean isb = false;
                        List<ShopcarInfobean.DataBean.GoodsBean> goodsBeanList = new ArrayList<>();
                        for (int j = 0; j < childList.get(i).size(); j++) {
                            if (childList.get(i).get(j).isChecked()) {
                                Gson gs = new Gson();
                                ShopcarInfobean.DataBean.GoodsBean goodsBean = gs.fromJson(JSON.toJSONString(childList.get(i).get(j)), ShopcarInfobean.DataBean.GoodsBean.class);
                                goodsBeanList.add(goodsBean);
                                isb = true;
                            }
                        }
                        if (isb) {
                            data.setGoods(goodsBeanList);
                            Gson gs = new Gson();
                            ShopcarInfobean.DataBean.StoreBean storeBean = gs.fromJson(JSON.toJSONString(groupList.get(i)), ShopcarInfobean.DataBean.StoreBean.class);
                            data.setStore(storeBean);
                            resultBean.add(data);
                        }

                    }
                }


                /**
                 * 判断选中的商品与药品是否混选
                 */
                if (resultBean.size() > 0) {
                    // Both branches above add only stores with at least one good, so the first
                    // store's first good always exists and serves as the reference. For example,
                    // with isDrug values "1", "1", "0", the third fails the comparison, so a toast
                    // is shown and no order is created.
                    String drug = resultBean.get(0).getGoods().get(0).getIsDrug();
                    for (int i = 0; i < resultBean.size(); i++) {
                        if (resultBean.get(i).getGoods().size() > 0) {
                            for (int j = 0; j < resultBean.get(i).getGoods().size(); j++) {
                                if (!resultBean.get(i).getGoods().get(j).getIsDrug().equals(drug)) {
                                    ToastUtils.showShort(MallShopCarActivity.this, "商品和药品不能同时选择");
                                    return;
                                }
                            }
                        }
                    }

                    // The shared isDrug value is passed on as the order's drug flag.
                    createorder(resultBean, drug);
                } else {
                    ToastUtils.showShort(MallShopCarActivity.this, "尚未选择要购买的商品");
                }

                break;

            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Entering edit mode hides the totals and checkout, shows delete and puts the
                // adapter into delete mode. Leaving it reverses each of these.
                if (tvRight.getText().toString().trim().equals("编辑")) {
                    tvRight.setText("完成");
                    tvTotalprice.setVisibility(View.GONE);
                    determine.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);
                    tvAlltotalprice.setVisibility(View.GONE);
                    cbSelectall.setChecked(false);
                    adapter.setDelete(true);
                } else {
                    tvRight.setText("编辑");
                    tvTotalprice.setVisibility(View.VISIBLE);
                    determine.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);
                    tvAlltotalprice.setVisibility(View.VISIBLE);
                    // Both branches clear the select-all box without calling adapter.allChecked,
                    // so the items' own checked states stay as they are.
                    cbSelectall.setChecked(false);
                    adapter.setDelete(false);
                }
                break;
        }
    }

    /**
     * Clears select-all if any non-null store is unchecked. It never sets the box, so with every
     * store checked, or with no stores, the box keeps its current state.
     */
    private void isAllSelect() {
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i) != null && !groupList.get(i).isChecked()) {
                cbSelectall.setChecked(false);
            }
        }

    }

}
