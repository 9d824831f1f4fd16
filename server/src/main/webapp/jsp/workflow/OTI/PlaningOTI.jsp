<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the ad-hoc tasks the user is still planning (oti.do?method=getPlaningOTI: planingoti, oti_pdid,
     oti_pdlabel, oti_pd_create_sj, piid, the instance that plans it): one planned further (fwBPMNEdit) or
     its plan dropped (deleteOTIinfor: piid) --%>
<html>
<head><title>正在安排的即时任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function editPlan() {
    var row = otiSelectedRow('planingGrid');
    if (row == null) return;
    otiOpen('oti.do?' + otiForm('method', 'fwBPMNEdit', 'piid', row.piid));
}
function dropPlan() {
    var row = otiSelectedRow('planingGrid');
    if (row == null || !confirm('确定清除该事项的安排？')) return;
    otiPost('oti.do?method=deleteOTIinfor', otiForm('piid', row.piid));
    otiGo('oti.do?method=getPlaningOTI');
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
  <dw:form name="planingForm" colCount="4">
    <dw:buttons name="planingButtons">
      <dw:button name="edit" value="安排" onclick="editPlan()"/>
      <dw:button name="drop" value="清除安排" onclick="dropPlan()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
