/*
 * Feeds a two-level list of provinces and their cities to an ExpandableListView. Each ProvinceBean
 * is a group, and each CityBean in that province's city list is one of its children. The adapter
 * keeps the caller's list itself, so the caller and the adapter share it. Row views are inflated
 * once and then reused through small holders kept in each view's tag, so binding a recycled row
 * only sets its text.
 */
package cn.com.solvovex.unicornaged.ui.getaddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.CityBean;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.ProvinceBean;

import java.util.List;

public class AddressAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ProvinceBean> provinceBeanList;

    public AddressAdapter(Context context, List<ProvinceBean> provinceBeanList) {
        super();
        this.context = context;
        this.provinceBeanList = provinceBeanList;
    }

    @Override
    public int getGroupCount() {
        // A null province list reports zero groups, so the list view shows nothing instead of
        // failing.
        if (provinceBeanList != null) {
            return provinceBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CityBean> city = provinceBeanList.get(groupPosition).getCity();
        // A province without a city list reports no children, so it shows as an empty group.
        if (city != null) {
            return city.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinceBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<CityBean> city = provinceBeanList.get(groupPosition).getCity();
        // Matches getChildrenCount: a province with no city list gives null here.
        if (city != null) {
            return city.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions. Because hasStableIds returns false, the list view does not rely
        // on them staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // The parent is passed with attachToRoot false so the row gets layout params from the
        // parent while the list view attaches it. The holder stored in the tag lets a recycled row
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_province, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.tvProvice = (TextView) convertView.findViewById(R.id.label_expand_group);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        ProvinceBean provinceBean = provinceBeanList.get(groupPosition);
        viewHolder.tvProvice.setText(provinceBean.getContent());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.tvCity = (TextView) convertView.findViewById(R.id.label_expand_child);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // This is only called for positions below getChildrenCount, which is zero when the city
        // list is null, so the city list exists here.
        CityBean cityBean = provinceBeanList.get(groupPosition).getCity().get(childPosition);
        viewHolder.tvCity.setText(cityBean.getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on city rows reach the activity's OnChildClickListener.
        return true;
    }

    /**
     * Caches the province TextView of one group row so it is looked up only once.
     */
    static class GroupViewHolder {
        TextView tvProvice;
    }


    /**
     * Caches the city TextView of one child row.
     */
    static class ChildViewHolder {
        TextView tvCity;
    }
}
