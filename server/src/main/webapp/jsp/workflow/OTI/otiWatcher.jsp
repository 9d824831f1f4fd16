<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the watchers of an ad-hoc task instance (oti.do?method=fwdPzsxgzr: oti_piid; watcherlist, watcherid
     and watchername): one added from the users (openOTIWatcherLov, addOTIWatcher: piid, userid), one
     removed (deleteOTIWatcher: piid, userid) --%>
<html>
<head><title>关注人</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var otiPiid = '${fn:escapeXml(oti_piid)}';
function reload() {
    otiGo('oti.do?' + otiForm('method', 'fwdPzsxgzr', 'oti_piid', otiPiid));
}
function addWatcher() {
    otiOpen('oti.do?method=openOTIWatcherLov&username=');
}
function otiChosen(map) {
    otiPost('oti.do?method=addOTIWatcher', otiForm('piid', otiPiid, 'userid', map.get('userid')));
    reload();
}
function deleteWatcher() {
    var row = otiSelectedRow('watcherGrid');
    if (row == null) return;
    otiPost('oti.do?method=deleteOTIWatcher', otiForm('piid', otiPiid, 'userid', row.watcherid));
    reload();
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="watcherGrid" dataSource="watcherlist" readonly="true">
    <ng:gridTitle value="关注人"/>
    <ng:gridColumns>
      <ng:gridTextInput name="watcherid" head="用户编号" width="120"/>
      <ng:gridTextInput name="watchername" head="姓名" width="160"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="watcherForm" colCount="4">
    <dw:buttons name="watcherButtons">
      <dw:button name="add" value="添加" onclick="addWatcher()"/>
      <dw:button name="delete" value="删除" onclick="deleteWatcher()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
