/*
 * STAND-IN for JfjlJdxxData of the government approval reporting SDK (soa.report), which no registry
 * serves. A report record built by create() and the add... calls the reporting code makes: each
 * call keeps its value under the field name; nothing is sent anywhere.
 */
package soa.report.domain.biz.jfjl;

import java.util.LinkedHashMap;
import java.util.Map;

public class JfjlJdxxData {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public static JfjlJdxxData create() {
        return new JfjlJdxxData();
    }

    public JfjlJdxxData addBelongsystem(Object value) {
        fields.put("belongsystem", value);
        return this;
    }

    public JfjlJdxxData addBjjg(Object value) {
        fields.put("bjjg", value);
        return this;
    }

    public JfjlJdxxData addBjsj(Object value) {
        fields.put("bjsj", value);
        return this;
    }

    public JfjlJdxxData addBmmc(Object value) {
        fields.put("bmmc", value);
        return this;
    }

    public JfjlJdxxData addClrxm(Object value) {
        fields.put("clrxm", value);
        return this;
    }

    public JfjlJdxxData addCreateTime(Object value) {
        fields.put("createTime", value);
        return this;
    }

    public JfjlJdxxData addDatastate(Object value) {
        fields.put("datastate", value);
        return this;
    }

    public JfjlJdxxData addDataversion(Object value) {
        fields.put("dataversion", value);
        return this;
    }

    public JfjlJdxxData addJdyj(Object value) {
        fields.put("jdyj", value);
        return this;
    }

    public JfjlJdxxData addJfxs(Object value) {
        fields.put("jfxs", value);
        return this;
    }

    public JfjlJdxxData addProjid(Object value) {
        fields.put("projid", value);
        return this;
    }

    public JfjlJdxxData addSqnrms(Object value) {
        fields.put("sqnrms", value);
        return this;
    }

    public JfjlJdxxData addSyncStatus(Object value) {
        fields.put("syncStatus", value);
        return this;
    }

    public JfjlJdxxData addZfthyy(Object value) {
        fields.put("zfthyy", value);
        return this;
    }
}
