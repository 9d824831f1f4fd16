/*
 * Shows a retiree's details as grouped key/value rows in an OutRecyclerview, with four action
 * icons that only call ZJUtils.showMessage. onCreate parses the "data" intent extra as JSON into a
 * DataBean. initView then builds an in-memory LiveBean of household sections, creates the adapter
 * over an empty list and that LiveBean, and fills the list by parsing the raw XML resource
 * retireperson. The parser appends each completed RetireBean to the shared list field and notifies
 * the adapter. For that reason the list must exist and the adapter must be created before parsing
 * starts.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.retirepersonmanager;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.communityservice.adapter.RetirePersonDetailAdapter;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.LiveBean;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.RetireBean;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.RetirePersonManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.view.OutRecyclerview;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RetirePersonDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_zhuanru)
    ImageView ivZhuanru;
    @BindView(R.id.iv_zhuanchu)
    ImageView ivZhuanchu;
    @BindView(R.id.iv_fuyi)
    ImageView ivFuyi;
    @BindView(R.id.iv_siwang)
    ImageView ivSiwang;
    @BindView(R.id.rv_info)
    OutRecyclerview rvInfo;
    private String data;
    /**
     * Parsed from the "data" extra in onCreate.
     */
    RetirePersonManagerBean.DataBean dataBean;

    /**
     * Shared by the adapter and readXmlByPull. The parser adds to this same instance, so the
     * adapter sees the groups without being given a new list.
     */
    List<RetireBean> list;
    LiveBean liveBean;
    RetirePersonDetailAdapter retirePersonDetailAdapter;
    InputStream inputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZJUtils.setTheme(getWindow());
        setContentView(R.layout.activity_retire_person_detail);
        ButterKnife.bind(this);
        data = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        // A missing extra makes Gson return null, which leaves dataBean null. Malformed JSON
        // throws JsonSyntaxException, which is not caught here.
        dataBean = gson.fromJson(data, RetirePersonManagerBean.DataBean.class);
        initView();
    }

    private void initView() {

        // Must run first: the adapter constructor below takes liveBean, which would still be null
        // otherwise.
        initData();
        // Created before both the adapter and readXmlByPull, because each of them uses this field.
        list = new ArrayList<>();
        retirePersonDetailAdapter = new RetirePersonDetailAdapter(this, list, liveBean);
        rvInfo.setLayoutManager(new LinearLayoutManager(this));
        rvInfo.setAdapter(retirePersonDetailAdapter);

        // readXmlByPull closes this stream after it reaches the end of the document.
        inputStream = getResources().openRawResource(R.raw.retireperson);
        // The return value is not used; the groups reach the screen through the shared list and
        // notifyDataSetChanged.
        readXmlByPull(inputStream);

        tvTitle.setText("社区服务");
        ivRight.setVisibility(View.VISIBLE);
        ivZhuanru.setOnClickListener(this);
        ivZhuanchu.setOnClickListener(this);
        ivFuyi.setOnClickListener(this);
        ivSiwang.setOnClickListener(this);
    }

    /**
     * Builds a fixed LiveBean with two sections, each entry having rows "1". The first section has
     * three entries. The second has twelve, in which the same six keys appear twice in the same
     * order. The result goes to the adapter constructor in initView.
     */
    private void initData() {

        liveBean = new LiveBean();
        liveBean.setTitle("家庭情况");
        List<RetireBean> beanList = new ArrayList<>();
        RetireBean bean = new RetireBean();
        bean.setTitle("居住情况");
        List<RetireBean.PersonBean> personBeans = new ArrayList<>();
        RetireBean.PersonBean bean1 = new RetireBean.PersonBean();
        bean1.setKey("现居住地址");
        bean1.setValue("示例市示例区示例路1号");
        bean1.setRows("1");
        personBeans.add(bean1);

        RetireBean.PersonBean bean2 = new RetireBean.PersonBean();
        bean2.setKey("户口所在地");
        bean2.setValue("示例市示例镇示例村2号");
        bean2.setRows("1");
        personBeans.add(bean2);

        RetireBean.PersonBean bean3 = new RetireBean.PersonBean();
        bean3.setKey("联系电话");
        bean3.setValue("13000000000");
        bean3.setRows("1");
        personBeans.add(bean3);
        bean.setPersons(personBeans);

        // Sections are appended in build order, so the residence section comes before the contacts
        // section in beanList.
        beanList.add(bean);

        RetireBean bean4 = new RetireBean();
        bean4.setTitle("家庭其他联系人");
        List<RetireBean.PersonBean> personBeans1 = new ArrayList<>();
        RetireBean.PersonBean bean5 = new RetireBean.PersonBean();
        bean5.setKey("姓名");
        bean5.setValue("张三");
        bean5.setRows("1");
        personBeans1.add(bean5);

        RetireBean.PersonBean bean6 = new RetireBean.PersonBean();
        bean6.setKey("关系");
        bean6.setValue("夫妻");
        bean6.setRows("1");
        personBeans1.add(bean6);

        RetireBean.PersonBean bean7 = new RetireBean.PersonBean();
        bean7.setKey("工作单位");
        bean7.setValue("中国银行");
        bean7.setRows("1");
        personBeans1.add(bean7);

        RetireBean.PersonBean bean8 = new RetireBean.PersonBean();
        bean8.setKey("联系电话");
        bean8.setValue("13000000001");
        bean8.setRows("1");
        personBeans1.add(bean8);

        RetireBean.PersonBean bean9 = new RetireBean.PersonBean();
        bean9.setKey("详细地址");
        bean9.setValue("示例市示例区示例街3号");
        bean9.setRows("1");
        personBeans1.add(bean9);

        RetireBean.PersonBean bean10 = new RetireBean.PersonBean();
        bean10.setKey("邮政编码");
        bean10.setValue("000000");
        bean10.setRows("1");
        personBeans1.add(bean10);

        RetireBean.PersonBean bean11 = new RetireBean.PersonBean();
        bean11.setKey("姓名");
        bean11.setValue("张三");
        bean11.setRows("1");
        personBeans1.add(bean11);

        RetireBean.PersonBean bean12 = new RetireBean.PersonBean();
        bean12.setKey("关系");
        bean12.setValue("夫妻");
        bean12.setRows("1");
        personBeans1.add(bean12);

        RetireBean.PersonBean bean13 = new RetireBean.PersonBean();
        bean13.setKey("工作单位");
        bean13.setValue("中国银行");
        bean13.setRows("1");
        personBeans1.add(bean13);

        RetireBean.PersonBean bean14 = new RetireBean.PersonBean();
        bean14.setKey("联系电话");
        bean14.setValue("13000000001");
        bean14.setRows("1");
        personBeans1.add(bean14);

        RetireBean.PersonBean bean15 = new RetireBean.PersonBean();
        bean15.setKey("详细地址");
        bean15.setValue("示例市示例区示例街3号");
        bean15.setRows("1");
        personBeans1.add(bean15);

        RetireBean.PersonBean bean16 = new RetireBean.PersonBean();
        bean16.setKey("邮政编码");
        bean16.setValue("000000");
        bean16.setRows("1");
        personBeans1.add(bean16);

        bean4.setPersons(personBeans1);
        beanList.add(bean4);
        // The section list is attached only after both sections are complete.
        liveBean.setRetireBeans(beanList);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

        // All four action icons behave the same and only call ZJUtils.showMessage.
        switch (v.getId()) {

            case R.id.iv_zhuanru:

                ZJUtils.showMessage(this);
                break;
            case R.id.iv_zhuanchu:

                ZJUtils.showMessage(this);
                break;
            case R.id.iv_siwang:

                ZJUtils.showMessage(this);
                break;
            case R.id.iv_fuyi:

                ZJUtils.showMessage(this);
                break;
            default:
                break;
        }
    }


    /**
     * Reads the XML with a pull parser. It builds one RetireBean per retire element, with a title
     * and a persons block of person elements; each person may carry key, value, placeholder, type,
     * mark and rows. The method returns the shared list field, not a new list. If any exception is
     * thrown it prints it and returns null, and groups already added stay in the list.
     */
    public List<RetireBean> readXmlByPull(InputStream is) {

        RetireBean bean = null;
        RetireBean.PersonBean personBean = null;
        List<RetireBean.PersonBean> personBeans = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(is, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The first person list, created once at document start. Later lists are
                        // created each time a persons block closes.
                        personBeans = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        // A retire start tag opens a new group. Start tags met while no group is
                        // open are skipped, so elements outside retire are ignored. Start tags are
                        // matched case-sensitively, while the end tags below are matched ignoring
                        // case.
                        if (name.equals("retire")) {
                            bean = new RetireBean();
                        } else if (bean != null) {
                            if (name.equals("title")) {
                                // nextText returns the element's text and leaves the parser on its
                                // end tag. next() then steps past that tag, so these leaf end tags
                                // never reach the END_TAG branch.
                                bean.setTitle(xmlPullParser.nextText());
                            } else if (name.equals("person")) {
                                personBean = new RetireBean.PersonBean();
                            } else if (name.equals("key")) {
                                // The field tags write into the current personBean, so they must
                                // appear inside a person element.
                                personBean.setKey(xmlPullParser.nextText());
                            } else if (name.equals("value")) {
                                personBean.setValue(xmlPullParser.nextText());
                            } else if (name.equals("placeholder")) {
                                personBean.setPlaceholder(xmlPullParser.nextText());
                            } else if (name.equals("type")) {
                                personBean.setType(xmlPullParser.nextText());
                            } else if (name.equals("mark")) {
                                personBean.setMark(xmlPullParser.nextText());
                            } else if (name.equals("rows")) {
                                personBean.setRows(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endName = xmlPullParser.getName();
                        // Adds the finished entry and resets personBean to null, so field tags
                        // after this point do not modify an entry already added.
                        if (endName.equalsIgnoreCase("person") && personBean != null) {
                            personBeans.add(personBean);
                            personBean = null;
                        } else if (endName.equalsIgnoreCase("persons") && personBeans != null) {
                            // Hands the collected entries to the open group and starts a fresh
                            // list. Without the fresh list, the next group would append into the
                            // same list object. Example: two retire blocks with 3 and 12 person
                            // elements each end up with their own list, of sizes 3 and 12.
                            bean.setPersons(personBeans);
                            personBeans = new ArrayList<>();
                        } else if (endName.equalsIgnoreCase("retire") && bean != null) {
                            // The group is complete, so it is appended, and the adapter is
                            // refreshed once per finished group.
                            list.add(bean);
                            bean = null;
                            retirePersonDetailAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                // Advances to the next event; the loop stops when END_DOCUMENT is reached.
                eventType = xmlPullParser.next();
            }
            is.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
