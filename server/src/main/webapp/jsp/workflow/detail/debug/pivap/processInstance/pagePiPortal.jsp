<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/seg" prefix="seg" %>
<%-- the basic information of a process instance (processDetailController.do?method=forwardProcessInfor,
     piid): its summary, tasks, approval log, variables and sub-processes, each from its page of
     sefpivap.do --%>
<html>
<head><title>流程基础信息</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
function show(method) {
    document.getElementById('info').src = 'sefpivap.do?method=' + method + '&piid=${fn:escapeXml(param.piid)}'
        + '&__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}';
}
</script>
</head>
<body>
<dw:body>
  <dw:segment name="portalSegment">
    <seg:segmentTitle name="portalTitle" value="流程实例 ${param.piid}"/>
    <seg:linkButtonGroup name="pages" value="流程基础信息">
      <seg:linkButton name="summary" value="流程概要" onclick="show('fwPageBusinessSummaryJsp')"/>
      <seg:linkButton name="tasks" value="任务历史" onclick="show('getAllTasksByPI')"/>
      <seg:linkButton name="approveLog" value="审批日志" onclick="show('getApproveLog')"/>
      <seg:linkButton name="vars" value="流程变量" onclick="show('fwPageProcessVarJsp')"/>
      <seg:linkButton name="children" value="子流程" onclick="show('fwChildProcessJsp')"/>
    </seg:linkButtonGroup>
  </dw:segment>
  <dw:html name="infoPanel" height="fit"><iframe id="info" title="流程基础信息"></iframe></dw:html>
</dw:body>
</body>
</html>
