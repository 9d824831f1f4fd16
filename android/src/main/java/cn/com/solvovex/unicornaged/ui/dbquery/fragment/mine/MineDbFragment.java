/*
 * Shows a list of query records, lets the user search it, and hands every network call to the
 * presenter. On creation it reads a type from the host activity's intent, builds the list, then
 * requests records of queryType with no search text. The search icon and the keyboard's search
 * action resend the request with the typed text. Each result or failure replaces the contents of
 * dbQueryInfos, the same list object the adapter displays, which is then refreshed. Tapping a row
 * opens DbRecordActivity with the type and that row's record.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.solvovex.unicornaged.ui.dbquery.DbRecordActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineDbFragment extends BaseFragment<IMineDbPresenter> implements IMineDbView {

    /**
     * Shared by reference with queryAdapter; reassigning it instead of clearing and refilling it
     * would leave the adapter showing a stale list.
     */
    List<DbQueryInfo> dbQueryInfos = new ArrayList<>();
    @BindView(R.id.icon_query)
    ImageView iconQuery;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.db_person)
    RecyclerView dbPerson;
    private DbQueryAdapter queryAdapter;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    /**
     * Read from the host intent; "zndb" hides the search bar, and the value is passed on to
     * DbRecordActivity.
     */
    private String type;
    private View view;
    /**
     * Sent with every query; nothing here changes it.
     */
    private String queryType = "mine";

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_db_query;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Must be read before initView, which checks it to decide whether the search bar is shown.
        type = context.getIntent().getStringExtra("type");
        // initView runs first so queryAdapter exists before any query result can call
        // notifyDataSetChanged.
        initView();
        initData();
    }

    private void initData() {
        DbQueryInfoIn dbQueryInfoIn = new DbQueryInfoIn();
        // The initial load sets only the type, no search text.
        dbQueryInfoIn.setType(queryType);
        presenter.queryDbInfo(dbQueryInfoIn);
    }

    private void initView() {
        if ("zndb".equals(type)) {
            llSearch.setVisibility(View.GONE);
        }
        etQuery.setOnFocusChangeListener(onFocusAutoClearHintListener);
        etQuery.addTextChangedListener(editclick);
        queryAdapter = new DbQueryAdapter(R.layout.adapter_db_person_list, dbQueryInfos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        dbPerson.setLayoutManager(linearLayoutManager);
        dbPerson.setAdapter(queryAdapter);
        // position indexes dbQueryInfos directly, which matches the rows because the adapter holds
        // that same list.
        queryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent(context, DbRecordActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("dbinfo", dbQueryInfos.get(position));
                startActivity(intent);
            }
        });
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DbQueryInfoIn dbQueryInfoIn = new DbQueryInfoIn();
                    // The text is sent as typed, so an empty field still issues a query.
                    dbQueryInfoIn.setText(etQuery.getText().toString());
                    dbQueryInfoIn.setType(queryType);
                    presenter.queryDbInfo(dbQueryInfoIn);
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.icon_query)
    public void onViewClicked() {
        DbQueryInfoIn dbQueryInfoIn = new DbQueryInfoIn();
        dbQueryInfoIn.setText(etQuery.getText().toString());
        dbQueryInfoIn.setType(queryType);
        presenter.queryDbInfo(dbQueryInfoIn);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On focus the hint is stored in the view's tag and cleared; on losing focus it is restored
     * from that tag.
     */
    public View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText textView = (EditText) v;
            if (hasFocus) {
                textView.setTag(textView.getHint().toString());
                textView.setHint("");
            } else {
                textView.setHint(textView.getTag().toString());
            }
        }
    };
    /**
     * Attached to the search field but reacts to nothing; searches start only from the icon or the
     * search key.
     */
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
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onQueryDbInfoSuccess(DbQueryInfoOut dbQueryInfoOut) {
        // Cleared before the size check so an empty response also empties the list, e.g. five rows
        // shown and zero returned leaves zero rows plus a toast.
        dbQueryInfos.clear();
        if (dbQueryInfoOut.getData().size() == 0) {
            queryAdapter.notifyDataSetChanged();
            Toast.makeText(context, "未获取到数据", Toast.LENGTH_LONG).show();
            return;
        }
        // Copies six fields of each response item into a new DbQueryInfo, so the list holds its
        // own objects rather than the response's.
        for (int i = 0; i < dbQueryInfoOut.getData().size(); i++) {
            DbQueryInfo dbQueryInfo = new DbQueryInfo();
            dbQueryInfo.setIdnumber(dbQueryInfoOut.getData().get(i).getIdnumber());
            dbQueryInfo.setPhotourl(dbQueryInfoOut.getData().get(i).getPhotourl());
            dbQueryInfo.setResult(dbQueryInfoOut.getData().get(i).getResult());
            dbQueryInfo.setTimestmp(dbQueryInfoOut.getData().get(i).getTimestmp());
            dbQueryInfo.setUsername(dbQueryInfoOut.getData().get(i).getUsername());
            dbQueryInfo.setContent(dbQueryInfoOut.getData().get(i).getContent());
            dbQueryInfos.add(dbQueryInfo);
        }

        queryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryDbInfoFail(String msg) {
        // A failure also empties the list and shows the presenter's error message.
        dbQueryInfos.clear();
        queryAdapter.notifyDataSetChanged();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public IMineDbPresenter providePresenter() {
        return new MineDbPresenter(this);
    }

    /**
     * This fragment never calls personAudit, so these callbacks have nothing to handle.
     */
    @Override
    public void onPersonAuditSuccess(RequestOutBase requestOutBase) {

    }

    @Override
    public void onPersonAuditFail(String msg) {

    }
}
