/*
 * Lets the user pick a city. On creation the screen asks its presenter to fetch the province and
 * city data, then fills an expandable list with every province expanded. When a city is tapped,
 * its code and name go back to the caller and the screen closes. The presenter comes from
 * providePresenter and answers through onGetAddressSuccess or onGetAddressFail. Callers open it
 * through startAction with request code 100 and get the result in onActivityResult.
 */
package cn.com.solvovex.unicornaged.ui.getaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.CityBean;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.GetSSCityIn;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.GetSSCityOut;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.ProvinceBean;

import java.util.List;

public class GetAddressActivity extends BaseActivity<IGetAddressPresenter> implements IGetAddressView {

    @BindView(R.id.expand_list)
    ExpandableListView expandableListView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private List<ProvinceBean> provinceBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        // The views must be bound before tvTitle is used on the next line.
        bindViews();
        tvTitle.setText("选择城市");


        // A newly constructed GetSSCityIn is sent as the request without setting any fields.
        GetSSCityIn getSSCityIn = new GetSSCityIn();
        presenter.getAddress(getSSCityIn);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public IGetAddressPresenter providePresenter() {
        return new GetAddressPresenter(this);
    }

    @Override
    public void onGetAddressSuccess(GetSSCityOut getSSCityOut) {
        // The list is stored in a field so the click listener reads the same list the adapter
        // shows. A null list leaves the screen empty.
        provinceBeanList = getSSCityOut.getProvinceList();
        if (provinceBeanList == null) {
            return;
        }
        AddressAdapter addressAdapter = new AddressAdapter(this, provinceBeanList);
        expandableListView.setAdapter(addressAdapter);
        // Expanding every group shows all cities at once. For example, three provinces expand
        // groups 0, 1 and 2.
        for (int i = 0; i < provinceBeanList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();

                CityBean cityBean = provinceBeanList.get(groupPosition).getCity().get(childPosition);
                intent.putExtra("addressCode", cityBean.getCode());
                intent.putExtra("addressName", cityBean.getContent());

                // Returns result code 101 with the extras "addressCode" and "addressName", then
                // finish hands control back to the caller.
                setResult(101, intent);
                finish();
                return false;
            }
        });
    }

    @Override
    public void onGetAddressFail(String message) {
        snackBarAlertLong(message);
    }

    /**
     * Takes an Activity rather than a plain Context because only an Activity can start another one
     * for a result.
     */
    public static void startAction(Activity context) {
        context.startActivityForResult(new Intent(context, GetAddressActivity.class), 100);
    }
}
