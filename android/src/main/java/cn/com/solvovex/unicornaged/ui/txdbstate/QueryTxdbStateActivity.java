/*
 * Shows the review status of one record fetched from a remote service. onCreate binds the layout's
 * views through ButterKnife, sets the title, then starts an asynchronous request keyed by sfzhm.
 * The success callback parses the JSON reply with org.json and Gson, fills tvXm, tvShbzh and
 * tvTxdz from the first record, and picks tvShzt's label, colour and background from two status
 * codes. llJjly is shown only for the two "2" outcomes, and its button opens SecondAuditActivity.
 * The first record is also serialised with fastjson into the DataHolder singleton.
 */
package cn.com.solvovex.unicornaged.ui.txdbstate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.second.SecondAuditActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No presenter is supplied, so the request is made directly from initData rather than through a
 * presenter.
 */
public class QueryTxdbStateActivity extends BaseActivity {

    @BindView(R.id.btn_next_upload)
    Button btnNextUpload;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_xm_text)
    TextView tvXmText;
    @BindView(R.id.tv_xm)
    TextView tvXm;
    @BindView(R.id.tv_shzt)
    TextView tvShzt;
    @BindView(R.id.tv_shbzh_text)
    TextView tvShbzhText;
    @BindView(R.id.tv_shbzh)
    TextView tvShbzh;
    @BindView(R.id.tv_txdz_text)
    TextView tvTxdzText;
    @BindView(R.id.tv_txdz)
    TextView tvTxdz;
    @BindView(R.id.btn_jjly)
    Button btnJjly;
    @BindView(R.id.ll_jjly)
    LinearLayout llJjly;
    /**
     * Null until the first successful response, and replaced as a whole by each later one, so it
     * should only be read after onReqSuccess has run.
     */
    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> empInfoBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_txdb_state);
        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // must precede initView, which writes to tvTitle.
        ButterKnife.bind(this);
        initView();
        // Only starts the request, so the views keep their layout defaults until the callback
        // arrives.
        initData();
    }

    private void initView() {
        tvTitle.setText("退休状态查询");
    }

    private void initData() {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("sfzhm", "000000000000000000");
        // Results arrive through ReqCallBack: success as an Object whose toString is parsed as
        // JSON, and failure as a message string. Both callbacks write to this activity's views.
        CommonRequestManager.getInstance(QueryTxdbStateActivity.this).requestAsyn("https://service.example/unicorn_aged/secure/getTgxtEmpInfoBySfzhm", 1, reqMap, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    // getString throws JSONException when empinfo is absent. The catch below then
                    // only logs the error, and the screen stays as it was.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // An anonymous TypeToken subclass captures the generic List type, which a
                    // plain class literal cannot express. The same pattern is used for each nested
                    // list below.
                    empInfoBeans = new Gson().fromJson(jsonObject.getString("empinfo"), new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean>>() {
                    }.getType());
                    // Each record carries its nested lists as JSON strings. They are parsed here
                    // and attached to the record through its list setters; dsbm has no list setter
                    // and is kept as its string.
                    for (int i = 0; i < empInfoBeans.size(); i++) {
                        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> recBeans = new ArrayList<>();
                        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpAccountSumBean> accountSumBeans = new ArrayList<>();
                        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> payHis = new ArrayList<>();
                        List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> dsbmBeans = new ArrayList<>();

                        Type type = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean>>() {
                        }.getType();
                        // When a nested string is null, Gson's fromJson returns null, so the
                        // setter then receives null rather than an empty list. The ArrayList
                        // values assigned above are overwritten in every case.
                        recBeans = new Gson().fromJson(empInfoBeans.get(i).getEmprec(), type);
                        accountSumBeans = new Gson().fromJson(empInfoBeans.get(i).getEmpaccountsum(), new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpAccountSumBean>>() {
                        }.getType());
                        payHis = new Gson().fromJson(empInfoBeans.get(i).getEmppayhis(), new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis>>() {
                        }.getType());
                        dsbmBeans = new Gson().fromJson(empInfoBeans.get(i).getDsbm(), new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean>>() {
                        }.getType());
                        empInfoBeans.get(i).setEmprecList(recBeans);
                        empInfoBeans.get(i).setEmpaccountsumList(accountSumBeans);
                        empInfoBeans.get(i).setEmppayhisList(payHis);
                    }
                    // An empty list leaves the screen with its layout defaults. Only the first
                    // record is displayed and stored.
                    if (empInfoBeans.isEmpty()) {
                        return;
                    }
                    tvXm.setText(empInfoBeans.get(0).getXm());
                    tvShbzh.setText(empInfoBeans.get(0).getSfzhm());
                    tvTxdz.setText(empInfoBeans.get(0).getEjdwmc());
                    // A null or empty yjdwshzt falls through to the final else label. Calling
                    // equals before the null check is harmless here, because "".equals(null) is
                    // false.
                    if (!"".equals(empInfoBeans.get(0).getYjdwshzt()) && empInfoBeans.get(0).getYjdwshzt() != null) {
                        // For example, yjdwshzt "1" with txzgshzt "9" gives the orange label and
                        // hides llJjly. yjdwshzt "1" with txzgshzt "0", or a yjdwshzt of "3",
                        // matches no branch, so tvShzt keeps its current text and llJjly its
                        // current visibility.
                        if ("0".equals(empInfoBeans.get(0).getYjdwshzt())) {
                            tvShzt.setText("提交未审核");
                            tvShzt.setTextColor(getResources().getColor(R.color.colorGray8));
                            tvShzt.setBackgroundResource(R.drawable.shzt_bg_gray);
                            llJjly.setVisibility(View.GONE);
                        } else {
                            if ("2".equals(empInfoBeans.get(0).getYjdwshzt())) {
                                tvShzt.setText("一级单位不通过");
                                tvShzt.setBackgroundResource(R.drawable.shzt_bg_red);
                                tvShzt.setTextColor(Color.RED);
                                // This panel is made visible only here and for txzgshzt "2", which
                                // exposes btnJjly.
                                llJjly.setVisibility(View.VISIBLE);
                            } else {
                                if ("1".equals(empInfoBeans.get(0).getYjdwshzt())) {//一级单位是否通过1：通过，0：提交未审核，2：不通过
                                    if ("1".equals(empInfoBeans.get(0).getTxzgshzt())) {
                                        tvShzt.setText("通过");
                                        tvShzt.setBackgroundResource(R.drawable.shzt_bg_green);
                                        tvShzt.setTextColor(Color.parseColor("#00FF00"));
                                        llJjly.setVisibility(View.GONE);
                                    } else if ("2".equals(empInfoBeans.get(0).getTxzgshzt())) {
                                        tvShzt.setText("不通过");
                                        tvShzt.setBackgroundResource(R.drawable.shzt_bg_red);
                                        tvShzt.setTextColor(Color.RED);
                                        llJjly.setVisibility(View.VISIBLE);

                                    } else if ("9".equals(empInfoBeans.get(0).getTxzgshzt())) {
                                        tvShzt.setText("审核中");
                                        tvShzt.setBackgroundResource(R.drawable.shzt_bg_orange);
                                        tvShzt.setTextColor(getResources().getColor(R.color.Orange));
                                        llJjly.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                    } else {
                        tvShzt.setText("未提交");
                        tvShzt.setTextColor(getResources().getColor(R.color.Orange));
                        tvShzt.setBackgroundResource(R.drawable.shzt_bg_orange);
                        llJjly.setVisibility(View.GONE);
                    }
                    // Runs for every non-empty response, whatever status branch was taken, so the
                    // holder keeps the first record of the latest reply. fastjson serialises the
                    // bean through its getters.
                    DataHolder.getInstance().setEmpinfo(JSON.toJSONString(empInfoBeans.get(0)));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The failure message is shown as a short toast, and the views are left unchanged.
                Toast.makeText(QueryTxdbStateActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The generated binding routes clicks from both buttons here. btn_jjly starts
     * SecondAuditActivity with a bare Intent carrying no extras.
     */
    @OnClick({R.id.btn_jjly, R.id.btn_next_upload})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_jjly) {
            startActivity(new Intent(this, SecondAuditActivity.class));
        }
    }

    @Override
    protected void dealLoginEvent(boolean b) {

    }

    /**
     * Returns null because this screen has no presenter.
     */
    @Override
    public IBasePresenter providePresenter() {
        return null;
    }
}
