<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.solvovex.framework.appEntry.AppEntryUtil" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%-- entering the application at an entry point after single sign-on (DwssoFilter forwards here: the request
     attribute __usersession_uuid, the user it logged on; the parameter entryid): the entry's address from
     the entry configuration (AppEntryUtil.getEntryUrlByEntryId) opens with the user's session --%>
<%
    String entryid = request.getParameter("entryid");
    try {
        String entryUrl = AppEntryUtil.getEntryUrlByEntryId(entryid);
        if (entryUrl == null) {
            request.setAttribute("message", "切入点【" + entryid + "】未配置");
        } else {
            request.setAttribute("entryUrl", entryUrl + (entryUrl.indexOf('?') < 0 ? "?" : "&") + "__usersession_uuid="
                    + java.net.URLEncoder.encode(String.valueOf(request.getAttribute("__usersession_uuid")), "UTF-8"));
        }
    } catch (com.solvovex.framework.exception.AppException e) {
        request.setAttribute("message", e.getMessage());
    }
%>
<html>
<head><title>进入系统</title></head>
<body>
<c:choose>
<c:when test="${empty entryUrl}"><p id="message"><c:out value="${message}"/></p></c:when>
<c:otherwise>
<a id="entry" href="${fn:escapeXml(entryUrl)}">进入</a>
<script type="text/javascript">location.replace(document.getElementById('entry').href);</script>
</c:otherwise>
</c:choose>
</body>
</html>
