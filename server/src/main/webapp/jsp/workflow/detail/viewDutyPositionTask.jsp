<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%-- the tab "岗位任务" of a process instance (processDetailController.do?method=forwardTabDutyPositionTask):
     the duty position diagram of its process, drawn by viewDptDiagram --%>
<html>
<head><title>岗位任务</title></head>
<body class="dutyPositionTask">
<img id="dptDiagram" alt="岗位任务"
     src="processDetailController.do?method=viewDptDiagram&amp;piid=${fn:escapeXml(param.piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}"/>
</body>
</html>
