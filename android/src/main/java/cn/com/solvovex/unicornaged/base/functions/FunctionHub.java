/*
 * Holds a single eagerly created registry of the five menu functions, keyed by id in insertion
 * order and built once in the private constructor. filter() receives the function entries, sorts
 * them, and rebuilds the visible list in that order. It copies each entry's Weex flag and URL onto
 * the matching shared Function and drops ids that are not registered. The same Function objects
 * are reused across filter() calls, so their Weex settings carry over until the next filter
 * overwrites them. getFilteredFunctions() returns the live list that filter() clears and refills.
 */
package cn.com.solvovex.unicornaged.base.functions;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class FunctionHub {
    /**
     * Eager initialization runs registerFunctions() when the class loads.
     */
    private static final FunctionHub instance = new FunctionHub();
    private final LinkedHashMap<String, Function> map = new LinkedHashMap<>();
    private final LinkedHashMap<String, List<? extends Function>> subFunctions = new LinkedHashMap<>();
    private final List<Function> filtered = new ArrayList<>();

    public static FunctionHub getInstance() {
        return instance;
    }

    private FunctionHub() {
        registerFunctions();
    }

    private void registerFunctions() {
        // 3706F001	居家护理
        registerFunction(new Function("3706F001", "居家护理", R.mipmap.icon_home_nurse) {
            @Override
            protected void onClick(BaseActivity activity) {

            }
        });

        // 3706F002	护理任务
        registerFunction(new Function("3706F002", "护理任务", R.mipmap.icon_nurse_task) {
            @Override
            protected void onClick(BaseActivity activity) {

            }
        });

        // 3706F003	护理记录
        registerFunction(new Function("3706F003", "护理记录", R.mipmap.icon_nurse_log) {
            @Override
            protected void onClick(BaseActivity activity) {

            }
        });

        // 3706F004	修改密码
        registerFunction(new Function("3706F004", "修改密码", R.mipmap.icon_modify_password) {
            @Override
            protected void onClick(BaseActivity activity) {

            }
        });

        // 3706F005	服务评价
        registerFunction(new Function("3706F005", "服务评价", R.mipmap.icon_assess) {
            @Override
            protected void onClick(BaseActivity activity) {

            }
        });

    }

    private void registerFunction(Function function) {
        // A second registration with the same id replaces the earlier Function in the map.
        map.put(function.getFnId(), function);
        // getSubList() is called twice, so a subclass must return the same non-empty list both
        // times for it to be stored.
        if (function.getSubList() != null && !function.getSubList().isEmpty()) {
            // 存在二级功能,则注册二级功能
            subFunctions.put(function.getFnId(), function.getSubList());
        }
    }

    public List<? extends Function> getSubListFor(String fnId) {
        // Returns null for ids that have no second-level menu or were never registered.
        return subFunctions.get(fnId);
    }

    /**
     * 经过过滤以及排序后的功能列表
     */
    public List<Function> getFilteredFunctions() {
        // Returns the same mutable instance each time, so a caller holding it sees the next
        // filter() clear and repopulate it.
        return filtered;
    }

    public void filter(List<FunctionBean> list) {
        filtered.clear();
        // Sorts the caller's list in place. Collections.sort is stable, so beans that compare
        // equal keep their incoming order.
        Collections.sort(list);
        for (FunctionBean bean : list) {
            // An id that is missing from the map, including a null id, yields null, and that bean
            // is skipped.
            Function function = map.get(bean.getFnId());
            if (function != null) {
                function.setWeex(bean.isWeex());
                function.setWeexUrl(bean.getWeexUrl());
                // Duplicate bean ids add the same Function object more than once.
                filtered.add(function);
            }
        }
    }

}
