<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the users of a running ad-hoc task (oti.do?method=fwdRwzbRES: tid, tpid, todoAbstractModel, the task's
     to-do text; taskuserlist, taskuserid and taskusername): one added (openOTIUserLov, addOTITaskUser:
     tpid, userid, tid), one removed (deleteOTITaskUser, which answers resultcode and resulttxt), the task
     sent to one as a reminder (rwts: tid, taskuserid) --%>
<html>
<head><title>任务责任人</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var tid = '${fn:escapeXml(tid)}', tpid = '${fn:escapeXml(tpid)}';
function reload() {
    otiGo('oti.do?' + otiForm('method', 'fwdRwzbRES', 'tid', tid));
}
function addUser() {
    otiOpen('oti.do?method=openOTIUserLov&userid=');
}
function otiChosen(map) {
    otiPost('oti.do?method=addOTITaskUser', otiForm('tpid', tpid, 'tid', tid, 'userid', map.get('userid')));
    reload();
}
function deleteUser() {
    var row = otiSelectedRow('taskUserGrid');
    if (row == null) return;
    var r = JSON.parse(otiPost('oti.do?method=deleteOTITaskUser', otiForm('tpid', tpid, 'tid', tid, 'userid', row.taskuserid)));
    if (r.resulttxt) alert(r.resulttxt);
    reload();
}
function remind() {
    var row = otiSelectedRow('taskUserGrid');
    if (row == null) return;
    otiPost('oti.do?method=rwts', otiForm('tid', tid, 'taskuserid', row.taskuserid));
    alert('已提醒');
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="taskForm" colCount="4">
    <dw:formTitle name="taskTitle" value="任务责任人"/>
    <dw:multiLineText name="todoAbstractModel" labelValue="任务" colspan="4" rowspan="2" readonly="true" value="${fn:escapeXml(todoAbstractModel)}"/>
  </dw:form>
  <ng:grid name="taskUserGrid" dataSource="taskuserlist" readonly="true">
    <ng:gridColumns>
      <ng:gridTextInput name="taskuserid" head="用户编号" width="120"/>
      <ng:gridTextInput name="taskusername" head="姓名" width="160"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="taskUserForm" colCount="4">
    <dw:buttons name="taskUserButtons">
      <dw:button name="add" value="添加" onclick="addUser()"/>
      <dw:button name="delete" value="删除" onclick="deleteUser()"/>
      <dw:button name="remind" value="提醒" onclick="remind()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
