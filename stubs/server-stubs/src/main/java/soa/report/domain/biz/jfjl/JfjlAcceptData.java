/*
 * STAND-IN for JfjlAcceptData of the government approval reporting SDK (soa.report), which no registry
 * serves. A report record built by create() and the add... calls the reporting code makes: each
 * call keeps its value under the field name; nothing is sent anywhere.
 */
package soa.report.domain.biz.jfjl;

import java.util.LinkedHashMap;
import java.util.Map;

public class JfjlAcceptData {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public static JfjlAcceptData create() {
        return new JfjlAcceptData();
    }

    public JfjlAcceptData addAcceptMan(Object value) {
        fields.put("acceptMan", value);
        return this;
    }

    public JfjlAcceptData addAcceptTime(Object value) {
        fields.put("acceptTime", value);
        return this;
    }

    public JfjlAcceptData addBelongsystem(Object value) {
        fields.put("belongsystem", value);
        return this;
    }

    public JfjlAcceptData addCreateTime(Object value) {
        fields.put("createTime", value);
        return this;
    }

    public JfjlAcceptData addDataversion(Object value) {
        fields.put("dataversion", value);
        return this;
    }

    public JfjlAcceptData addProjid(Object value) {
        fields.put("projid", value);
        return this;
    }

    public JfjlAcceptData addPromiseEtime(Object value) {
        fields.put("promiseEtime", value);
        return this;
    }

    public JfjlAcceptData addPromisetype(Object value) {
        fields.put("promisetype", value);
        return this;
    }

    public JfjlAcceptData addPromisevalue(Object value) {
        fields.put("promisevalue", value);
        return this;
    }

    public JfjlAcceptData addSyncStatus(Object value) {
        fields.put("syncStatus", value);
        return this;
    }
}
