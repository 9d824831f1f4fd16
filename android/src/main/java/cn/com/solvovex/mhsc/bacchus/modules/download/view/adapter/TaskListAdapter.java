/*
 * Shows DownloadRecords as rows with a name, progress bar and status text. Checked items are
 * tracked by file name, not by position, so a row's checkbox state survives rebinding and removal.
 * A long press turns on clear mode, checks that row and reports it through onCheck. After that,
 * checkbox changes report +1 or -1 through onRemove. Leaving clear mode through
 * setClearModel(false) empties the selection.
 */
package cn.com.solvovex.mhsc.bacchus.modules.download.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadRecord;
import cn.com.solvovex.unicornaged.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务列表。长按某项进入删除模式并选中它（onCheck），删除模式下勾选/取消勾选回调 onRemove(名称, 1/-1)
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskHolder> {
    private final Context context;
    private final List<DownloadRecord> data = new ArrayList<>();
    /**
     * Holds the file names of the checked rows. Rows that share a file name share their checked
     * state.
     */
    private final List<String> checked = new ArrayList<>();
    private boolean clearModel;
    private OnClearListener onClearListener;

    public TaskListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list into the adapter; a null list leaves it empty. This method does not notify
     * RecyclerView, so rows redraw only after a later notify call.
     */
    public void setData(List<DownloadRecord> records) {
        data.clear();
        if (records != null) {
            data.addAll(records);
        }
    }

    public DownloadRecord getItem(int position) {
        return data.get(position);
    }

    public boolean isClearModel() {
        return clearModel;
    }

    /**
     * Rebinds every row so the checkboxes appear or hide. Turning the mode off also forgets all
     * checked names.
     */
    public void setClearModel(boolean clearModel) {
        this.clearModel = clearModel;
        if (!clearModel) {
            checked.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Walks the list backwards so that removing one index does not shift the indices still to be
     * visited. Every row with a matching name is removed.
     */
    public void remove(String fileName) {
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getFileName().equals(fileName)) {
                data.remove(i);
                notifyItemRemoved(i);
            }
        }
        checked.remove(fileName);
    }

    public void clear() {
        data.clear();
        checked.clear();
        notifyDataSetChanged();
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_task, parent, false);
        return new TaskHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        final DownloadRecord record = data.get(position);
        holder.name.setText(record.getFileName());
        holder.progress.setProgress(record.getProgress());
        holder.status.setText(statusText(record));
        // Detaches the old listener before setChecked. Otherwise a recycled holder would fire the
        // previous record's listener, or report this record's restored state as a new change.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(clearModel ? View.VISIBLE : View.GONE);
        holder.check.setChecked(checked.contains(record.getFileName()));
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checked.add(record.getFileName());
                } else {
                    checked.remove(record.getFileName());
                }
                if (onClearListener != null) {
                    onClearListener.onRemove(record.getFileName(), isChecked ? 1 : -1);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false while clear mode is already on, so a long press then does nothing
                // and the click is not consumed.
                if (clearModel) {
                    return false;
                }
                clearModel = true;
                checked.add(record.getFileName());
                if (onClearListener != null) {
                    onClearListener.onCheck(record.getFileName());
                }
                // The full rebind shows every checkbox, and the pressed row appears checked
                // because its name was added just above. The listener was detached during the
                // rebind, so this check does not also call onRemove.
                notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Only a downloading record shows a number, its percentage, for example "42%". The waiting
     * state and any unlisted status fall through to the default text.
     */
    private String statusText(DownloadRecord record) {
        switch (record.getStatus()) {
            case DownloadRecord.STATUS_DOWNLOADING:
                return record.getProgress() + "%";
            case DownloadRecord.STATUS_PAUSED:
                return "已暂停";
            case DownloadRecord.STATUS_FINISHED:
                return "已完成";
            case DownloadRecord.STATUS_FAILED:
                return "下载失败";
            default:
                return "等待中";
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final ProgressBar progress;
        final CheckBox check;

        TaskHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_task_name);
            status = itemView.findViewById(R.id.tv_task_status);
            progress = itemView.findViewById(R.id.pb_task);
            check = itemView.findViewById(R.id.cb_task);
        }
    }

    public interface OnClearListener {
        void onCheck(String name);

        /**
         * delta is +1 when a row is checked and -1 when it is unchecked, so a listener can keep a
         * running count of selected rows.
         */
        void onRemove(String name, int delta);
    }
}
