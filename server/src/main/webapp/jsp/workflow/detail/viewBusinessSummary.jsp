<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the tab "任务综述" of a process instance (processDetailController.do?method=forwardTabBussinessSummary):
     the instance from getBusinessFormPI (formvds), its active tasks from getBusinessGridPI (gridvds); claim
     a task (checkClaimTaskInActiveTaskGrid, claimTaskInActiveTaskGrid) where the instance has unclaimed
     ones, recall one (calculateContextMenuForActiveTaskGrid, recallTask), go on with its waiting tasks
     (handleMainWaitingTask), open the parent instance --%>
<html>
<head><title>任务综述</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
var piid = '${fn:escapeXml(piid)}', uuid = '${fn:escapeXml(param.__usersession_uuid)}';
function post(url) {
    var x = new XMLHttpRequest();
    x.open('POST', url + '&__usersession_uuid=' + uuid, false);
    x.send();
    return x.responseText;
}
function gridSession() {
    return getObject('activeTaskGrid').config.gridSessionID;
}
function loadTasks() {
    var key = post('processDetailController.do?method=getBusinessGridPI&piid=' + piid);
    post('sGridController.do?method=fillSGridData&gridSessionid=' + gridSession() + '&tagdsname=gridvds&tagsessionid='
        + key + '&columnname=tid_sum,tdlabel_sum,assigneename_sum,candidatename_sum');
}
function selectedTid() {
    var rows = JSON.parse(post('sGridController.do?method=getSelectedRowData&gridSessionid=' + gridSession()));
    if (rows.length == 0) {
        alert('请选择任务');
        return null;
    }
    return rows[0].tid_sum;
}
function claimTask() {
    var tid = selectedTid();
    if (tid == null) return;
    var check = JSON.parse(post('processDetailController.do?method=checkClaimTaskInActiveTaskGrid&piid=' + piid + '&tid=' + tid));
    if (check.enable) {
        post('processDetailController.do?method=claimTaskInActiveTaskGrid&piid=' + piid + '&tid=' + tid);
        loadTasks();
    }
    alert(check.alerttext);
}
function recallTask() {
    var tid = selectedTid();
    if (tid == null) return;
    var menu = JSON.parse(post('processDetailController.do?method=calculateContextMenuForActiveTaskGrid&piid=' + piid + '&tid=' + tid));
    if (!menu.can_recall) {
        alert('该任务不能撤回');
        return;
    }
    var r = JSON.parse(post('processDetailController.do?method=recallTask&piid=' + piid + '&tid=' + tid));
    alert(r.msg_txt + ' ' + r.msg_txt_detail);
    if (r.need_refresh) loadTasks();
}
function handleWaitingTask() {
    var r = JSON.parse(post('processDetailController.do?method=handleMainWaitingTask&piid=' + piid
        + '&haveWaitingTask=${fn:escapeXml(haveWaitingTask)}'));
    alert(r.msg_text + ' ' + r.msg_detail);
    if (r.need_refresh) location.reload();
}
function openParent() {
    location.href = 'processDetailController.do?method=enterViewProcess&piid=${fn:escapeXml(parentPiid)}&__usersession_uuid=' + uuid;
}
window.onload = loadTasks;
</script>
</head>
<body>
<dw:body>
  <dw:form name="summaryForm" dataSource="formvds" colCount="4">
    <dw:formTitle name="summaryTitle" value="任务综述"/>
    <dw:textInput name="pdlabel_sum" dataType="string" labelValue="业务名称" colspan="2" readonly="true"/>
    <dw:textInput name="piid_sum" dataType="string" labelValue="业务流水号" colspan="2" readonly="true"/>
    <dw:textInput name="biz" dataType="string" labelValue="业务机构" colspan="2" readonly="true"/>
    <dw:textInput name="parentPiid" dataType="string" labelValue="父流程" colspan="2" readonly="true"/>
    <dw:textInput name="begin_time_sum" labelValue="开始时间" dataType="date" colspan="2" readonly="true"/>
    <dw:textInput name="end_time_sum" labelValue="结束时间" dataType="date" colspan="2" readonly="true"/>
    <dw:buttons name="summaryButtons">
<% if ("true".equals(String.valueOf(request.getAttribute("isHaveClaimBtn")))) { %>
      <dw:button name="claim" value="签收" onclick="claimTask()"/>
<% } if ("0".equals(request.getAttribute("piendflag"))) { %>
      <dw:button name="recall" value="撤回" onclick="recallTask()"/>
<% } if (!"0".equals(String.valueOf(request.getAttribute("waitingTaskNum")))) { %>
      <dw:button name="waiting" value="预警任务(${waitingTaskNum})" onclick="handleWaitingTask()"/>
<% } String parentPiid = (String) request.getAttribute("parentPiid");
   if (parentPiid != null && !"".equals(parentPiid)) { %>
      <dw:button name="parent" value="父流程" onclick="openParent()"/>
<% } %>
    </dw:buttons>
  </dw:form>
  <ng:grid name="activeTaskGrid" readonly="true" selectionMode="single">
    <ng:gridTitle value="待办任务"/>
    <ng:gridColumns>
      <ng:gridTextInput name="tid_sum" head="任务编号" width="100"/>
      <ng:gridTextInput name="tdlabel_sum" head="任务名称" width="160"/>
      <ng:gridTextInput name="assigneename_sum" head="办理人" width="100"/>
      <ng:gridTextInput name="candidatename_sum" head="候选人" width="240"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
