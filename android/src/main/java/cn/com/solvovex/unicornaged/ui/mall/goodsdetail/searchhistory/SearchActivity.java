/*
 * A search screen that sends a typed or chosen term to GoodsListActivity under the "name" extra,
 * and records non-blank terms through HistoryDao. Saved terms are loaded on a worker thread into
 * the shared beans list, and a handler message then shows them on the main thread in a
 * RecyclerView with a flow layout. Deleting one term or all terms changes the database and beans
 * together, then refreshes the adapter. The back button goes to the merchant screen or the main
 * screen, depending on the "flag" extra.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsListActivity;
import cn.com.solvovex.unicornaged.ui.mall.merchant.MerchantActivity;

import com.library.flowlayout.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity  {

    private RecyclerView rvHistory;
    private NameHisAdapter adapter;
    private HistoryDao historyDao;
    private ImageView ivback;
    private EditText etQuery;
    private LinearLayout llSearch;
    /**
     * The same list object is given to NameHisAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    List<HisNameBean> beans = new ArrayList<>();
    private ImageView iconQuery;
    private ImageView ivMenu;
    private ImageView ivdeleteall;
    private boolean ivDeleteAll = false;
    private String flag = "";
    String goodsname;
    /**
     * Request code used when GoodsListActivity is opened from the keyboard action or a history
     * item.
     */
    private final int GOOD_LIST_ACTIVITY=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initHistoryData();
    }

    private void initView() {
        historyDao = HistoryDao.getInstance(this);
        ivback = findViewById(R.id.iv_back);
        llSearch = findViewById(R.id.ll_search);
        iconQuery = findViewById(R.id.icon_query);
        etQuery = findViewById(R.id.et_query);
        ivMenu = findViewById(R.id.iv_menu);
        rvHistory = findViewById(R.id.rv_History);
        ivdeleteall = findViewById(R.id.iv_deleteall);
        //弹出键盘
        etQuery.setFocusable(true);
        etQuery.setFocusableInTouchMode(true);
        etQuery.requestFocus();
        etQuery.setSelection(etQuery.getText().length());//将光标移至文字末尾

        //来自商户搜索接口，表示按商家搜索商品
        flag = getIntent().getStringExtra("flag");


        //点击搜索键
        iconQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsname = etQuery.getText().toString();
                // Blank input is not recorded, but the search still opens with the raw text.
                if(!isBlank(goodsname)) {
                    historyDao.addHistory(goodsname);
                }
                //搜索后跳转到商品列表
                Intent intent = new Intent(SearchActivity.this,GoodsListActivity.class);
                intent.putExtra("name",goodsname);
                startActivity(intent); //不需要返回数据
            }
        });

        //返回
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否是按商家搜商品，是的话，退回商家界面，否则退回主页面
                if(flag!=null && flag.equals("MerchantActivity")){
                    Intent intent = new Intent(SearchActivity.this, MerchantActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(SearchActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        //点击键盘上的搜索键
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goodsname = etQuery.getText().toString();
                    if(!isBlank(goodsname)) {
                        historyDao.addHistory(goodsname);
                    }
                    //搜索后跳转到商品列表
                    Intent intent = new Intent(SearchActivity.this,GoodsListActivity.class);
                    intent.putExtra("name",goodsname);
                    startActivityForResult(intent,GOOD_LIST_ACTIVITY);
                    // Returning true consumes the search action; other editor actions return false
                    // and get their default handling.
                    return true;
                }else{
                    return false;
                }
            }
        });
        //点击全部删除
        ivdeleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                builder.setMessage("您确认要删除所有历史记录吗?").setTitle("删除确认");
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //确认删除
                        historyDao.delAllHistory(beans);
                        beans.clear();
                        // The adapter is null when the history was empty at load time, because no
                        // adapter was created then.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消删除
                    }
                });
                //create dialog
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // getButton returns the buttons only after show(), which is why the colours are
                // set here.
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                positiveButton.setTextColor(Color.RED);
                negativeButton.setTextColor(Color.RED);

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private final int GET_HISTORY_DATA = 100;

    /**
     * The database read and its one-second sleep run off the main thread, and the result goes back
     * through handler as a GET_HISTORY_DATA message.
     */
    private void initHistoryData() {
        new Thread(){
            public void run() {
                if(beans == null) {
                   beans = historyDao.getHistoryData();
                } else {
                    // Filling the list in place keeps the reference the adapter already holds.
                    beans.clear();
                    beans.addAll(historyDao.getHistoryData());
                }
                Message msg = Message.obtain();
                msg.what = GET_HISTORY_DATA;
                handler.sendMessage(msg);
            }
        }.start();


    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs on
     * the main thread and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == GET_HISTORY_DATA) {
                // With no history, no adapter or layout manager is attached, and the list stays
                // blank.
                if (beans.size()!=0) {
                    if(adapter==null) {
                        adapter = new NameHisAdapter(SearchActivity.this, beans);
                        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                        rvHistory.setLayoutManager(flowLayoutManager);
                        rvHistory.setAdapter(adapter);

                        //这里使用setOnItemClickListener来做点击
                        adapter.setOnItemClickListener(new NameHisAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v,int position) {
                                // The chosen term is shown in the field and searched again; it is
                                // not passed to addHistory, so its lasttime is not updated.
                                etQuery.setText(beans.get(position).getName());
                                Intent intent = new Intent(SearchActivity.this,GoodsListActivity.class);
                                intent.putExtra("name",beans.get(position).getName());
                                startActivityForResult(intent,GOOD_LIST_ACTIVITY);
                            }

                            @Override
                            public void onItemLongClick(View v,int position){

                            }

                            @Override
                            public void DeleteClick(View v, int position) {
                                // The row id is looked up by name rather than taken from the bean.
                                Log.d("SearchActivity", "DeleteClick: "+historyDao.getIdByName(beans.get(position).getName()));
                                // The database row is deleted first, then the item at this
                                // position is removed from beans.
                                historyDao.delHistory(historyDao.getIdByName(beans.get(position).getName()));
                                beans.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };
    /**
     * Returns true for null, "", or all-whitespace text such as "  ", and false as soon as any
     * character is not whitespace, as with " a".
     */
    public boolean isBlank(String string){
        if(string==null||string.length()==0){
            return true;
        }else{
            int l = string.length();
            for(int i=0;i<l;i=i+1){
                if(!Character.isWhitespace(string.charAt(i))){
                    return false;  //如果其中一个字符不是空格，既不是null也不是空白字符串
                }
            }
            return true; //如果全为空格或者未输入任何字符
        }
    }
}
