<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- the page of a process instance (processDetailController.do?method=enterViewProcess): its tabs, each
     loaded from the detail controller; the tabs of sub-processes, waiting tasks and BT only where the
     instance has them --%>
<c:set var="q" value="piid=${fn:escapeXml(piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}"/>
<html>
<head><title>流程实例 ${fn:escapeXml(piid)}</title></head>
<body class="processDetail">
<ul id="tabs">
  <li><a href="processDetailController.do?method=forwardTabBussinessSummary&amp;haveWaitingTask=${fn:escapeXml(haveWaitingTask)}&amp;${q}">任务综述</a></li>
  <li><a href="processDetailController.do?method=forwardTabProcessDiagram&amp;${q}">流程图</a></li>
  <li><a href="processDetailController.do?method=forwardTabProcessDoneTasks&amp;${q}">任务历史</a></li>
  <li><a href="processDetailController.do?method=forwardTabApproveLog&amp;${q}">审批日志</a></li>
  <li><a href="processDetailController.do?method=forwardTabDutyPositionTask&amp;${q}">岗位任务</a></li>
  <c:if test="${haveChild == '1'}">
  <li><a href="processDetailController.do?method=forwardSubProcess&amp;${q}">子流程</a></li>
  </c:if>
  <c:if test="${haveWaitingTask == '1' || haveWaitingTask == '2'}">
  <li><a href="processDetailController.do?method=forwardWatingTask&amp;haveWaitingTask=${fn:escapeXml(haveWaitingTask)}&amp;${q}">等待任务</a></li>
  </c:if>
  <c:if test="${isHaveBTFlag == '1'}">
  <li><a href="processDetailController.do?method=forwardBT&amp;${q}">后台事务</a></li>
  </c:if>
  <c:if test="${not empty pequrl}">
  <li><a href="${fn:escapeXml(pequrl)}">${fn:escapeXml(peqlabel)}</a></li>
  </c:if>
</ul>
</body>
</html>
