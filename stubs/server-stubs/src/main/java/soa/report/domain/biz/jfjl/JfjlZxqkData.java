/*
 * STAND-IN for JfjlZxqkData of the government approval reporting SDK (soa.report), which no registry
 * serves. A report record built by create() and the add... calls the reporting code makes: each
 * call keeps its value under the field name; nothing is sent anywhere.
 */
package soa.report.domain.biz.jfjl;

import java.util.LinkedHashMap;
import java.util.Map;

public class JfjlZxqkData {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public static JfjlZxqkData create() {
        return new JfjlZxqkData();
    }

    public JfjlZxqkData addBelongsystem(Object value) {
        fields.put("belongsystem", value);
        return this;
    }

    public JfjlZxqkData addBlbmmc(Object value) {
        fields.put("blbmmc", value);
        return this;
    }

    public JfjlZxqkData addBlryxm(Object value) {
        fields.put("blryxm", value);
        return this;
    }

    public JfjlZxqkData addCreateTime(Object value) {
        fields.put("createTime", value);
        return this;
    }

    public JfjlZxqkData addDatastate(Object value) {
        fields.put("datastate", value);
        return this;
    }

    public JfjlZxqkData addDataversion(Object value) {
        fields.put("dataversion", value);
        return this;
    }

    public JfjlZxqkData addJfxs(Object value) {
        fields.put("jfxs", value);
        return this;
    }

    public JfjlZxqkData addProjid(Object value) {
        fields.put("projid", value);
        return this;
    }

    public JfjlZxqkData addSyncStatus(Object value) {
        fields.put("syncStatus", value);
        return this;
    }

    public JfjlZxqkData addZxcfry(Object value) {
        fields.put("zxcfry", value);
        return this;
    }

    public JfjlZxqkData addZxjgdm(Object value) {
        fields.put("zxjgdm", value);
        return this;
    }

    public JfjlZxqkData addZxsj(Object value) {
        fields.put("zxsj", value);
        return this;
    }
}
