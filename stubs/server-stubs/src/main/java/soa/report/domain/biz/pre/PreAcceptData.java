/*
 * STAND-IN for PreAcceptData of the government approval reporting SDK (soa.report), which no registry
 * serves. A report record built by create() and the add... calls the reporting code makes: each
 * call keeps its value under the field name; nothing is sent anywhere.
 */
package soa.report.domain.biz.pre;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreAcceptData {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public static PreAcceptData create() {
        return new PreAcceptData();
    }

    public PreAcceptData addAcceptMan(Object value) {
        fields.put("acceptMan", value);
        return this;
    }

    public PreAcceptData addAcceptTime(Object value) {
        fields.put("acceptTime", value);
        return this;
    }

    public PreAcceptData addBelongsystem(Object value) {
        fields.put("belongsystem", value);
        return this;
    }

    public PreAcceptData addCreateTime(Object value) {
        fields.put("createTime", value);
        return this;
    }

    public PreAcceptData addDataversion(Object value) {
        fields.put("dataversion", value);
        return this;
    }

    public PreAcceptData addProjid(Object value) {
        fields.put("projid", value);
        return this;
    }

    public PreAcceptData addPromiseEtime(Object value) {
        fields.put("promiseEtime", value);
        return this;
    }

    public PreAcceptData addPromisetype(Object value) {
        fields.put("promisetype", value);
        return this;
    }

    public PreAcceptData addPromisevalue(Object value) {
        fields.put("promisevalue", value);
        return this;
    }

    public PreAcceptData addSyncStatus(Object value) {
        fields.put("syncStatus", value);
        return this;
    }
}
