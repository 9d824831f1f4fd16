/*
 * Lists records returned by the query request in a RecyclerView and lets the user search them. On
 * creation it reads "type" from the host activity's intent, sets up the list and the search box,
 * then asks the presenter for records of query type "all". A search can start from the keyboard's
 * search action or from the search icon, and each builds a new DbQueryInfoIn with the typed text
 * and the same query type. The presenter's callbacks refill the shared dbQueryInfos list in place
 * and notify the adapter, because the adapter was built around that same list object.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.all;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.dbquery.DbQueryInfo;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoOut;
import cn.com.solvovex.unicornaged.ui.dbquery.DbQueryAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllDbFragment extends BaseFragment<IAllDbPresenter> implements IAllDbView {
    @BindView(R.id.icon_query)
    ImageView iconQuery;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.db_person)
    RecyclerView dbPerson;
    private DbQueryAdapter queryAdapter;
    private String type;
    /**
     * The adapter keeps this exact list, so it must be cleared and refilled, never reassigned, or
     * the adapter would go on showing the old list.
     */
    List<DbQueryInfo> dbQueryInfos = new ArrayList<>();
    /**
     * Every request from this fragment, initial or search, sends this query type.
     */
    private String queryType = "all";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        // context must be an activity here, since getIntent is called on it.
        type = context.getIntent().getStringExtra("type");
        // initView runs first so the adapter exists before any query callback calls
        // notifyDataSetChanged on it.
        initView();
        initData();
    }

    private void initData() {
        DbQueryInfoIn in = new DbQueryInfoIn();
        in.setType(queryType);
        presenter.queryDbInfo(in);
    }

    private void initView() {
        etQuery.setOnFocusChangeListener(onFocusAutoClearHintListener);
        etQuery.addTextChangedListener(editclick);
        queryAdapter = new DbQueryAdapter(R.layout.adapter_db_person_list, dbQueryInfos);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        dbPerson.setLayoutManager(manager);
        dbPerson.setAdapter(queryAdapter);
        // An item tap only shows a fixed long toast; it never opens a detail screen.
        queryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {

                    Toast.makeText(context, "您只能在我的代办模块查看本人所代办的人员详情", Toast.LENGTH_LONG).show();




            }
        });
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action sends a query and returns true to consume the event;
                // any other action returns false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DbQueryInfoIn in = new DbQueryInfoIn();
                    in.setText(etQuery.getText().toString());
                    in.setType(queryType);
                    presenter.queryDbInfo(in);
                    return true;
                }
                return false;
            }
        });

    }


    @OnClick(R.id.icon_query)
    public void onViewClicked() {
        // Builds the same request as the keyboard search path, so both entry points behave the
        // same.
        DbQueryInfoIn in = new DbQueryInfoIn();
        in.setText(etQuery.getText().toString());
        in.setType(queryType);
        presenter.queryDbInfo(in);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //获得焦点时清空hint，失去焦点后hint复原
    public View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast assumes this listener is attached only to EditText views, as it is to
            // etQuery.
            EditText textView = (EditText) v;
            if (hasFocus) {
                // The hint is stashed in the view's tag and must be non-null when focus arrives,
                // because it is read with toString().
                textView.setTag(textView.getHint().toString());
                textView.setHint("");
            } else {
                // Restores the hint saved by the focus-gain branch; it relies on a focus gain
                // having happened first so the tag is set.
                textView.setHint(textView.getTag().toString());
            }
        }
    };


    //针对Edit框，内容文字发生改变时触发，尤其是在代码中设置文字也会触发
    private TextWatcher editclick = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onQueryDbInfoSuccess(DbQueryInfoOut out) {
        // The list is cleared first, so an empty result also empties the displayed list instead of
        // leaving old rows.
        dbQueryInfos.clear();
        // With zero records it notifies the adapter so the cleared list is drawn, shows a "no
        // data" toast and stops before the copy loop.
        if (out.getData().size() == 0) {
            queryAdapter.notifyDataSetChanged();
            Toast.makeText(context, "未获取到数据", Toast.LENGTH_LONG).show();
            return;
        }
        // Copies six fields from each response item into a new DbQueryInfo, which is the type the
        // adapter displays.
        for (int x = 0; x < out.getData().size(); x++) {
            DbQueryInfo infoOut = new DbQueryInfo();
            infoOut.setIdnumber(out.getData().get(x).getIdnumber());
            infoOut.setPhotourl(out.getData().get(x).getPhotourl());
            infoOut.setResult(out.getData().get(x).getResult());
            infoOut.setTimestmp(out.getData().get(x).getTimestmp());

            infoOut.setUsername(out.getData().get(x).getUsername());
            infoOut.setContent(out.getData().get(x).getContent());
            dbQueryInfos.add(infoOut);
        }

        queryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryDbInfoFail(String msg) {
        // A failure also empties the list, so stale results never stay on screen next to the error
        // message.
        dbQueryInfos.clear();
        queryAdapter.notifyDataSetChanged();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPersonAuditSuccess(RequestOutBase out) {

    }

    @Override
    public void onPersonAuditFail(String msg) {

    }

    @Override
    protected int setLayoutID() {

        // This layout must contain icon_query, et_query and db_person, because the binding
        // requires all three.
        return R.layout.fragment_db_query;
    }

    @Override
    public IAllDbPresenter providePresenter() {

        return new AllDbPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
