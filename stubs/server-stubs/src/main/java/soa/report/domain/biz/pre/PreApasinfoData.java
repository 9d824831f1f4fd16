/*
 * STAND-IN for PreApasinfoData of the government approval reporting SDK (soa.report), which no registry
 * serves. A report record built by create() and the add... calls the reporting code makes: each
 * call keeps its value under the field name; nothing is sent anywhere.
 */
package soa.report.domain.biz.pre;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each add method stores its argument under one fixed field name in a LinkedHashMap and returns
 * this same record, so calls can be chained after create(). Calling a method again overwrites the
 * earlier value, while the field keeps the position of its first call. The class has no method
 * that reads the stored values back out.
 */
public class PreApasinfoData {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public static PreApasinfoData create() {
        return new PreApasinfoData();
    }

    public PreApasinfoData addApplyPropertiy(Object value) {
        fields.put("applyPropertiy", value);
        return this;
    }

    public PreApasinfoData addApplyfrom(Object value) {
        fields.put("applyfrom", value);
        return this;
    }

    public PreApasinfoData addApplyname(Object value) {
        fields.put("applyname", value);
        return this;
    }

    public PreApasinfoData addApproveType(Object value) {
        fields.put("approveType", value);
        return this;
    }

    public PreApasinfoData addAreacode(Object value) {
        fields.put("areacode", value);
        return this;
    }

    public PreApasinfoData addBelongsystem(Object value) {
        fields.put("belongsystem", value);
        return this;
    }

    public PreApasinfoData addBusType(Object value) {
        fields.put("busType", value);
        return this;
    }

    public PreApasinfoData addContactman(Object value) {
        fields.put("contactman", value);
        return this;
    }

    public PreApasinfoData addCreateTime(Object value) {
        fields.put("createTime", value);
        return this;
    }

    public PreApasinfoData addDatastate(Object value) {
        fields.put("datastate", value);
        return this;
    }

    public PreApasinfoData addDataversion(Object value) {
        fields.put("dataversion", value);
        return this;
    }

    public PreApasinfoData addDeptid(Object value) {
        fields.put("deptid", value);
        return this;
    }

    public PreApasinfoData addDeptname(Object value) {
        fields.put("deptname", value);
        return this;
    }

    public PreApasinfoData addInfotype(Object value) {
        fields.put("infotype", value);
        return this;
    }

    public PreApasinfoData addProjectname(Object value) {
        fields.put("projectname", value);
        return this;
    }

    public PreApasinfoData addProjid(Object value) {
        fields.put("projid", value);
        return this;
    }

    public PreApasinfoData addProjpwd(Object value) {
        fields.put("projpwd", value);
        return this;
    }

    public PreApasinfoData addReceiveName(Object value) {
        fields.put("receiveName", value);
        return this;
    }

    public PreApasinfoData addReceivetime(Object value) {
        fields.put("receivetime", value);
        return this;
    }

    public PreApasinfoData addServicecode(Object value) {
        fields.put("servicecode", value);
        return this;
    }

    public PreApasinfoData addServicename(Object value) {
        fields.put("servicename", value);
        return this;
    }

    public PreApasinfoData addServiceversion(Object value) {
        fields.put("serviceversion", value);
        return this;
    }

    public PreApasinfoData addSsOrgcode(Object value) {
        fields.put("ssOrgcode", value);
        return this;
    }

    public PreApasinfoData addSyncStatus(Object value) {
        fields.put("syncStatus", value);
        return this;
    }

    public PreApasinfoData addTelphone(Object value) {
        fields.put("telphone", value);
        return this;
    }
}
