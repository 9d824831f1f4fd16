/*
 * Shows one drug's detail page and lets the user add it to the shopping cart. The drug arrives as
 * a JSON string in DataHolder and is parsed once in initView into jsonObject, which later supplies
 * ypid for cart requests and for event matching. The starting cart count comes from the "count"
 * intent extra. Images are parsed from the yptpds array on a worker thread and handed to the
 * main-thread handler, which fills the banner. Adding to the cart goes through the presenter and
 * EventBus, and incoming YpEvent messages keep the count badges and the add button's lock in step
 * with other screens.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.drugs;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.ModelBean;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.YpEvent;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.shoppingcar.ShoppingCarActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.ImageUtils;
import cn.com.solvovex.unicornaged.utils.PopWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class DrugsDetailActivity extends BaseActivity<IDrugsDetailPresenter> implements IDrugsDetailView, BGABanner.Adapter<ImageView, String>, CustomScrollView.CallBack, View.OnClickListener {

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.jg)
    TextView jg;

    @BindView(R.id.jg_rl)
    TextView jgRl;

    @BindView(R.id.dzjg)
    TextView dzjg;

    @BindView(R.id.dzjg_rl)
    TextView dzjgRl;

    @BindView(R.id.jgsm)
    TextView jgsm;

    @BindView(R.id.jgsm_rl)
    TextView jgsmRl;

    @BindView(R.id.ypmc)
    TextView ypmc;

    @BindView(R.id.ypgg)
    TextView ypgg;

    @BindView(R.id.sms)
    TextView sms;

    @BindView(R.id.spxq)
    TextView spxq;

    @BindView(R.id.fw)
    TextView fw;

    @BindView(R.id.banner)
    BGABanner banner;

    @BindView(R.id.ll_jg)
    LinearLayout llJg;

    @BindView(R.id.ll_jg_rl)
    LinearLayout llJgRl;

    @BindView(R.id.ll_jgsm)
    LinearLayout llJgsm;

    @BindView(R.id.ll_jgsm_rl)
    LinearLayout llJgsmRl;

    @BindView(R.id.ll_spxq)
    LinearLayout llSpxq;

    @BindView(R.id.ll_fw)
    LinearLayout llFw;

    @BindView(R.id.shop)
    TextView shop;

    @BindView(R.id.shop_rl)
    TextView shopTop;

    @BindView(R.id.head_layout)
    LinearLayout headLayout;

    @BindView(R.id.ll_xf)
    LinearLayout ll_xf;

    @BindView(R.id.ll_xf_rl)
    LinearLayout ll_xf_rl;

    @BindView(R.id.my_scroll)
    CustomScrollView customScrollView;

    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.tv_num_rl)
    TextView tvNumRl;

    @BindView(R.id.ll_num)
    LinearLayout llNum;

    @BindView(R.id.ll_num_rl)
    LinearLayout llNumRl;

    @BindView(R.id.iv_top)
    ImageView ivTop;

    @BindView(R.id.iv_top_gone)
    ImageView ivTopGone;

    BGABanner mBanner;
    View addView;

    JSONObject jsonObject;

    private String ypds = "";
    private String yptp = "";
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private RecyclerView.RecycledViewPool viewPool;
    private List<DelegateAdapter.Adapter> adapters;
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    private RecyclerView mVLayoutRV;
    private List<ModelBean> mModelBeanList;
    private int itemType;

    /**
     * Image entries parsed from yptpds on the worker thread; the banner shows them, and a tap
     * opens the entry at the same position.
     */
    private List<String> delImage = new ArrayList<>();
    List<String> imgs = new ArrayList<>();
    List<String> tips = new ArrayList<>();

    String jgbh = "";
    String qybh = "";
    String count = "";
    /**
     * Cart count shown in both badges; it is seeded from the count extra, then changed by clicks
     * and by YpEvent messages.
     */
    int index = 0;

    PopupWindow popupWindow;

    /**
     * Gate for the add buttons: a click clears it, and only a "dismiss" YpEvent sets it back.
     */
    Boolean ischeck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drugs_detail_three);
        ButterKnife.bind(this);
        jgbh = getIntent().getStringExtra("jgbh");
        qybh = getIntent().getStringExtra("qybh");
        count = getIntent().getStringExtra("count");

        // The drug JSON must be in DataHolder before this activity starts, since initView parses
        // it at once.
        ypds = DataHolder.getInstance().getData();
        shop.setOnClickListener(this);
        shopTop.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so events are only received while the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();
    }

    private void initView() {
        //弹窗
        addView = LayoutInflater.from(this).inflate(R.layout.pop_add_goods, null);
        ivRight.setImageResource(R.mipmap.shopping_car);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DrugsDetailActivity.this, ShoppingCarActivity.class);
                startActivity(i);
            }
        });
        tvTitle.setText("商品详情");

        //添加中划线
        dzjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        dzjgRl.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Parsed once; every later read of drug fields, including ypid for the cart, goes through
        // this object.
        jsonObject = JSONObject.parseObject(ypds);
        ypmc.setText(jsonObject.getString("ypmc"));

        ypgg.setText(jsonObject.getString("ypgg"));
        jg.setText(jsonObject.getString("jg"));
        jgRl.setText(jsonObject.getString("jg"));
        // count must be a numeric string, because a null or non-numeric extra makes parseInt throw
        // here. For example, "3" sets index to 3 and shows both badges, while "0" leaves them as
        // the layout has them.
        index = Integer.parseInt(count);
        if (Integer.parseInt(count) > 0) {
            tvNum.setText(count);
            tvNumRl.setText(count);
            llNum.setVisibility(View.VISIBLE);
            llNumRl.setVisibility(View.VISIBLE);
        }
        //1.活动说明
        if (!"".equals(jsonObject.getString("jgsm")) && jsonObject.getString("jgsm") != null) {
            jgsm.setText(jsonObject.getString("jgsm"));
            jgsmRl.setText(jsonObject.getString("jgsm"));
        } else {
            jgsm.setText("具体活动详询店内");
            jgsmRl.setText("具体活动详询店内");
        }
        //2.价格
        if (!"".equals(jsonObject.getString("jg")) && jsonObject.getString("jg") != null) {
            jg.setText(jsonObject.getString("jg"));
            jgRl.setText(jsonObject.getString("jg"));
            dzjg.setText(jsonObject.getString("jg"));
            dzjgRl.setText(jsonObject.getString("jg"));
        } else {
            jg.setText("暂无报价");
            jgRl.setText("暂无报价");
        }
        //3.商品图片
        String yptp = jsonObject.getString("yptp");
        String yptpds = jsonObject.getString("yptpds");
        // Only an empty string hides the banner; a null value takes the other branch, where the
        // parse fails inside the try.
        if ("".equals(yptpds)) {
            banner.setVisibility(View.GONE);
            ivTopGone.setVisibility(View.VISIBLE);
        } else {
            //子线程解析图片列表,完成后通知 handler 填充轮播图
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonArray = new JSONArray(yptpds);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String imagebody = jsonArray.getJSONObject(i).get("imagebody").toString();
                            delImage.add(imagebody);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The message is sent whether or not parsing succeeded, so the banner is set
                    // up with whatever entries were added before any failure, possibly none.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).start();

            // This runs right after the thread starts and does not wait for it.
            ImageUtils.clearImageAllCache(DrugsDetailActivity.this);

        }
        //详情
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.setLength(0);
        stringBuffer.append("【适应症】\n\t" + jsonObject.getString("syz") + "\n")
                .append("【成分】\n\t" + jsonObject.getString("cf") + "\n")
                .append("【批准文号】\n\t" + jsonObject.getString("pzwh") + "\n")
                .append("【品牌名称】\n\t" + jsonObject.getString("ppmc") + "\n")
                .append("【禁忌】\n\t" + jsonObject.getString("jj") + "\n")
                .append("【注意事项】\n\t" + jsonObject.getString("zysx") + "\n")
                .append("【药物相互作用】\n\t" + jsonObject.getString("ywxhzy") + "\n")
                .append("【用法用量】\n\t" + jsonObject.getString("yfyl") + "\n")
                .append("【贮藏】\n\t" + jsonObject.getString("zcff") + "\n")
                .append("【药品通用名称】\n\t" + jsonObject.getString("yptymc") + "\n")
                .append("【生产厂商名称】\n\t" + jsonObject.getString("sccs") + "\n")
                .append("【有效期】\n\t" + jsonObject.getString("yxq") + "\n")
                .append("【包装】\n\t" + jsonObject.getString("bz") + "\n")
                .append("【药品规格】\n\t" + jsonObject.getString("ypgg") + "\n");
        sms.setText(stringBuffer.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void dealLoginEvent(boolean login) {

    }

    @Override
    public IDrugsDetailPresenter providePresenter() {
        // Unlike DrugPhotoActivity, a real presenter is supplied here, and saveDrug sends cart
        // saves through it.
        return new DrugsDetailPresenter(this);
    }

    private void initListener() {
        //监听滚动和布局变化,让悬浮栏 ll_xf_rl 停在 ll_xf 的位置或随滚动吸顶
        customScrollView.setCallBack(this);
        // Runs after each layout pass of the scroll view's tree and puts the floating bar at
        // ll_xf's current top, so it tracks layout changes such as the banner being hidden.
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_xf_rl.setTranslationY(ll_xf.getTop());
            }
        };
        customScrollView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
    /**
     * Created on the thread building the activity, the main thread, so handleMessage can touch the
     * banner; only what == 1, sent by the image parsing thread, is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                        // Images skip Glide's memory cache and are center-cropped without
                        // animation.
                        Glide.with(DrugsDetailActivity.this).load(model).skipMemoryCache(true).centerCrop().dontAnimate().into(itemView);
                    }
                });
                banner.setAutoPlayAble(false);
                // tips stays empty; delImage is the same list the click handler indexes, so
                // positions match.
                banner.setData(delImage, tips);
                banner.setDelegate(new BGABanner.Delegate() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                        Intent i = new Intent(DrugsDetailActivity.this, DrugPhotoActivity.class);
                        i.putExtra("img", delImage.get(position));
                        startActivity(i);
                    }
                });
            }
        }

    };

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keeps the floating bar at ll_xf's place until the scroll passes it, then follows the
        // scroll offset. For example, with ll_xf at 400, t = 150 gives 400 and the bar stays put,
        // while t = 600 gives 600 and the bar sits at the top of the visible area.
        int max = Math.max(t, ll_xf.getTop());
        ll_xf_rl.setTranslationY((float) max);
    }


    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

    }

    @Override
    public void onSaveDrugInfoFail(String msg) {

    }

    @Override
    public void onSaveDrugInfoSuccess(RequestOutBase out) {

    }

    /**
     * Both cart buttons do the same thing. saveDrug raises the count and posts an "update" event,
     * then an "add" event is posted and the popup is shown. ischeck stays false until a "dismiss"
     * event arrives, so repeat taps in between only show the toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop:
                if (ischeck) {
                    saveDrug(0);
                    YpEvent ypEvent = new YpEvent();
                    ypEvent.setType("add");
                    ypEvent.setNum("1");
                    EventBus.getDefault().post(ypEvent);

                    // addView is inflated once in initView and reused for every popup.
                    popupWindow = PopWindowUtil.topPopWindow(DrugsDetailActivity.this, getWindow(), addView, false, false);
                    ischeck = false;
                } else {
                    Toast.makeText(DrugsDetailActivity.this, "请稍后再点击！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shop_rl:
                if (ischeck) {
                    saveDrug(0);
                    YpEvent ypEvent = new YpEvent();
                    ypEvent.setType("add");
                    ypEvent.setNum("1");
                    EventBus.getDefault().post(ypEvent);


                    popupWindow = PopWindowUtil.topPopWindow(DrugsDetailActivity.this, getWindow(), addView, false, false);
                    ischeck = false;
                } else {
                    Toast.makeText(DrugsDetailActivity.this, "请稍后再点击！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 购物车
     */
    private void saveDrug(int i) {
        // The badge rises before the request is sent; for example, index 2 becomes 3 and both
        // badges are made visible.
        index += 1;
        tvNum.setVisibility(View.VISIBLE);
        tvNumRl.setVisibility(View.VISIBLE);
        llNum.setVisibility(View.VISIBLE);
        llNumRl.setVisibility(View.VISIBLE);
        tvNum.setText(index + "");
        tvNumRl.setText(index + "");
        SaveBuyDrugsInfoIn saveBuyDrugsInfoIn = new SaveBuyDrugsInfoIn();
        saveBuyDrugsInfoIn.setUserid(UserInfo.getUserid());
        saveBuyDrugsInfoIn.setJgbh(jgbh);
        saveBuyDrugsInfoIn.setQybh(qybh);
        // ypid comes from the parsed drug JSON, and the user id from UserInfo.
        saveBuyDrugsInfoIn.setYpid(jsonObject.getString("ypid"));
        presenter.saveBuyDrugsInfo(saveBuyDrugsInfoIn);

        YpEvent ypEvent = new YpEvent();
        ypEvent.setType("update");
        ypEvent.setNum("1");
        EventBus.getDefault().post(ypEvent);
    }

    /**
     * Delivered on the main thread so the badges can be updated directly. addbuy, reducebuy and
     * delete events need a non-null ypid, since equals is called on it, and they only act when it
     * matches this drug. With index 3, reducebuy with num "2" leaves 1; delete resets the count to
     * 0 and hides the badges as INVISIBLE, keeping their space.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(YpEvent event) {
        if ("addbuy".equals(event.getType())) {
            if (event.getYpid().equals(jsonObject.getString("ypid"))) {
                index += Integer.parseInt(event.getNum());
                tvNum.setText(index + "");
                tvNumRl.setText(index + "");
            }
        } else if ("reducebuy".equals(event.getType())) {
            if (event.getYpid().equals(jsonObject.getString("ypid"))) {
                index -= Integer.parseInt(event.getNum());
                tvNum.setText(index + "");
                tvNumRl.setText(index + "");
            }
        } else if ("delete".equals(event.getType())) {
            if (event.getYpid().equals(jsonObject.getString("ypid"))) {
                index = 0;
                tvNum.setText(0 + "");
                tvNumRl.setText(0 + "");
                llNumRl.setVisibility(View.INVISIBLE);
                llNum.setVisibility(View.INVISIBLE);
            }
        } else if ("dismiss".equals(event.getType())) {
            // Any "dismiss" event re-enables the add buttons, whatever drug it concerns.
            ischeck = true;
        }
    }
}
