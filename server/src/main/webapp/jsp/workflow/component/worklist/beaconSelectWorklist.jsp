<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- worklistAboutEidController.do?method=fwBeaconMultiWorklist&piid=&eid=: the user's tasks of the branch eid
     (worklistds from getWorklistAboutEid: tid, piid, pdlabel, dptdlabel, todoabstractmodel, windowtitle);
     a row opens its task in the task panel (process.do?method=enterWorkflowPanel) --%>
<html>
<head><title>选择待办任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="../component.jspf" %>
<script type="text/javascript">
function chooseTask(rowNum) {
  cGo("process.do?method=enterWorkflowPanel&tid=" + encodeURIComponent(cCell("worklistGrid", rowNum, "tid")));
}
</script>
<dw:body>
  <ng:grid name="worklistGrid" dataSource="worklistds" readonly="true" onClickRow="chooseTask">
    <ng:gridTitle value="业务 ${fn:escapeXml(piid)} 的待办任务"/>
    <ng:gridColumns>
      <ng:gridTextInput name="todoabstractmodel" head="待办摘要" dataType="string" width="240"/>
      <ng:gridTextInput name="dptdlabel" head="岗位" dataType="string" width="120"/>
      <ng:gridTextInput name="pdlabel" head="流程" dataType="string" width="160"/>
      <ng:gridTextInput name="tid" head="任务编号" dataType="string" width="80"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
