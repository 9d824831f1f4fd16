<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the work items of an aggregation (worklist.do?method=fwWorklistForAggDisp: worklistds from
     queryWorklistForAd, query_condition); each opens its task --%>
<html>
<head><title>聚集待办</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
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
  <ng:grid name="worklistGrid" dataSource="worklistds" readonly="true">
    <ng:gridTitle value="待办事项"/>
    <ng:gridColumns>
      <ng:gridTextInput name="tid" head="任务编号" width="90"/>
      <ng:gridTextInput name="title" head="业务" width="200"/>
      <ng:gridTextInput name="label" head="待办事项" width="200"/>
      <ng:gridTextInput name="tctime" head="创建时间" width="130" dataType="date"/>
      <ng:gridTextInput name="alarmtype" head="告警" width="60"/>
      <ng:gridTextInput name="piid" head="业务流水号" width="100"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="worklistForm" colCount="4">
    <dw:buttons name="worklistFormButtons">
      <dw:button name="doTask" value="办理" onclick="doTask('worklistGrid')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
