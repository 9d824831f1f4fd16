<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- a task of the ad-hoc task's diagram (oti.do?method=fwTPEdit: tpinfor, its id, name, description,
     overdue date cqsj, warning days gjts, yyzb; userinfor, the users who do it; piid). The task goes to
     the editor's session with setCurrentTP (which answers a message when the dates do not pass, nothing
     when they do) and its name to the diagram with setCurrentNameToSession; users are chosen in
     openOTIUserLov --%>
<%
    // a task kept in the session holds its users as the JSON the page posted
    Object users = request.getAttribute("userinfor");
    if (users instanceof String) {
        com.solvovex.framework.util.DataObject d = new com.solvovex.framework.util.DataObject();
        d.put("userinfor", users);
        request.setAttribute("userinfor", d.getDataStore("userinfor"));
    }
%>
<html>
<head><title>任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var piid = '${fn:escapeXml(piid)}';
function usersGrid() {
    return getObject('userGrid').config.gridSessionID;
}
function chooseUser() {
    otiOpen('oti.do?method=openOTIUserLov&userid=');
}
/* what the user list page hands back */
function otiChosen(map) {
    otiPost('sGridController.do?method=appendRow', otiForm('gridSessionid', usersGrid()));
    var n = otiPost('sGridController.do?method=getRowCount', otiForm('gridSessionid', usersGrid()));
    otiPost('sGridController.do?method=setCellValue', otiForm('gridSessionid', usersGrid(), 'rowNum', n, 'colName', 'userid', 'value', map.get('userid')));
    otiPost('sGridController.do?method=setCellValue', otiForm('gridSessionid', usersGrid(), 'rowNum', n, 'colName', 'username', 'value', map.get('username')));
}
function removeUser() {
    var rows = JSON.parse(otiPost('sGridController.do?method=getSelectedRows', otiForm('gridSessionid', usersGrid())));
    if (rows.length == 0) {
        alert('请选择一行');
        return;
    }
    otiPost('sGridController.do?method=deleteRow', otiForm('gridSessionid', usersGrid(), 'rowNum', rows[0]));
}
function saveTP() {
    var elementid = otiValue('elementid');
    var msg = otiPost('oti.do?method=setCurrentTP', otiForm('piid', piid, 'elementid', elementid,
        'elementname', otiValue('elementname'), 'task_description', otiValue('task_description'), 'cqsj', otiValue('cqsj'),
        'gjts', otiValue('gjts'), 'yyzb', otiValue('yyzb'),
        'userinfor', otiPost('sGridController.do?method=getAllData', otiForm('gridSessionid', usersGrid()))));
    otiPost('oti.do?method=setCurrentNameToSession', otiForm('piid', piid, 'id', elementid, 'newname', otiValue('elementname')));
    if (msg != '') alert(msg);
    if (parent.otiDiagramChanged) parent.otiDiagramChanged();
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="tpForm" dataSource="tpinfor" colCount="4">
    <dw:formTitle name="tpTitle" value="任务"/>
    <dw:textInput name="elementid" dataType="string" labelValue="任务编号" colspan="2" readonly="true"/>
    <dw:textInput name="elementname" dataType="string" labelValue="任务名称" colspan="2" required="true"/>
    <dw:multiLineText name="task_description" labelValue="任务描述" colspan="4" rowspan="3"/>
    <dw:textInput name="cqsj" dataType="date" labelValue="超期日期" colspan="2"/>
    <dw:textInput name="gjts" dataType="number" labelValue="告警天数" colspan="2"/>
    <dw:checkbox name="yyzb" labelValue="允许转办" colspan="4"/>
  </dw:form>
  <ng:grid name="userGrid" dataSource="userinfor">
    <ng:gridTitle value="责任人"/>
    <ng:gridColumns>
      <ng:gridTextInput name="userid" head="用户编号" width="120" readonly="true"/>
      <ng:gridTextInput name="username" head="姓名" width="160" readonly="true"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="tpButtonsForm" colCount="4">
    <dw:buttons name="tpButtons">
      <dw:button name="chooseUser" value="添加责任人" onclick="chooseUser()"/>
      <dw:button name="removeUser" value="删除责任人" onclick="removeUser()"/>
      <dw:button name="save" value="确定" onclick="saveTP()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
