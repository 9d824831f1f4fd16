<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the waiting tasks of a process instance (processDetailController.do?method=forwardWatingTask): its
     receive tasks (rt, eid) and tasks with a watchdog (tp, tid) from waitingTaskds; saving hands the
     grid's rows to handleWaitingTask as waitingtaskgird --%>
<html>
<head><title>预警任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
var uuid = '${fn:escapeXml(param.__usersession_uuid)}';
function post(url, body) {
    var x = new XMLHttpRequest();
    x.open('POST', url + '&__usersession_uuid=' + uuid, false);
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.send(body || '');
    return x.responseText;
}
function save() {
    var rows = post('sGridController.do?method=getAllData&gridSessionid=' + getObject('waitingtaskgird').config.gridSessionID);
    post('processDetailController.do?method=handleWaitingTask&piid=${fn:escapeXml(piid)}',
        'waitingtaskgird=' + encodeURIComponent(rows));
    location.reload();
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="waitingtaskgird" dataSource="waitingTaskds" readonly="true">
    <ng:gridTitle value="预警任务"/>
    <ng:gridColumns>
      <ng:gridDropdown name="tasktype" head="类型" arrayCode="rt:接收任务,tp:超时处理" width="100"/>
      <ng:gridTextInput name="taskname" head="任务" width="200"/>
      <ng:gridTextInput name="tid" head="任务编号" width="100"/>
      <ng:gridTextInput name="eid" head="执行编号" width="100"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="waitingForm" colCount="4">
    <dw:buttons name="waitingButtons">
      <dw:button name="save" value="保存" onclick="save()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
