/*
 * Shows a fixed-layout screen that callers open through showThis, which passes a title in the
 * intent; backClick closes the screen.
 */
package cn.com.solvovex.unicornaged.ui.building;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.solvovex.unicornaged.R;

public class BuildingActivity extends Activity {



    private String title = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");

        setContentView(R.layout.activity_building);

    }


    /**
     * 利用静态方法启动到下一个activity
     *
     * @param context 用于获取application的上下文环境
     */
    public static void showThis(Context context,String title) {


        // The title goes under the "title" key, the same key onCreate reads back with
        // getStringExtra.
        Intent intent = new Intent(context, BuildingActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public void backClick(View view) {
        finish();
    }
}
