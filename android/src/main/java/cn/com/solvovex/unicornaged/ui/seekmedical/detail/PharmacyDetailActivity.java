/*
 * Shows one drugstore's drugs as a category list on the left and a drug list on the right, and
 * keeps a cart badge in step with what the user adds. On creation it reads the store keys from the
 * intent and asks the presenter for the catalogue; onQueryDrugsSuccess then fills the parallel
 * lists list, ypdsList and ypmlds, one entry per category. Tapping add flies a ball into the cart
 * and posts the addition through saveDrug; when the flight ends, index rises and the badge is
 * redrawn through the main-thread handler. EventBus events from the drug and cart screens change
 * index and the count of the drug last opened, which ydPos and ypPos locate.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.solvovex.unicornaged.ui.seekmedical.adapter.MedicalDetailAdapter;
import cn.com.solvovex.unicornaged.ui.seekmedical.adapter.MedicalTypeAdapter;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.MedicalBean;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoBean;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.YpEvent;
import cn.com.solvovex.unicornaged.ui.seekmedical.drugs.DrugsDetailActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.shoppingcar.ShoppingCarActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.ui.seekmedical.view.AdvertiseLinearLayoutManager;
import cn.com.solvovex.unicornaged.ui.seekmedical.view.BezierTypeEvaluator;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 药品详情
 */

public class PharmacyDetailActivity extends BaseActivity<IPharmacyDetailPresenter> implements IPharmacyDetailView, MedicalDetailAdapter.ShopOnClickListtener {

    /**
     * ButterKnife.bind in onCreate fills these fields, so none of these views may be used before
     * that call.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pharmacy_layout)
    LinearLayout pharmacyLayout;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.iv_guanggao)
    ImageView ivGuanggao;
    @BindView(R.id.iv_car)
    ImageView mImageViewShopCat;
    @BindView(R.id.iv_car_gray)
    ImageView mImageViewShopCatGray;
    @BindView(R.id.rv_medical)
    RecyclerView rvMedical;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    View addressView;  //底部dialog的布局文件

    /**
     * Category names, one per category; both adapters are built on this same list, so a refill is
     * seen by both after a notify.
     */
    List<String> list = new ArrayList<>();
    List<MedicalBean> beanList = new ArrayList<>();
    List<List<MedicalBean>> gridList = new ArrayList<>();
    /**
     * Raw JSON array text of each category's drugs, index-aligned with list; item clicks and
     * saveDrug parse it again on demand.
     */
    List<String> ypdsList = new ArrayList<>();
    /**
     * Per-category drug counts parsed from ypdsList and indexed the same way:
     * ypmlds.get(c).getList().get(p) is drug p of category c.
     */
    List<QueryDrugstoreInfoBean> ypmlds = new ArrayList<>();
    /**
     * Stays false until the drug list's first scroll-state change, so onScrolled calls caused only
     * by layout do not move the category selection.
     */
    Boolean isScroll = false;
    MedicalTypeAdapter medicalTypeAdapter;
    MedicalDetailAdapter medicalDetailAdapter;
    /**
     * Store keys from the launching intent, sent with every request this screen makes and passed
     * on to DrugsDetailActivity.
     */
    String jgbh = "";
    String qybh = "";
    String name = "";
    /**
     * Total item count shown on the cart badge; the server's ypsl sets it on load, and later adds
     * and EventBus events change it.
     */
    private int index = 0;
    List<String> ypList = new ArrayList<>();
    JSONObject jsonObject;
    /**
     * Number of adds per drug position since the last onResume, keyed by the position as text; the
     * same position in different categories shares one key.
     */
    HashMap<String, Integer> map = new HashMap<>();

    /**
     * Category index and in-category position of the drug last opened from the list; updateMedical
     * changes the count of exactly that drug.
     */
    int ydPos = 0;
    int ypPos = 0;

    /**
     * Receiver name, phone and address, filled in only by a popwindow event.
     */
    String shrName = "";
    String shrPhone = "";
    String shrDz = "";

    Window win;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy_detail);
        ButterKnife.bind(this);

        // getStringExtra returns null for an extra the caller left out; jgbh and qybh go into the
        // query and every save.
        jgbh = getIntent().getStringExtra("jgbh");
        qybh = getIntent().getStringExtra("qybh");
        name = getIntent().getStringExtra("name");

        win = this.getWindow();

        // Paired with the unregister in onDestroy; from here on getEventBus receives events.
        EventBus.getDefault().register(this);

        // initView must run first because it creates the adapters that onQueryDrugsSuccess later
        // notifies.
        initView();
        initData();
    }

    private void initView() {
        addressView = LayoutInflater.from(this).inflate(R.layout.pop_jiesuan_info, null);

        tvTitle.setText(name);
        ivRight.setImageResource(R.mipmap.shopping_car);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PharmacyDetailActivity.this, ShoppingCarActivity.class);
                startActivity(intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvType.setLayoutManager(linearLayoutManager);
        medicalTypeAdapter = new MedicalTypeAdapter(this, list);
        rvType.setAdapter(medicalTypeAdapter);

        AdvertiseLinearLayoutManager scrollLinearLayoutManager = new AdvertiseLinearLayoutManager(this, AdvertiseLinearLayoutManager.VERTICAL, false);
        rvMedical.setLayoutManager(scrollLinearLayoutManager);
        // The right list is built on the same category list plus each category's raw drug JSON, so
        // its adapter positions line up with rvType's.
        medicalDetailAdapter = new MedicalDetailAdapter(list, this, ypdsList);
        rvMedical.setAdapter(medicalDetailAdapter);

        //右侧列表滑动时同步左侧分类的选中项
        rvMedical.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPosition = 0;

                RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();

                if (layoutManager2 instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager2).findLastVisibleItemPosition();
                }

                // The last visible row's index is used as the category index. Example: if the last
                // visible row of the drug list is category 3, category 3 is highlighted on the
                // left.
                if (isScroll) {
                    medicalTypeAdapter.setSelectPosition(lastVisibleItemPosition);
                    medicalTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                isScroll = true;
            }
        });

        medicalTypeAdapter.setOnItemClickListener(new MedicalTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Scrolls the right list to the same category index and highlights that category
                // right away, without waiting for the scroll listener.
                rvMedical.smoothScrollToPosition(position);
                medicalTypeAdapter.setSelectPosition(position);
                medicalTypeAdapter.notifyDataSetChanged();
            }
        });

        medicalDetailAdapter.setOnItemClickListener(new MedicalDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos, final int ipos) {
                // Remembered so that later update, reducebuy and delete events adjust this drug's
                // count.
                ydPos = pos;
                ypPos = ipos;

                // Rebuilt on each click from the tapped category's JSON; on a parse failure the
                // error is only printed and the list stays empty.
                ypList.clear();

                try {
                    String s = ypdsList.get(pos);
                    JSONArray jsonArray = new JSONArray(s);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ypList.add(jsonArray.getJSONObject(i).toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Example: pos 1 with ipos 2 picks the third drug of the second category; its full
                // JSON goes to DataHolder for DrugsDetailActivity, and its current count goes with
                // the intent.
                jsonObject = JSONObject.parseObject(ypList.get(ipos));
                DataHolder.getInstance().setData(jsonObject.toString());

                Intent intent = new Intent(PharmacyDetailActivity.this, DrugsDetailActivity.class);
                intent.putExtra("count", ypmlds.get(pos).getList().get(ipos).getCount());
                intent.putExtra("jgbh", jgbh);
                intent.putExtra("qybh", qybh);
                startActivity(intent);
            }
        });

        medicalDetailAdapter.setShopOnClickListtener(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grey cart is visible exactly when index is 0 or less (see updateCar), so an
                // empty cart shows a hint instead of opening the cart screen.
                if (mImageViewShopCatGray.getVisibility() == View.VISIBLE) {
                    Toast.makeText(PharmacyDetailActivity.this, "请选择药品后再进行结算", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(PharmacyDetailActivity.this, ShoppingCarActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Draws the badge for index 0 until the catalogue load sets the real total.
        updateCar();
    }

    /**
     * Switches between the coloured cart with a count badge and the grey cart. Example: index 3
     * shows the coloured cart and the text 3, while index 0 shows only the grey cart.
     */
    private void updateCar() {
        if (index > 0) {
            mImageViewShopCat.setVisibility(View.VISIBLE);
            mImageViewShopCatGray.setVisibility(View.INVISIBLE);
            llNum.setVisibility(View.VISIBLE);
            tvNum.setText(index + "");
        } else {
            mImageViewShopCat.setVisibility(View.INVISIBLE);
            mImageViewShopCatGray.setVisibility(View.VISIBLE);
            llNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts the add to the server at once. The local count is then raised by 1 for the tapped
     * drug: the one at pos in the category whose drug there has this ypid.
     */
    private void saveDrug(String ypid, int pos) {
        SaveBuyDrugsInfoIn in = new SaveBuyDrugsInfoIn();
        in.setUserid(UserInfo.getUserid());
        in.setJgbh(jgbh);
        in.setQybh(qybh);
        in.setYpid(ypid);
        presenter.saveBuyDrugsInfo(in);

        // Scans categories in order and stops at the first one whose drug at pos has this ypid, so
        // the same ypid in a later category is left unchanged.
        for (int c = 0; c < ypdsList.size(); c++) {
            try {
                if (ypid.equals(new JSONArray(ypdsList.get(c)).getJSONObject(pos).getString("ypid"))) {
                    MedicalBean drug = ypmlds.get(c).getList().get(pos);
                    // Counts are held as strings, so the value is parsed, raised and turned back
                    // into text; for example "2" becomes "3".
                    drug.setCount(Integer.parseInt(drug.getCount()) + 1 + "");
                    break;
                }
            } catch (JSONException e) {
                // this category has no drug at pos
            }
        }

        // The first add at a position since onResume stores 1 and later adds raise it; for
        // example, three adds at position 4 leave key "4" at 3.
        if ("".equals(map.get(pos + "")) || map.get(pos + "") == null) {
            map.put(pos + "", 1);
        } else {
            int i = map.get(pos + "");
            map.put(pos + "", i + 1);
        }
    }

    //加减药品
    private void updateMedical(int flag, int num) {
        int i=0;
        if (flag == 1) {
            i = Integer.parseInt(ypmlds.get(ydPos).getList().get(ypPos).getCount()) + num;
        } else if (flag == 2) {
            i = Integer.parseInt(ypmlds.get(ydPos).getList().get(ypPos).getCount()) - num;
        }
        ypmlds.get(ydPos).getList().get(ypPos).setCount(i+"");
    }

    private void initData() {
        // Sends the store keys and user id; the answer comes back in onQueryDrugsSuccess or
        // onQueryDrugsFail.
        QueryDrugstoreInfoIn in = new QueryDrugstoreInfoIn();
        in.setJgbh(jgbh);
        in.setQybh(qybh);
        in.setUserid(UserInfo.getUserid());
        presenter.QueryDrugstoreInfo(in);
    }

    @Override
    public IPharmacyDetailPresenter providePresenter() {
        return new PharmacyDetailPresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public void onSaveDrugOrderSuccess(RequestOutBase out) {

    }

    @Override
    public void onSaveDrugOrderFail(String msg) {

    }

    @Override
    public void onSaveDrugInfoSuccess(RequestOutBase out) {

    }

    @Override
    public void onSaveDrugInfoFail(String msg) {

    }

    @Override
    public void onQueryDrugsSuccess(QueryDrugstoreInfoOut out) {
        list.clear();
        ypdsList.clear();

        // ypsl is the server's cart total and must be a decimal integer string, or parseInt
        // throws.
        index = Integer.parseInt(out.getYpsl());
        updateCar();

        // Each server entry becomes one category: its name goes into list, its drug JSON text into
        // ypdsList, and one bean per drug holding only its count into ypmlds, keeping the three
        // lists aligned by index.
        for (int i = 0; i < out.getYpmlds().size(); i++) {
            String ypds = out.getYpmlds().get(i).getYpds();
            String yplb = out.getYpmlds().get(i).getYplb();

            list.add(yplb);
            ypdsList.add(ypds);

            List<MedicalBean> beans = new ArrayList<>();

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(ypds);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            QueryDrugstoreInfoBean infoBean = new QueryDrugstoreInfoBean();

            for (int j = 0; j < jsonArray.length(); j++) {
                MedicalBean bean = new MedicalBean();

                try {
                    // A drug without a count field is logged and still added, so bean positions
                    // stay aligned with the JSON array.
                    bean.setCount(jsonArray.getJSONObject(j).getString("count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                beans.add(bean);
            }

            infoBean.setList(beans);
            ypmlds.add(infoBean);
        }

        // Both adapters read list, so both are told to redraw.
        medicalTypeAdapter.notifyDataSetChanged();
        medicalDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryDrugsFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Called by the drug adapter when add is tapped. view is the tapped button and the flight's
     * start, id is the drug's ypid, and i is its position within its category.
     */
    @Override
    public void add(final View view, String id, int i) {
        // 1、创建出执行动画的view
        final ImageView imageView = new ImageView(this);

        //动画开始点坐标
        int[] pos = new int[2];
        //购物车坐标
        int[] car = new int[2];

        //recycle 坐标
        int[] recycle = new int[2];

        //标题栏左侧按钮坐标
        int[] left = new int[2];

        // All four positions are window coordinates; each y below is then measured from the top of
        // ivLeft instead of the window top.
        view.getLocationInWindow(pos);
        mImageViewShopCat.getLocationInWindow(car);
        rvMedical.getLocationInWindow(recycle);
        ivLeft.getLocationInWindow(left);

        PointF pointFAdd = new PointF();
        PointF pointFDown = new PointF();
        PointF pointFUp = new PointF();

        pointFAdd.x = pos[0];
        pointFAdd.y = pos[1] - left[1];

        pointFDown.x = car[0];
        pointFDown.y = car[1] - left[1];

        // The extra point given to BezierTypeEvaluator lies at the cart's x and the start's y.
        // Example: start (100, 500), cart (40, 1200) and ivLeft top 60 give start (100, 440), end
        // (40, 1140) and that point (40, 440).
        pointFUp.x = car[0];
        pointFUp.y = pos[1] - left[1];

        // 4、粘贴到根布局
        pharmacyLayout.addView(imageView);
        // 5、为小球设置图片
        imageView.setImageResource(R.mipmap.drug_add);
        // addView just above supplies the layout params, so this sizing must come after it.
        imageView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
        imageView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
        // 6、设置小球的初始位置
        imageView.setVisibility(View.VISIBLE);

        imageView.setX(pointFAdd.x);
        imageView.setY(pointFAdd.y);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(pointFUp), pointFAdd, pointFDown);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // 设置小球的位置到动画改变的坐标上
                imageView.setX(pointF.x);
                imageView.setY(pointF.y);
                Log.i("wangjtiao", "viewF:" + view.getX() + "," + view.getY());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            //动画结束后，将view设置为不可见，并且把小球view从根布局移除
            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setVisibility(View.GONE);
                pharmacyLayout.removeView(imageView);
                // The badge count rises only after the flight ends, not at the moment of the tap.
                index++;

                // The update goes through handler, whose handleMessage runs updateCar on the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }).start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator scaleAnimatorX = new ObjectAnimator();
        scaleAnimatorX = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleX", 0.6f, 1f);
        ObjectAnimator scaleAnimatorY = new ObjectAnimator();
        scaleAnimatorY = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleY", 0.6f, 1f);
        scaleAnimatorX.setInterpolator(new AccelerateInterpolator());
        scaleAnimatorY.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.play(scaleAnimatorX).with(scaleAnimatorY).after(valueAnimator);   //抛物线动画结束后购物车同时进行横纵缩放

        // AnimatorSet.setDuration applies to each child animation, so the flight and the cart
        // scale each take 800 ms, one after the other.
        animatorSet.setDuration(800); //时间
        animatorSet.start();

        // Runs right away while the ball is still in flight, so the server request and the local
        // drug count do not wait for the animation.
        saveDrug(id, i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the per-position add counts each time the screen comes back into view.
        map.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created with the no-argument constructor when the activity object is built on the main
     * thread, so its messages are handled on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, sent when the flight ends, is handled; it redraws the badge.
            if (msg.what == 1) {
                updateCar();
            }
        }
    };

    /**
     * Delivered on the main thread, so the handler can touch views directly; num must be an
     * integer string for every type that changes a count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(YpEvent ypEvent) {
        // addbuy and add only raise the badge total; reducebuy and delete lower it and also
        // subtract from the drug at ydPos/ypPos; update changes only that drug's count. Example:
        // index 5 with reducebuy num 2 gives 3.
        if ("addbuy".equals(ypEvent.getType())) {
            index = index + Integer.parseInt(ypEvent.getNum());
            updateCar();
        } else if ("reducebuy".equals(ypEvent.getType())) {
            index = index - Integer.parseInt(ypEvent.getNum());
            updateCar();
            updateMedical(2, Integer.parseInt(ypEvent.getNum()));
        } else if ("add".equals(ypEvent.getType())) {
            index = index + Integer.parseInt(ypEvent.getNum());
            updateCar();
        } else if ("delete".equals(ypEvent.getType())) {
            index = index - Integer.parseInt(ypEvent.getNum());
            updateCar();
            updateMedical(2, Integer.parseInt(ypEvent.getNum()));
        } else if ("popwindow".equals(ypEvent.getType())) {
            shrName = ypEvent.getName();
            shrPhone = ypEvent.getPhone();
            shrDz = ypEvent.getAddress();
        } else if ("update".equals(ypEvent.getType())) {
            updateMedical(1, Integer.parseInt(ypEvent.getNum()));
        }
    }
}
