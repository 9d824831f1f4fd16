/*
 * Keeps up to ten previously used login names, stored in FastPref as JSON. get loads the list,
 * registerUsed records a login in memory and trims it, and save trims again and writes the list
 * back. A change is therefore persisted only when save is called. The order that
 * SortUtils.sortReverse leaves decides which names survive a trim.
 */
package cn.com.solvovex.unicornaged.base.user.loginhistory;

import cn.com.solvovex.unicornaged.base.model.JavaBean;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.utils.SortUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginNameCache extends JavaBean {
    private List<LoginNameItem> loginNames = new ArrayList<>();
    private final transient int max = 10;

    public static LoginNameCache get() {
        String jsonString = FastPref.getLoginNames();
        LoginNameCache cache = fromJson(jsonString, LoginNameCache.class);
        // When fromJson yields null, for example because nothing usable is stored, an empty cache
        // is used instead.
        if (cache == null) {
            cache = new LoginNameCache();
        }
        return cache;
    }

    public static LoginNameCache newInstance(List<LoginNameItem> loginNames) {
        LoginNameCache cache = new LoginNameCache();
        // The given list is stored as it is, not copied, so trim sorts and shortens the caller's
        // own list.
        cache.loginNames = loginNames;
        cache.trim();
        return cache;
    }

    public void trim() {
        SortUtils.sortReverse(loginNames);
        if (loginNames.size() > max) {
            // idx is the 1-based position in the list. With 12 entries, positions 11 and 12 are
            // removed and the first 10 stay.
            int idx = 1;
            Iterator<LoginNameItem> iterator = loginNames.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (idx > max) {
                    iterator.remove();
                }
                ++idx;
            }

        }
    }

    public void save() {
        trim();
        String jsonString = toJson();
        FastPref.putLoginNames(jsonString);
    }

    public void registerUsed(LoginNameItem loginNameItem) {
        if (loginNameItem.valid()) {
            boolean found = false;
            for (LoginNameItem item : loginNames) {
                // Entries match by login name, so a repeated login raises the existing count
                // instead of adding a duplicate, and every other entry loses its last-used mark.
                if (item.equals(loginNameItem)) {
                    item.incUsedTime();
                    found = true;
                } else {
                    item.setUsedLastTime(false);
                }
            }
            if (!found) {
                // A new name starts with one use, is marked as last used, and is appended before
                // the trim.
                loginNameItem.incUsedTime();
                loginNames.add(loginNameItem);
            }
            trim();
        }
    }

    public List<LoginNameItem> getCachedLoginNames() {
        return loginNames;
    }
}
