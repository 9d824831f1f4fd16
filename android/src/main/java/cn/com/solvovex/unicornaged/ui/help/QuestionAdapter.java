/*
 * Adapts a list of help articles to ListView rows, each row showing the article title. It keeps
 * the list and context given at construction. It reuses recycled row views through a holder stored
 * in each view's tag. The list is read by position, so getItem and getView expect a non-null list
 * and an index below getCount.
 */
package cn.com.solvovex.unicornaged.ui.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpArtOut;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {


    private List<HelpArtOut> helpOutList;
    private Context mContent;

    public QuestionAdapter(List<HelpArtOut> helpOutList, Context content) {
        this.helpOutList = helpOutList;
        mContent = content;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows rather than failing.
        return helpOutList != null ? helpOutList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return helpOutList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // A new row is inflated and its text view cached in a holder. A recycled row takes the
        // holder from its tag, which avoids a findViewById per bind.
        if (view == null) {
            view = LayoutInflater.from(mContent).inflate(R.layout.item_help, viewGroup, false);
            holder = new GroupViewHolder();
            holder.tvQuesion = (TextView) view.findViewById(R.id.tv_quesetion);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        holder.tvQuesion.setText(helpOutList.get(i).getArticletitle());
        return view;
    }


    /**
     * Holds the single title view of a row so that it is looked up only once per inflated view.
     */
    static class GroupViewHolder {
        TextView tvQuesion;
    }
}
