<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the published versions of a customised process (process.do?method=fwSelectPDARES: vds from getPDAVersion,
     pdid, jpara): the chosen version goes back to the window that opened this one with pdid and jpara --%>
<html>
<head><title>选择流程版本</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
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
function choose(grid) {
    var row = selectedRow(grid);
    if (row == null) return;
    var map = new HashMap();
    map.put('pdaid', row.pdaid);
    map.put('pdid', '${fn:escapeXml(pdid)}');
    map.put('jpara', document.getElementById('jpara').value);
    getRES().closeRES(map);
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="versionGrid" dataSource="vds" readonly="true">
    <ng:gridTitle value="流程版本"/>
    <ng:gridColumns>
      <ng:gridTextInput name="pdaid" head="流程版本编号" width="200"/>
      <ng:gridTextInput name="publish_time" head="发布时间" width="160" dataType="date"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="versionForm" colCount="4">
    <dw:buttons name="versionFormButtons">
      <dw:button name="choose" value="确定" onclick="choose('versionGrid')"/>
    </dw:buttons>
  </dw:form>
<input type="hidden" id="jpara" value="${fn:escapeXml(jpara)}"/>
</dw:body>
</body>
</html>
