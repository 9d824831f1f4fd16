/*
 * Lists every download task from the shared DownloadUtil, keeps the list in step with its events,
 * and offers one button that either deletes the checked tasks or wipes them all. The adapter
 * reports row checks through onCheck and onRemove, which collect file names in clearTasks. onClick
 * then removes those names from both DownloadUtil and the adapter, or clears everything when the
 * adapter is not in clear mode. An empty-state panel replaces the list whenever nothing is left.
 */
package cn.com.solvovex.mhsc.bacchus.modules.download.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.mhsc.bacchus.modules.download.view.adapter.TaskListAdapter;
import cn.com.solvovex.mhsc.bacchus.util.ViewFinder;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadCallback;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadRecord;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadUtil;
import cn.com.solvovex.unicornaged.R;

import java.util.ArrayList;

public class DownloadManageActivity extends AppCompatActivity implements View.OnClickListener, TaskListAdapter.OnClearListener {

    private String             TAG           = "DownloadManageActivity";
    private RecyclerView       list_download;
    private TaskListAdapter    adapter;

    RelativeLayout rl_nodata;
    TextView       tv_nodata;
    TextView       tvClear;

    Toolbar tlCustom;

    /**
     * File names picked for deletion while the adapter is in clear mode; emptied after each button
     * press.
     */
    private ArrayList<String> clearTasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadmanage);
        findViews();
        initView();
        clearTasks = new ArrayList<>();

        DownloadUtil.get().registerListener(this, new DownloadCallback() {
            @Override
            public void onProgress(DownloadRecord record) {
                // Rows are matched by object identity; the "payload" argument asks the adapter for
                // a partial rebind of that one row instead of a full redraw.
                int position = findRecordIndex(record);
                adapter.notifyItemChanged(position, "payload");
            }

            @Override
            public void onFailed(DownloadRecord record, String message) {

            }

            @Override
            public void onNewTaskAdd(DownloadRecord record) {
                // A new task changes the list's size, so the data is re-read from DownloadUtil
                // rather than only redrawn.
                adapter.setData(DownloadUtil.get().getAllTasks());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart(DownloadRecord record) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(DownloadRecord record) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPaused(DownloadRecord record) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReEnqueue(DownloadRecord record) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResume(DownloadRecord record) {
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void findViews() {
        tv_nodata = (TextView) ViewFinder.findView(this, R.id.tv_nodata);
        rl_nodata = (RelativeLayout) ViewFinder.findView(this, R.id.rl_nodata);
        tvClear = (TextView) ViewFinder.findView(this, R.id.tv_clear);

    }

    /**
     * Linear search by reference, not equals, over the adapter's rows; returns -1 when the record
     * is not shown.
     */
    private int findRecordIndex(DownloadRecord record) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (record == adapter.getItem(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // Relies on findViews having run first, since tvClear is set there.
        tvClear.setOnClickListener(this);
        list_download = (RecyclerView) findViewById(R.id.list_download);

        adapter = new TaskListAdapter(this);
        list_download.setAdapter(adapter);
        list_download.setLayoutManager(new LinearLayoutManager(this));

        adapter.setData(DownloadUtil.get().getAllTasks());
        adapter.notifyDataSetChanged();

        adapter.setOnClearListener(this);
        getSupportActionBar().setTitle("下载管理");
        // With a null or empty task list the empty-state panel is shown in place of the list.
        if (DownloadUtil.get().getAllTasks() != null && DownloadUtil.get().getAllTasks().size() > 0) {
            rl_nodata.setVisibility(View.GONE);
            list_download.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setText("暂无下载内容");
            rl_nodata.setVisibility(View.VISIBLE);
            list_download.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_clear == v.getId()) {

            // In clear mode only the checked names are deleted; each is removed from the download
            // records and from the adapter.
            if (adapter.isClearModel()) {
                for (String fileName : clearTasks) {
                    DownloadUtil.get().remove(fileName);
                    adapter.remove(fileName);
                }
                adapter.setClearModel(false);
                tvClear.setText("清空");
                // The empty-state panel appears only if those deletions left no rows.
                if (adapter.getItemCount() == 0) {
                    list_download.setVisibility(View.GONE);
                    tv_nodata.setText("暂无下载");
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside clear mode the button wipes every record at once, without any selection.
                DownloadUtil.get().clearAllRecords();
                adapter.clear();
                list_download.setVisibility(View.GONE);
                tv_nodata.setText("暂无下载");
                rl_nodata.setVisibility(View.VISIBLE);
            }
            // Done in both branches so a later press never reuses old selections.
            clearTasks.clear();
        }

    }

    @Override
    public void onCheck(String name) {
        clearTasks.add(name);
        // The label always shows 1 here, whatever clearTasks already holds.
        tvClear.setText("删除(" + 1 + ")");
    }

    @Override
    public void onRemove(String name, int delta) {
        int count = clearTasks.size();
        if (delta == 1) {
            clearTasks.add(name);
        } else {
            clearTasks.remove(name);
        }
        // The count is the size before the change plus delta: with 3 names checked, a delta of -1
        // removes one and the label reads 2.
        count = count + delta;
        tvClear.setText("删除(" + count + ")");
    }
}
