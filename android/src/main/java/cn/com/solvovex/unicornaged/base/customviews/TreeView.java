/*
 * A RecyclerView subclass meant to show a tree. Node holds a value, its depth and its child list,
 * TreeAdapter inflates one row layout per item and asks VH to bind it by position, and ExpandData
 * carries a start and end pair. The three constructors only forward to RecyclerView, so the view
 * can be built from code or inflated from XML with attributes and a default style.
 */
package cn.com.solvovex.unicornaged.base.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.interfaces.KeyValue;

import java.util.List;

/**
 * 自定义树形View
 */
public class TreeView extends RecyclerView {

    public TreeView(Context context) {
        super(context);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter over a flat list of nodes. Each row's view type is the depth of the node at that
     * position, so data must be set and hold an entry for every position the adapter reports.
     */
    public static class TreeAdapter<T extends KeyValue<String>> extends Adapter<VH> {

        private List<Node<T>> data;

        private ExpandData expand;

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type gets the same layout, so the depth-based type does not change what
            // is inflated. attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tree_view, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).getDepth();
        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    /**
     * The class is not static, so each instance can only be created through an enclosing TreeView.
     */
    public class ExpandData {
        private int start;
        private int end;

        public ExpandData(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }


    public static class Node<T extends KeyValue<String>> {
        private int depth;
        private List<Node<T>> children;
        private T value;

        public List<Node<T>> getChildren() {
            return children;
        }

        public T getValue() {
            return value;
        }

        public int getDepth() {
            return depth;
        }

        /**
         * A null child list and an empty one both count as a leaf.
         */
        public boolean hasChildren() {
            return children != null && !children.isEmpty();
        }
    }


    public static class VH extends ViewHolder {
        public VH(@NonNull View itemView) {
            super(itemView);
        }

        void bindData(int position) {

        }
    }

}
