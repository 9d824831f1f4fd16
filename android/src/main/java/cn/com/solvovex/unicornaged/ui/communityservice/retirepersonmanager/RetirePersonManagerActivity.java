/*
 * Shows a list of retire-person records in a swipeable list and opens a detail screen when a row
 * is tapped. onCreate sets the window theme and layout and binds views. initView then builds one
 * list that the adapter shares, and initData fills that same list from one asynchronous request
 * before telling the adapter to redraw. Swiping a row shows two actions on each side, and tapping
 * an action closes the menu and shows a toast naming the row and action index.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.retirepersonmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.communityservice.adapter.RetirePersonManagerAdapter;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.RetirePersonManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RetirePersonManagerActivity extends BaseActivity {
    @BindView(R.id.rv_retire_person)
    SwipeRecyclerView rvRetirePerson;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Backing rows for the adapter; this instance is handed to the adapter in initView and later
     * refilled in place, so it must not be reassigned after that.
     */
    List<RetirePersonManagerBean.DataBean> list;
    RetirePersonManagerAdapter retirePersonManagerAdapter;
    /*
     * 创建菜单：
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Called per row position; every row gets the same four items, each dp_72 wide and as tall
        // as the row, with two on the left edge and two on the right.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            int width = getResources().getDimensionPixelSize(R.dimen.dp_72);
            SwipeMenuItem addItem = new SwipeMenuItem(RetirePersonManagerActivity.this) // 各种文字和图标属性设置。
                    .setBackground(R.drawable.bg_sqfw_orange)
                    .setText("转入") // 文字，还可以设置文字颜色，大小等。
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Items are indexed on each side in the order they are added, so the orange item is
            // left position 0 and the red one left position 1; on the right, blue is 0 and green
            // is 1.
            leftMenu.addMenuItem(addItem); // 在Item左侧添加一个菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(RetirePersonManagerActivity.this).setBackground(R.drawable.bg_sqfw_red)
                    .setText("转出") // 文字，还可以设置文字颜色，大小等。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width)

                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            leftMenu.addMenuItem(deleteItem);// 在Item左侧添加一个菜单。

            SwipeMenuItem deleteItem1 = new SwipeMenuItem(RetirePersonManagerActivity.this).setBackground(R.drawable.bg_sqfw_blue)
                    .setText("死亡") // 文字，还可以设置文字颜色，大小等。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width)

                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem1);// 在Item右侧添加一个菜单。


            SwipeMenuItem deleteItem2 = new SwipeMenuItem(RetirePersonManagerActivity.this)
                    .setBackground(R.drawable.bg_sqfw_green)
                    .setText("服役") // 文字，还可以设置文字颜色，大小等。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width)

                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem2);// 在Item右侧添加一个菜单。
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closing first keeps the row from staying swiped open after an action is chosen.
            menuBridge.closeMenu(); // 先关闭菜单。
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // position is the row in the list and menuPosition is the item index within the swiped
            // side; for example, tapping the second right item on row 3 gives position 3 and
            // menuPosition 1.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                Toast.makeText(RetirePersonManagerActivity.this, "list第" + position + "; 右侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            } else if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(RetirePersonManagerActivity.this, "list第" + position + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public IBasePresenter providePresenter() {
        // No presenter is used; this screen calls CommonRequestManager directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling is applied before the layout is inflated, and binding must come after
        // setContentView because it searches the decor view.
        ZJUtils.setTheme(getWindow());
        setContentView(R.layout.activity_retire_person_manager);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setText("社区服务");
        list = new ArrayList<>();
        // The adapter keeps this list reference, which is why initData changes it with clear and
        // addAll instead of replacing it.
        retirePersonManagerAdapter = new RetirePersonManagerAdapter(this, list);

        rvRetirePerson.setLayoutManager(new LinearLayoutManager(this));
        rvRetirePerson.setSwipeMenuCreator(swipeMenuCreator);
        rvRetirePerson.setOnItemMenuClickListener(mMenuItemClickListener);
        rvRetirePerson.setAdapter(retirePersonManagerAdapter);
        retirePersonManagerAdapter.setOnItemClickListener(new RetirePersonManagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(RetirePersonManagerActivity.this, RetirePersonDetailActivity.class);
                // The row travels as a JSON string under the "data" key; it is written with
                // fastjson, whereas responses here are read with Gson.
                intent.putExtra("data", JSON.toJSONString(list.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void dealLoginEvent(boolean event) {

    }

    private void initData() {
        String url = "https://api.example/unicorn_aged/secure/business/queryAgencyPersonInfo";
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "mine");
        CommonRequestManager.getInstance(this).requestAsyn(url, 1, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                RetirePersonManagerBean bean = new Gson().fromJson(result.toString(), RetirePersonManagerBean.class);
                // An errorcode of "0" replaces the whole list with the returned data, so a refresh
                // does not add duplicate rows; any other code keeps the previous rows and shows
                // the server's errortext.
                if ("0".equals(bean.getErrorcode())) {
                    list.clear();
                    list.addAll(bean.getData());
                    retirePersonManagerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage(RetirePersonManagerActivity.this, bean.getErrortext());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On a failed request the list is left as it was and only the message is shown.
                ToastUtils.showMessage(RetirePersonManagerActivity.this, errorMsg);
            }
        });
    }
}
