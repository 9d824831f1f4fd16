/*
 * STAND-IN for PrePhaseData of the government approval reporting SDK (soa.report), which no registry
 * serves. A report record built by create() and the add... calls the reporting code makes: each
 * call keeps its value under the field name; nothing is sent anywhere.
 */
package soa.report.domain.biz.pre;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrePhaseData {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public static PrePhaseData create() {
        return new PrePhaseData();
    }

    public PrePhaseData addBelongsystem(Object value) {
        fields.put("belongsystem", value);
        return this;
    }

    public PrePhaseData addCreateTime(Object value) {
        fields.put("createTime", value);
        return this;
    }

    public PrePhaseData addDataversion(Object value) {
        fields.put("dataversion", value);
        return this;
    }

    public PrePhaseData addHandlestart(Object value) {
        fields.put("handlestart", value);
        return this;
    }

    public PrePhaseData addNodeName(Object value) {
        fields.put("nodeName", value);
        return this;
    }

    public PrePhaseData addPhaseCode(Object value) {
        fields.put("phaseCode", value);
        return this;
    }

    public PrePhaseData addPhaseName(Object value) {
        fields.put("phaseName", value);
        return this;
    }

    public PrePhaseData addProjid(Object value) {
        fields.put("projid", value);
        return this;
    }

    public PrePhaseData addSyncStatus(Object value) {
        fields.put("syncStatus", value);
        return this;
    }

    public PrePhaseData addUnid(Object value) {
        fields.put("unid", value);
        return this;
    }
}
