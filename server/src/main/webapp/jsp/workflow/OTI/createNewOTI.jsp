<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- starting an ad-hoc task (oti.do?method=openCreateNewOTIRes: planingoti, the ones the user has begun
     to plan, oti_pdid, oti_pdlabel, oti_pd_create_sj, piid): one of them taken up again or a new one; the
     choice (piid, empty for a new one) goes back to the window that opened this one --%>
<html>
<head><title>新建即时任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function back(piid) {
    var map = new HashMap();
    map.put('piid', piid);
    getRES().closeRES(map);
}
function takeUp() {
    var row = otiSelectedRow('planingGrid');
    if (row != null) back(row.piid);
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="planingGrid" dataSource="planingoti" readonly="true">
    <ng:gridTitle value="正在安排的即时任务"/>
    <ng:gridColumns>
      <ng:gridTextInput name="oti_pdlabel" head="事项名称" width="240"/>
      <ng:gridTextInput name="oti_pd_create_sj" head="创建时间" width="160"/>
      <ng:gridTextInput name="piid" head="流程实例编号" width="120" hidden="true"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="createForm" colCount="4">
    <dw:buttons name="createButtons">
      <dw:button name="takeUp" value="继续安排" onclick="takeUp()"/>
      <dw:button name="create" value="新建" onclick="back('')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
