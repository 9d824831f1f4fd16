<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the instances of this application that the user worked on (worklist.do?method=fwGetAllPIByUserInApp):
     vds from getAllPIByUserInApp with the tasks they wait for; each opens its instance page --%>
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
</script>
</head>
<body>
<dw:body>
  <ng:grid name="piGrid" dataSource="vds" readonly="true">
    <ng:gridTitle value="在办业务"/>
    <ng:gridColumns>
      <ng:gridTextInput name="piid" head="业务流水号" width="100"/>
      <ng:gridTextInput name="pdlabel" head="业务" width="200"/>
      <ng:gridTextInput name="tdlabel" head="等待任务" width="260"/>
      <ng:gridTextInput name="start_time_" head="开始时间" width="140" dataType="date"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="piForm" colCount="4">
    <dw:buttons name="piFormButtons">
      <dw:button name="view" value="查看" onclick="viewProcess('piGrid')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
