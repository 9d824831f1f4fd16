/*
 * Shows a grid of option entries taken from a serializable Homestylebean handed in through
 * fragment arguments. getReuse2 builds the instance and its arguments, and onCreate reads them
 * back into name and homestylebean. onCreateView then binds the views with ButterKnife and calls
 * initView. initView sizes a vertical grid from the bean's count and feeds the bean's option list
 * to MainChildAdapter. onDestroyView releases the bindings.
 */
package cn.com.solvovex.unicornaged.ui.main.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.adapter.MainChildAdapter;
import cn.com.solvovex.unicornaged.ui.main.home.bean.Homestylebean;

import java.util.ArrayList;

public class ChildOptionFragment extends Fragment implements View.OnClickListener {
    Unbinder unbinder;
    private String userright = "0";
    private String optionright;

    /**
     * The caller's bundle must not be null. Only its "homestyle" entry is copied into fresh
     * arguments, together with the given string, so any other keys in that bundle are dropped.
     */
    public static Fragment getReuse2(String string, Bundle bundle) {

        ChildOptionFragment cof = new ChildOptionFragment();
        Bundle args = new Bundle();
        args.putString("string", string);
        args.putSerializable("homestyle", bundle.getSerializable("homestyle"));
        cof.setArguments(args);
        return cof;
    }

    private String name;
    private MainChildAdapter adapter;
    /**
     * Replaced in onCreate whenever arguments exist. If the arguments lack "homestyle",
     * getSerializable returns null, and initView then dereferences this field.
     */
    private Homestylebean homestylebean = new Homestylebean();
    private ArrayList<Homestylebean.Optionbean> datalist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            name = bundle.getString("string");
            homestylebean = (Homestylebean) bundle.getSerializable("homestyle");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_homeoption, container, false);
        // Binding must come before initView, because rvOption is only assigned by the binding.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void initView() {

        adapter = new MainChildAdapter(2, getContext(), homestylebean.getOptionbeans());
        // Span count comes from the bean, and GridLayoutManager rejects values below 1. For
        // example, a count of 4 with 10 options lays out rows of 4, 4 and 2.
        GridLayoutManager gr = new GridLayoutManager(getContext(), homestylebean.getCount());
        gr.setOrientation(GridLayoutManager.VERTICAL);

        rvOption.setLayoutManager(gr);
        rvOption.setAdapter(adapter);

    }

    @BindView(R.id.rv_option)
    RecyclerView rvOption;
    @BindView(R.id.ll_option)
    LinearLayout llOption;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rvOption and llOption. A second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
