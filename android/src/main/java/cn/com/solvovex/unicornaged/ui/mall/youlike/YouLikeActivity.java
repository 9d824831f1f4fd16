package cn.com.solvovex.unicornaged.ui.mall.youlike;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsListActivity;

/**
 * 猜你喜欢: the shop's goods list without a search term or category.
 */
public class YouLikeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("name", "");
        startActivity(intent);
        finish();
    }
}
