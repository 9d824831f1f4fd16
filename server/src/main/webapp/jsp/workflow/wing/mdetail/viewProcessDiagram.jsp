<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- the tab "流程图" of the mobile instance page (mProcessDetailController.do?method=forwardTabProcessDiagram):
     the diagram with its active nodes, drawn by the engine (processDetailController.do?method=viewProcessDiagram) --%>
<html>
<head><title>流程图</title></head>
<body class="mProcessDiagram">
<img id="diagram" alt="流程图" style="max-width: 100%"
     src="processDetailController.do?method=viewProcessDiagram&amp;piid=${fn:escapeXml(piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}"/>
</body>
</html>
