<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the ad-hoc tasks waiting for the user (oti.do?method=fwdOTIAgg: otiaggds, tid, piid, name, when it was
     made, end time and activiflag, 1 running, 2 archived), filled again with refreshOtiAgg; one opens
     where it is done (process.do?method=forwardDoTaskWithFrameEntrance) --%>
<html>
<head><title>即时任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function refresh() {
    otiFillGrid('otiAggGrid', otiPost('oti.do?method=refreshOtiAgg'), 'otiaggds', 'tid,piid,oti_pdlabel,oti_pd_create_sj,activiflag');
}
function openTask() {
    var row = otiSelectedRow('otiAggGrid');
    if (row == null) return;
    otiOpen('process.do?' + otiForm('method', 'forwardDoTaskWithFrameEntrance', 'piid', row.piid, 'tid', row.tid));
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="otiAggGrid" dataSource="otiaggds" readonly="true">
    <ng:gridTitle value="即时任务"/>
    <ng:gridColumns>
      <ng:gridTextInput name="oti_pdlabel" head="事项名称" width="240"/>
      <ng:gridTextInput name="oti_pd_create_sj" head="创建时间" width="160"/>
      <ng:gridDropdown name="activiflag" head="状态" width="80" arrayCode="1:办理中,2:已归档"/>
      <ng:gridTextInput name="piid" head="流程实例编号" width="120" hidden="true"/>
      <ng:gridTextInput name="tid" head="任务编号" width="120" hidden="true"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="aggForm" colCount="4">
    <dw:buttons name="aggButtons">
      <dw:button name="open" value="办理" onclick="openTask()"/>
      <dw:button name="refresh" value="刷新" onclick="refresh()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
