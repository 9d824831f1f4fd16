/*
 * STAND-IN for PreTakeData of the government approval reporting SDK (soa.report), which no registry
 * serves. A report record built by create() and the add... calls the reporting code makes: each
 * call keeps its value under the field name; nothing is sent anywhere.
 */
package soa.report.domain.biz.pre;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreTakeData {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public static PreTakeData create() {
        return new PreTakeData();
    }

    public PreTakeData addBelongsystem(Object value) {
        fields.put("belongsystem", value);
        return this;
    }

    public PreTakeData addCreateTime(Object value) {
        fields.put("createTime", value);
        return this;
    }

    public PreTakeData addDataversion(Object value) {
        fields.put("dataversion", value);
        return this;
    }

    public PreTakeData addProjid(Object value) {
        fields.put("projid", value);
        return this;
    }

    public PreTakeData addSyncStatus(Object value) {
        fields.put("syncStatus", value);
        return this;
    }

    public PreTakeData addTakeAddress(Object value) {
        fields.put("takeAddress", value);
        return this;
    }

    public PreTakeData addTakeCode(Object value) {
        fields.put("takeCode", value);
        return this;
    }

    public PreTakeData addTakeReceiveName(Object value) {
        fields.put("takeReceiveName", value);
        return this;
    }

    public PreTakeData addTakeTime(Object value) {
        fields.put("takeTime", value);
        return this;
    }

    public PreTakeData addTakeWay(Object value) {
        fields.put("takeWay", value);
        return this;
    }
}
