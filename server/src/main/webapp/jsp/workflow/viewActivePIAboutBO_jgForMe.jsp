<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the running instances of the process for the same business object (yztdlcContrller.do?method=enterActivePIListAboutBOAndPD_jgForMe:
     pivds from getActivePIAboutBOAndPD, pdlabel, pdaid, jpara, pbiz): they are shown as a warning before a new one; each opens its instance page, or its task where the user may do it (canclaim) --%>
<html>
<head><title>在办业务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
var uuid = '${fn:escapeXml(param.__usersession_uuid)}';
function post(url) {
    var x = new XMLHttpRequest();
    x.open('POST', url + '&__usersession_uuid=' + uuid, false);
    x.send();
    return x.responseText;
}
function selectedRow(grid) {
    var rows = JSON.parse(post('sGridController.do?method=getSelectedRowData&gridSessionid=' + getObject(grid).config.gridSessionID));
    if (rows.length == 0) {
        alert('请选择一行');
        return null;
    }
    return rows[0];
}
function viewProcess(grid) {
    var row = selectedRow(grid);
    if (row != null) {
        location.href = 'processDetailController.do?method=enterViewProcess&piid=' + row.piid + '&__usersession_uuid=' + uuid;
    }
}
function doTask(grid) {
    var row = selectedRow(grid);
    if (row == null) return;
    if (!row.tid) {
        alert('该业务没有可办理的任务');
        return;
    }
    location.href = 'process.do?method=forwardDoTaskWithFrameEntrance&piid=' + row.piid + '&tid=' + row.tid + '&__usersession_uuid=' + uuid;
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="piGrid" dataSource="pivds" readonly="true">
    <ng:gridTitle value="${pdlabel}"/>
    <ng:gridColumns>
      <ng:gridTextInput name="piid" head="业务流水号" width="100"/>
      <ng:gridTextInput name="taskstatus" head="状态" width="120"/>
      <ng:gridTextInput name="tid" head="任务编号" width="90"/>
      <ng:gridTextInput name="toDoAbstractModel" head="待办事项" width="200"/>
      <ng:gridTextInput name="assigneename" head="办理人" width="90"/>
      <ng:gridTextInput name="tctime" head="任务创建时间" width="130"/>
      <ng:gridTextInput name="pctime" head="业务创建时间" width="130"/>
      <ng:gridTextInput name="handler" head="经办人" width="90"/>
      <ng:gridTextInput name="canclaim" head="可办理" width="60"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="piForm" colCount="4">
    <dw:buttons name="piFormButtons">
      <dw:button name="view" value="查看" onclick="viewProcess('piGrid')"/>
      <dw:button name="doTask" value="办理" onclick="doTask('piGrid')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
