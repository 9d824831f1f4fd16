<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- the mobile page of a process instance (mProcessDetailController.do?method=enterViewProcess): the
     process's mobile business data page (mwsdataurl) and the tabs of the mobile detail controller --%>
<c:set var="q" value="piid=${fn:escapeXml(piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&amp;_width=${fn:escapeXml(param._width)}&amp;_height=${fn:escapeXml(param._height)}"/>
<html>
<head><title>业务 ${fn:escapeXml(piid)}</title></head>
<body class="mProcessDetail">
<ul id="tabs">
  <c:if test="${not empty mwsdataurl}">
  <li><a href="${fn:escapeXml(mwsdataurl)}${fn:contains(mwsdataurl, '?') ? '&amp;' : '?'}${q}">业务数据</a></li>
  </c:if>
  <li><a href="mProcessDetailController.do?method=forwardTabBussinessSummary&amp;${q}">任务综述</a></li>
  <li><a href="mProcessDetailController.do?method=forwardTabDutyPositionTask&amp;${q}">岗位任务</a></li>
  <li><a href="mProcessDetailController.do?method=forwardTabProcessDiagram&amp;${q}">流程图</a></li>
</ul>
</body>
</html>
