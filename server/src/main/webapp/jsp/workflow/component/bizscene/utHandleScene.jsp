<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- bizsceneController.do?method=fwViewUTHandleScene&tid=: the recorded business scene of the task
     instance tid, restored by the scene logger (bizscenelogger.do?method=restore) --%>
<html>
<head><title>办理场景</title></head>
<body>
<iframe id="scene" data-tid="${fn:escapeXml(tid)}"
     src="bizscenelogger.do?method=restore&amp;tid=${fn:escapeXml(tid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&amp;_width=${fn:escapeXml(param._width)}&amp;_height=${fn:escapeXml(param._height)}"></iframe>
</body>
</html>
