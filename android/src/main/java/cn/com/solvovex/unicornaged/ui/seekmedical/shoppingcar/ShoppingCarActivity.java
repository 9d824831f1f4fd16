/*
 * Shows the user's drug shopping cart and places an order from it. The cart arrives from the
 * presenter with one JSON string of items per store. It is parsed into the shared carBeans list,
 * which an outer adapter (stores) and nested inner adapters (items) display. Select-all, store and
 * item checkboxes are kept in step by writing into carBeans, and then the total is recomputed.
 * Checkout sends the order at once if a recipient is already known. Otherwise it opens an address
 * popup, whose choice comes back as a "popwindow" YpEvent and is turned into the same order
 * request.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.shoppingcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.adapter.ShoppingCarAdapter;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.MedicalBean;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.SaveDrugOrderIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.ShopPingCartOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.ShoppingCarBean;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.YpEvent;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.utils.PopWindowUtil;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * View side of the presenter pair: the presenter comes from providePresenter, and every network
 * result comes back through the IShoppingCarView callbacks below.
 */
public class ShoppingCarActivity extends BaseActivity<IShoppingCarPresenter> implements IShoppingCarView {

    @BindView(R.id.rvShop)
    RecyclerView rvShoppingCar;
    @BindView(R.id.spc_cb_all)
    CheckBox cbAll;
    @BindView(R.id.all_price)
    TextView allPrice;
    @BindView(R.id.jiesuan)
    TextView jiesuan;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_bottom)
    RelativeLayout layoutBottom;
    /**
     * Inflated once in initView and passed to PopWindowUtil each time checkout needs the address
     * popup.
     */
    View addressView;
    /**
     * Holds the raw cart response; only its vds list is used, to build carBeans.
     */
    private ShopPingCartOut spcs;

    /**
     * Stays null until onGetAddressListSuccess, and checkout will not open the address popup
     * before then.
     */
    private GetAddressRequestOut getAddressRequestOut;
    /**
     * Kept so getEventBus can dismiss the popup after an event arrives.
     */
    PopupWindow popupWindow;
    /**
     * goodsAp is reassigned on every store-row bind, so it refers only to the most recently bound
     * inner adapter.
     */
    SpcAdapter spcAp;//适配器一   商店s
    GoodsAdapter goodsAp;//适配器二  商品s
    //	商店s
    List<ShoppingCarBean.carBean> carBeans;
    ShoppingCarAdapter shoppingCarAdapter;
    /**
     * These counters are incremented by the plus and minus buttons of the item rows.
     */
    int addnum = 0;//增加次数
    int reducenum = 0;//删减次数


    /**
     * Recipient fields stay empty until a "popwindow" event fills them; an empty shrName is what
     * makes checkout open the popup.
     */
    String shrName = "";
    String shrPhone = "";
    String shrDz = "";

    Window win;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        ButterKnife.bind(this);
        // The window is captured so PopWindowUtil can attach the popup to it.
        win = getWindow();
        // The address list is requested before the cart so checkout can open the popup once it has
        // arrived.
        presenter.getAddressList(new GetAddressRequestIn());
        initView();
        initData();
        // Registered after the views are bound and unregistered in onDestroy. YpEvents this
        // activity posts itself from the item rows also reach getEventBus.
        EventBus.getDefault().register(this);
    }


    private void initView() {
        addressView = LayoutInflater.from(this).inflate(R.layout.pop_jiesuan_info, null);
        tvTitle.setText("购物车");
        // An empty response object, so onQueryBuyInfoSuccess can call setVds on it before any data
        // exists.
        spcs = new ShopPingCartOut();//默认无数据
        spcAp = new SpcAdapter(R.layout.item_spc_shop);
        carBeans = new ArrayList<>();
        shoppingCarAdapter = new ShoppingCarAdapter(this);
        rvShoppingCar.setLayoutManager(new LinearLayoutManager(this));
        // The outer list shows stores; each store row builds its own inner RecyclerView of items
        // in SpcAdapter.convert.
        rvShoppingCar.setAdapter(spcAp);
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all copies the box's new state down to every store and every item in
                // carBeans.
                Boolean isAll = cbAll.isChecked();
                for (int i = 0; i < carBeans.size(); i++) {
                    carBeans.get(i).isSelectShop = isAll;
                    for (int j = 0; j < carBeans.get(i).getList().size(); j++) {
                        carBeans.get(i).getList().get(j).isSelectShop = isAll;
                    }
                }
                // Notifying only the outer adapter is enough: rebinding each store row creates a
                // new inner adapter, so the item checkboxes refresh too.
                spcAp.notifyDataSetChanged();
//                商品总价格计算
                allPrice();

            }
        });
//结算：未填写收货人时弹出地址选择，否则直接下单
        jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total text also serves as the "something is selected" test: allPrice writes
                // an empty string when the selected total is 0, so an empty selection shows the
                // toast instead.
                if (!"".equals(allPrice.getText().toString()) && allPrice.getText().toString() != null) {
                    // With no recipient yet, the popup collects one. Its result arrives in
                    // getEventBus, which stores it and sends the order, so the next checkout takes
                    // the else branch directly.
                    if ("".equals(shrName)) {
                        if (getAddressRequestOut != null) {
                            popupWindow = PopWindowUtil.addressPopWindow(ShoppingCarActivity.this, win, addressView, true, false, getAddressRequestOut);
                        } else {
                            Toast.makeText(ShoppingCarActivity.this, "地址信息获取中，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SaveDrugOrderIn saveDrugOrderIn = new SaveDrugOrderIn();
                        saveDrugOrderIn.setShrxm(shrName);
                        saveDrugOrderIn.setPhone(shrPhone);
                        saveDrugOrderIn.setShdz(shrDz);
                        saveDrugOrderIn.setUserid(UserInfo.getUserid());

                        List<SaveDrugOrderIn.YdBean> ydBeans = new ArrayList<>();

                        // One YdBean is built per store, including stores with nothing selected,
                        // whose ypds list is then empty. Only items with isSelectShop set are
                        // copied, with price, count and ypid.
                        for (int j = 0; j < carBeans.size(); j++) {
                            SaveDrugOrderIn.YdBean ydBean = new SaveDrugOrderIn.YdBean();
                            List<MedicalBean> medicalBeans = carBeans.get(j).getList();
                            List<SaveDrugOrderIn.YdBean.YpBean> ypBeans = new ArrayList<>();
                            for (int i = 0; i < medicalBeans.size(); i++) {
                                if (medicalBeans.get(i).isSelectShop()) {
                                    SaveDrugOrderIn.YdBean.YpBean ypBean = new SaveDrugOrderIn.YdBean.YpBean();
                                    ypBean.setJg(medicalBeans.get(i).getJg());
                                    ypBean.setCount(medicalBeans.get(i).getCount());
                                    ypBean.setYpid(medicalBeans.get(i).getYpid());
                                    ypBeans.add(ypBean);
                                }
                            }
                            ydBean.setJgbh(carBeans.get(j).getJgbh());
                            ydBean.setQybh(carBeans.get(j).getQybh());
                            ydBean.setYpds(ypBeans);
                            ydBeans.add(ydBean);

                        }
                        // fastjson turns the list into a JSON array string, which is sent as the
                        // single ydds field.
                        String ydds = JSON.toJSON(ydBeans).toString();
                        saveDrugOrderIn.setYdds(ydds);

                        presenter.saveDrugOrder(saveDrugOrderIn);
                    }
                } else {
                    Toast.makeText(ShoppingCarActivity.this, "请选择您要购买的药品", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void initData() {
        QueryBuyDrugsInfoIn queryBuyDrugsInfoIn = new QueryBuyDrugsInfoIn();
        queryBuyDrugsInfoIn.setUserid(UserInfo.getUserid());
        // The cart is fetched by user id; the result is handled in onQueryBuyInfoSuccess.
        presenter.queryBuyDrugsInfo(queryBuyDrugsInfoIn);
    }


    @Override
    public IShoppingCarPresenter providePresenter() {
        return new ShoppingCarPresenter(this);
    }

    @Override
    public void onQueryBuyInfoSuccess(ShopPingCartOut response) {
        // Each vds entry carries a JSON array string of items, for example one object holding
        // ypmc, jg, ypsl, ypid, count and yptp, parsed into one MedicalBean per element.
        spcs.setVds(response.getVds());
        for (int j = 0; j < spcs.getVds().size(); j++) {
//得到每个商店买的多个商品json array
            org.json.JSONArray jsonArray = null;
            ShoppingCarBean.carBean carBean = new ShoppingCarBean.carBean();
            try {
                // If the ypds string fails to parse, control jumps to the outer catch. The carBean
                // is still added with no list, name or store ids set.
                jsonArray = new org.json.JSONArray(spcs.getVds().get(j).getYpds());
                List<MedicalBean> medicalBeans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    MedicalBean medicalBean = new MedicalBean();

                    // If any key is missing, getString throws, and fields set before it stay on
                    // the bean. The bean is still added to the store's list.
                    try {
                        medicalBean.setYpmc(jsonArray.getJSONObject(i).getString("ypmc"));
                        // Items start unselected, so the total starts empty until the user ticks
                        // something.
                        medicalBean.isSelectShop = false;
                        medicalBean.setJg(jsonArray.getJSONObject(i).getString("jg"));
                        medicalBean.setYpsl(jsonArray.getJSONObject(i).getString("ypsl"));
                        medicalBean.setYpid(jsonArray.getJSONObject(i).getString("ypid"));
                        medicalBean.setCount(jsonArray.getJSONObject(i).getString("count"));
                        medicalBean.setYptp(jsonArray.getJSONObject(i).getString("yptp"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    medicalBeans.add(medicalBean);
                }
                carBean.setJgbh(spcs.getVds().get(j).getJgbh());
                carBean.setQybh(spcs.getVds().get(j).getQybh());
                carBean.setName(spcs.getVds().get(j).getName());
                carBean.setList(medicalBeans);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stores are appended to carBeans, never replacing what is already there.
            carBeans.add(carBean);
        }
        spcAp.notifyDataSetChanged();
        // setNewData hands the shared carBeans list itself to the outer adapter.
        spcAp.setNewData(carBeans);
    }

    @Override
    public void onQueryBuyInfoFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSaveDrugInfoSuccess(RequestOutBase response) {
        // The row handlers have already changed the local counts or removed the item, so the total
        // is recomputed from carBeans, not from this response.
        allPrice();
    }

    @Override
    public void onSaveDrugInfoFail(String msg) {
    }

    @Override
    public void onDeleteDrugInfoSuccess(RequestOutBase response) {
        // Fired for both the delete button (type "1") and the minus button (type "0"); either way
        // the total is recomputed locally.
        allPrice();
    }

    @Override
    public void onDeleteDrugInfoFail(String msg) {
    }

    @Override
    public void onSaveDrugOrderSuccess(RequestOutBase response) {
        Toast.makeText(this, "下单成功，请耐心等待", Toast.LENGTH_LONG).show();
        // The screen closes after a successful order.
        finish();
    }

    @Override
    protected void dealLoginEvent(boolean isLogon) {

    }

    @Override
    public void onSaveDrugOrderFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetAddressListSuccess(GetAddressRequestOut response) {
        // Kept for the checkout button, which needs it to open the address popup.
        getAddressRequestOut = response;
    }

    @Override
    public void onGetAddressListFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //    计算总价格
    private double allPrice() {
        double price = 0.00;
        List<Boolean> booleans = new ArrayList<>();
        double jg = 0.00, num = 0.00;
        for (int j = 0; j < carBeans.size(); j++) {
            List<MedicalBean> medicalBeans = carBeans.get(j).getList();
            for (int i = 0; i < medicalBeans.size(); i++) {
                Boolean isAll = medicalBeans.get(i).isSelectShop();
                jg = "".equals(medicalBeans.get(i).getJg()) || medicalBeans.get(i).getJg() == null ? 0.0 : Double.parseDouble(medicalBeans.get(i).getJg());
                num = "".equals(medicalBeans.get(i).getCount()) || medicalBeans.get(i).getCount() == null ? 0.0 : Double.parseDouble(medicalBeans.get(i).getCount());
                if (isAll) {
                    price += jg * num;
                }
            }
        }
        // With the "#.00" pattern, values below 1 print without a leading digit, so 0.5 shows as
        // ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        //        商品总价格为0 字体为空 否则字体为总价格
        if (price == 0) {
            allPrice.setText("");
        } else {
            allPrice.setText(df.format(price));
        }
        return price;
    }

    /**
     * Runs on the main thread. Only type "popwindow" places an order, but any YpEvent reaching
     * here, including "addbuy", "reducebuy" and "delete" posted by the item rows, dismisses an
     * open popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(YpEvent event) {
//        地址选择完成后下单
        if ("popwindow".equals(event.getType())) {
            // Stored so later checkouts skip the popup and reuse this recipient.
            shrName = event.getName();
            shrPhone = event.getPhone();
            shrDz = event.getAddress();

            SaveDrugOrderIn saveDrugOrderIn = new SaveDrugOrderIn();
            saveDrugOrderIn.setShrxm(shrName);
            saveDrugOrderIn.setPhone(shrPhone);
            saveDrugOrderIn.setShdz(shrDz);
            saveDrugOrderIn.setUserid(UserInfo.getUserid());

            List<SaveDrugOrderIn.YdBean> ydBeans = new ArrayList<>();

            for (int j = 0; j < carBeans.size(); j++) {
                SaveDrugOrderIn.YdBean ydBean = new SaveDrugOrderIn.YdBean();
                List<MedicalBean> medicalBeans = carBeans.get(j).getList();
                List<SaveDrugOrderIn.YdBean.YpBean> ypBeans = new ArrayList<>();
                for (int i = 0; i < medicalBeans.size(); i++) {
                    if (medicalBeans.get(i).isSelectShop()) {
                        SaveDrugOrderIn.YdBean.YpBean ypBean = new SaveDrugOrderIn.YdBean.YpBean();
                        ypBean.setJg(medicalBeans.get(i).getJg());
                        ypBean.setCount(medicalBeans.get(i).getCount());
                        ypBean.setYpid(medicalBeans.get(i).getYpid());
                        ypBeans.add(ypBean);
                    }
                }
                ydBean.setJgbh(carBeans.get(j).getJgbh());
                ydBean.setQybh(carBeans.get(j).getQybh());
                ydBean.setYpds(ypBeans);
                ydBeans.add(ydBean);

            }
            String ydds = JSON.toJSON(ydBeans).toString();
            saveDrugOrderIn.setYdds(ydds);


            presenter.saveDrugOrder(saveDrugOrderIn);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Binds the item rows of one store. positionShop is the store's adapter position at creation
     * time and is used to index carBeans for that store.
     */
    class GoodsAdapter extends BaseQuickAdapter<MedicalBean, BaseViewHolder> {
        JSONArray jsonArray;
        private String jgbh = "";
        private String qybh = "";

        private int positionShop;

        public GoodsAdapter(@LayoutRes int layoutResId, int p) {
            super(layoutResId);
            positionShop = p;
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicalBean item) {
            // The store ids are re-read on every bind. The delete, plus and minus handlers read
            // these fields when clicked, not when bound.
            jgbh = carBeans.get(positionShop).getJgbh();
            qybh = carBeans.get(positionShop).getQybh();
            helper.setText(R.id.spc_tv_shop_name_msg, item.getYpmc())
                    .setOnClickListener(R.id.rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            final CheckBox cbGoods = helper.getView(R.id.spc_cb_goods);
            cbGoods.setChecked(item.isSelectShop);
            cbGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's adapter position indexes into this store's item list in carBeans,
                    // so the flag lands in shared state.
                    carBeans.get(positionShop).getList().get(helper.getAdapterPosition()).isSelectShop = cbGoods.isChecked();
                    List<Boolean> booleans = new ArrayList<>();
                    for (int i = 0; i < carBeans.get(positionShop).getList().size(); i++) {
                        booleans.add(carBeans.get(positionShop).getList().get(i).isSelectShop);
                    }
//        商品全部勾选时商店才勾选
                    if (booleans.contains(false)) {
                        carBeans.get(positionShop).isSelectShop = false;
                    } else {
                        carBeans.get(positionShop).isSelectShop = true;
                    }
                    List<Boolean> bShops = new ArrayList<>();

                    for (int i = 0; i < carBeans.size(); i++) {
                        bShops.add(carBeans.get(i).isSelectShop);
                    }
                    if (bShops.contains(false)) {
                        cbAll.setChecked(false);
                    } else {
                        cbAll.setChecked(true);
                    }

                    // Both adapters are refreshed so the store box and the item boxes show the new
                    // flags before the total is recomputed.
                    spcAp.notifyDataSetChanged();
                    notifyDataSetChanged();
                    //        计算金额
                    allPrice();
                }
            });
            Button jianBtn = helper.getView(R.id.spc_btn_comm_count_jian);
            Button jiaBtn = helper.getView(R.id.spc_btn_comm_count_jia);
            TextView tvCount = helper.getView(R.id.spc_et_comm_count);
            TextView dkr = helper.getView(R.id.spc_tv_zong_price);
            ImageView ivPage = helper.getView(R.id.spc_iv_page);
            // Glide loads the picture only when a non-empty URL is present.
            if (!"".equals(item.getYptp()) && item.getYptp() != null) {
                Glide.with(ShoppingCarActivity.this).load(item.getYptp()).into(ivPage);
            }
            // The label shows the unit price jg, not price times count.
            dkr.setText("￥:" + item.getJg());
            tvCount.setText(item.getCount());
            final SwipeLayout swipeLayout = helper.getView(R.id.swipelayout);

            //set show mode.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            LinearLayout delete = helper.getView(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The delete request uses type "1"; the minus button sends the same call with
                    // type "0".
                    SaveBuyDrugsInfoIn saveBuyDrugsInfoIn = new SaveBuyDrugsInfoIn();
                    saveBuyDrugsInfoIn.setJgbh(jgbh);
                    saveBuyDrugsInfoIn.setQybh(qybh);
                    saveBuyDrugsInfoIn.setYpid(item.getYpid());
                    saveBuyDrugsInfoIn.setType("1");

                    // The request is sent, and the local list is changed right away without
                    // waiting for the reply.
                    presenter.deleteBuyDrugsInfo(saveBuyDrugsInfoIn);

                    // The item is removed from the shared carBeans list, then the adapter is reset
                    // to that list.
                    carBeans.get(positionShop).getList().remove(helper.getAdapterPosition());
                    setNewData(carBeans.get(positionShop).getList());
                    notifyDataSetChanged();
                    // The posted event carries the removed item's full count; getEventBus receives
                    // it too, but handles it only by dismissing any popup.
                    YpEvent ypEvent = new YpEvent();
                    ypEvent.setType("delete");
                    ypEvent.setNum(item.getCount());
                    ypEvent.setYpid(item.getYpid());
                    EventBus.getDefault().post(ypEvent);
                }
            });

            jiaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addnum += 1;
                    // The count is parsed as an int, so "3" becomes "4". A non-integer count
                    // throws NumberFormatException.
                    int num = Integer.parseInt(item.getCount());
                    num++;
//字段赋值
                    item.setCount("" + num);
                    notifyDataSetChanged();

                    // The save request has no type set, unlike the two delete variants.
                    SaveBuyDrugsInfoIn saveBuyDrugsInfoIn = new SaveBuyDrugsInfoIn();
                    saveBuyDrugsInfoIn.setJgbh(jgbh);
                    saveBuyDrugsInfoIn.setQybh(qybh);
                    saveBuyDrugsInfoIn.setYpid(item.getYpid());

                    presenter.saveBuyDrugsInfo(saveBuyDrugsInfoIn);

                    YpEvent ypEvent = new YpEvent();
                    ypEvent.setType("addbuy");
                    ypEvent.setNum("1");
                    ypEvent.setYpid(item.getYpid());
                    EventBus.getDefault().post(ypEvent);
                }
            });
            jianBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

//                数量为1时不再减少；服务器端 type 0 表示数量-1
                    if (Integer.parseInt(item.getCount()) == 1) {
                        return;
                    } else {
                        reducenum += 1;
                        int num = Integer.parseInt(item.getCount());
                        num--;
                        item.setCount("" + num);
                        notifyDataSetChanged();
                        SaveBuyDrugsInfoIn saveBuyDrugsInfoIn = new SaveBuyDrugsInfoIn();
                        saveBuyDrugsInfoIn.setJgbh(jgbh);
                        saveBuyDrugsInfoIn.setQybh(qybh);
                        saveBuyDrugsInfoIn.setYpid(item.getYpid());
                        saveBuyDrugsInfoIn.setType("0");

                        // Decrement goes through deleteBuyDrugsInfo with type "0", per the comment
                        // above, and the event reports a change of 1.
                        presenter.deleteBuyDrugsInfo(saveBuyDrugsInfoIn);

                        YpEvent ypEvent = new YpEvent();
                        ypEvent.setType("reducebuy");
                        ypEvent.setNum("1");
                        ypEvent.setYpid(item.getYpid());
                        EventBus.getDefault().post(ypEvent);
                    }
                }
            });
        }

    }

    //适配器一
    public class SpcAdapter extends BaseQuickAdapter<ShoppingCarBean.carBean, BaseViewHolder> {
        JSONArray jsonArray;

        /**
         * Outer adapter: one row per store, with a store checkbox and a nested list of that
         * store's items.
         */
        public SpcAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        private double medicalPrice = 0.0;

        /**
         * Rebinding a store row always builds a fresh inner adapter, so any change to carBeans
         * shows up after notifyDataSetChanged.
         */
        @Override
        protected void convert(final BaseViewHolder holder, final ShoppingCarBean.carBean shopsBeans) {

            holder.setText(R.id.tvShop, shopsBeans.getName()
            ).setOnClickListener(R.id.tvShop, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            final CheckBox cbShop = holder.getView(R.id.spc_cb_shops);
            cbShop.setChecked(shopsBeans.isSelectShop);
            cbShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store's flag is written into carBeans by adapter position and then
                    // copied to every item of that store.
                    carBeans.get(holder.getAdapterPosition()).isSelectShop = cbShop.isChecked();
//        商店勾选状态同步到其所有商品
                    for (int i = 0; i < shopsBeans.getList().size(); i++) {
                        shopsBeans.getList().get(i).isSelectShop = cbShop.isChecked();
                    }
                    List<Boolean> booleans = new ArrayList<>();
                    for (int i = 0; i < carBeans.size(); i++) {
                        booleans.add(carBeans.get(i).isSelectShop);
                    }
                    // Select-all is on only when every store in carBeans is ticked.
                    if (booleans.contains(false)) {
                        cbAll.setChecked(false);
                    } else {
                        cbAll.setChecked(true);
                    }

                    notifyDataSetChanged();
//                商品总价格计算
                    allPrice();
                }
            });
            RecyclerView rvGoods = holder.getView(R.id.rvGoods);
            rvGoods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rvGoods.setHasFixedSize(true);
            // Nested scrolling is turned off, so the inner item lists scroll with the outer list
            // rather than on their own.
            rvGoods.setNestedScrollingEnabled(false);
            // Each inner adapter captures this row's position, which GoodsAdapter uses as the
            // index into carBeans.
            goodsAp = new GoodsAdapter(R.layout.item_spc_goods, holder.getAdapterPosition());
            rvGoods.setAdapter(goodsAp);
            goodsAp.setNewData(shopsBeans.getList());
        }

    }


}
