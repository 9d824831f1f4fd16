/*
 * Event carrying an alias string and an integer code alongside the BaseEvent type; the fields are
 * package-private and are also reachable through getters and setters.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

public class JPushModel extends BaseEvent {
    String Alias;
    int code;

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public JPushModel(String eventType, String alias, int code) {
        super(eventType);
        Alias = alias;
        this.code = code;
    }
}
