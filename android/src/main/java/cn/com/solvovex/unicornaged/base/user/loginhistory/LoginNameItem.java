/*
 * Holds one remembered login name with its use count and a last-used flag. Identity, hashing, key,
 * value and text form all come from the name alone. getIndex gives the sort weight, and the most
 * recent login outranks any count. LoginNameCache uses incUsedTime and setUsedLastTime to keep
 * exactly one entry marked after each registerUsed.
 */
package cn.com.solvovex.unicornaged.base.user.loginhistory;

import cn.com.solvovex.unicornaged.base.interfaces.KeyValue;
import cn.com.solvovex.unicornaged.base.interfaces.SortAble;

public class LoginNameItem implements SortAble, KeyValue<String> {
    private String loginName;
    private int useTime;
    private boolean usedLastTime = false;

    public LoginNameItem(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public int getIndex() {
        // Integer.MAX_VALUE ranks the last-used name above every other entry, whatever the use
        // counts. For example, a name used once but last beats a name used 50 times.
        if (isUsedLastTime()) return Integer.MAX_VALUE;
        else
            return useTime;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public boolean isUsedLastTime() {
        return usedLastTime;
    }

    public void setUsedLastTime(boolean usedLastTime) {
        this.usedLastTime = usedLastTime;
    }

    public void incUsedTime() {
        // Each recorded use also marks this item as the latest, so the cache must clear the mark
        // on the other items.
        this.useTime++;
        usedLastTime = true;
    }

    @Override
    public int hashCode() {
        return loginName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (loginName == null) return false;
        if (!(obj instanceof LoginNameItem)) return false;
        return loginName.equals(((LoginNameItem) obj).getLoginName());
    }

    /**
     * Only items with a non-null name are recorded by LoginNameCache.registerUsed.
     */
    public boolean valid() {
        return loginName != null;
    }

    @Override
    public String getKey() {
        return loginName;
    }

    @Override
    public String getValue() {
        return loginName;
    }

    @Override
    public String toString() {
        return loginName;
    }
}
