<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- the tab "任务历史" of a process instance (processDetailController.do?method=forwardTabProcessDoneTasks):
     its tasks from getAllTasksByPI (tasklist) --%>
<html>
<head><title>任务历史</title></head>
<body class="processDoneTasks">
<table id="tasks" data-piid="${fn:escapeXml(piid)}">
  <tr><th>任务</th><th>名称</th><th>办理人</th><th>完成时间</th></tr>
  <c:forEach var="t" items="${tasklist}">
  <tr class="task" data-tid="${fn:escapeXml(t.tid)}"><td>${fn:escapeXml(t.tid)}</td><td>${fn:escapeXml(t.tname)}</td>
      <td>${fn:escapeXml(t.completename)}</td><td>${fn:escapeXml(t.tetime)}</td></tr>
  </c:forEach>
</table>
</body>
</html>
