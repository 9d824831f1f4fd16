<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- doing a task of an ad-hoc task (oti.do?method=fwdOTIProcessUTC: tid, piid, elementid; otitpinfor, the
     task as planned: name, description, overdue and warning dates, yyzb; tids, what was written of it so
     far): the work summary is saved with saveTiInfor (tid, oti_piid, work_summary), which answers "true"
     or the message to show; the task's attachments (refreshAttachmentView), its users (fwdRwzbRES) --%>
<html>
<head><title>任务办理</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var tid = '${fn:escapeXml(tid)}', piid = '${fn:escapeXml(piid)}';
function saveSummary() {
    var msg = otiPost('oti.do?method=saveTiInfor', otiForm('tid', tid, 'oti_piid', piid, 'work_summary', otiValue('work_summary')));
    alert(msg == 'true' ? '保存成功' : msg);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="tpForm" dataSource="otitpinfor" colCount="4">
    <dw:formTitle name="tpTitle" value="任务安排"/>
    <dw:textInput name="oti_tp_label" dataType="string" labelValue="任务名称" colspan="4" readonly="true"/>
    <dw:multiLineText name="task_description" labelValue="任务描述" colspan="4" rowspan="2" readonly="true"/>
    <dw:textInput name="gjsj" dataType="string" labelValue="告警日期" colspan="2" readonly="true"/>
    <dw:textInput name="cqsj" dataType="string" labelValue="超期日期" colspan="2" readonly="true"/>
  </dw:form>
  <dw:form name="tiForm" dataSource="tids" colCount="4">
    <dw:formTitle name="tiTitle" value="任务办理"/>
    <dw:multiLineText name="work_summary" labelValue="任务办理纪要" colspan="4" rowspan="3" required="true"/>
    <dw:buttons name="tiButtons">
      <dw:button name="save" value="保存" onclick="saveSummary()"/>
      <dw:button name="attachments" value="附件" onclick="otiOpen('oti.do?method=refreshAttachmentView&oti_piid=' + encodeURIComponent(piid) + '&tid=' + tid)"/>
      <dw:button name="users" value="责任人" onclick="otiOpen('oti.do?method=fwdRwzbRES&tid=' + tid)"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
