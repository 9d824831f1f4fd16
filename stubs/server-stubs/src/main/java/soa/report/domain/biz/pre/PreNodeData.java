/*
 * STAND-IN for PreNodeData of the government approval reporting SDK (soa.report), which no registry
 * serves. A report record built by create() and the add... calls the reporting code makes: each
 * call keeps its value under the field name; nothing is sent anywhere.
 */
package soa.report.domain.biz.pre;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreNodeData {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public static PreNodeData create() {
        return new PreNodeData();
    }

    public PreNodeData addAction(Object value) {
        fields.put("action", value);
        return this;
    }

    public PreNodeData addBelongsystem(Object value) {
        fields.put("belongsystem", value);
        return this;
    }

    public PreNodeData addCreateTime(Object value) {
        fields.put("createTime", value);
        return this;
    }

    public PreNodeData addDataversion(Object value) {
        fields.put("dataversion", value);
        return this;
    }

    public PreNodeData addEndTime(Object value) {
        fields.put("endTime", value);
        return this;
    }

    public PreNodeData addName(Object value) {
        fields.put("name", value);
        return this;
    }

    public PreNodeData addNodeName(Object value) {
        fields.put("nodeName", value);
        return this;
    }

    public PreNodeData addOpinion(Object value) {
        fields.put("opinion", value);
        return this;
    }

    public PreNodeData addProjid(Object value) {
        fields.put("projid", value);
        return this;
    }

    public PreNodeData addStartTime(Object value) {
        fields.put("startTime", value);
        return this;
    }

    public PreNodeData addSyncStatus(Object value) {
        fields.put("syncStatus", value);
        return this;
    }

    public PreNodeData addUnid(Object value) {
        fields.put("unid", value);
        return this;
    }
}
