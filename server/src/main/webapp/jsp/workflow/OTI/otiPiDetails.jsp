<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the ad-hoc task started from a process instance (oti.do?method=fwdOTITaskList: oti_piid): its
     summary (fwdOTISummary) --%>
<html>
<head><title>事项详情</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<c:choose>
<c:when test="${empty oti_piid}"><p id="message">该流程没有安排即时任务</p></c:when>
<c:otherwise>
<iframe id="otiSummary" style="width:100%;height:640px;border:0"
        src="oti.do?method=fwdOTISummary&amp;piid=${fn:escapeXml(oti_piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&amp;_width=${fn:escapeXml(param._width)}&amp;_height=${fn:escapeXml(param._height)}"></iframe>
</c:otherwise>
</c:choose>
</body>
</html>
