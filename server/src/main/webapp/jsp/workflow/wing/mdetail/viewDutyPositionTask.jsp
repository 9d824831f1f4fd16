<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- the tab "岗位任务" of the mobile instance page (mProcessDetailController.do?method=forwardTabDutyPositionTask):
     the controller hands on the request (piid); the duty positions of the process and their tasks,
     drawn by the engine (processDetailController.do?method=viewDptDiagram) --%>
<html>
<head><title>岗位任务</title></head>
<body class="mDutyPositionTask">
<img id="dptDiagram" alt="岗位任务" style="max-width: 100%"
     src="processDetailController.do?method=viewDptDiagram&amp;piid=${fn:escapeXml(piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}"/>
</body>
</html>
