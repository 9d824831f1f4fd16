<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.solvovex.framework.util.SessionUtil" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>主页</title></head>
<body>
<%-- Reached after a logon: the key of the session user (__usersession_uuid) comes as a request
     attribute (logon.do, SSO) or as a parameter (HX logon); every later request carries it. --%>
<c:set var="uuid" value="${empty requestScope.__usersession_uuid ? param.__usersession_uuid : requestScope.__usersession_uuid}"/>
<%-- the user where SessionUtil keeps him: this node's session, or on an FE node the BE's --%>
<% String uuid = (String) pageContext.getAttribute("uuid");
   if (uuid != null && !"".equals(uuid) && SessionUtil.containsObjectAlone(request, uuid)) {
       pageContext.setAttribute("user", SessionUtil.getObjectAlone(request, uuid));
   } %>
<c:choose>
<c:when test="${empty user}">
<p id="nouser">未登录。<a href="logonDialog.jsp">登录</a></p>
</c:when>
<c:otherwise>
<p id="user"><c:out value="${user.username}"/> (<c:out value="${user.userid}"/>)</p>
<p id="usersession" data-uuid="<c:out value="${uuid}"/>">__usersession_uuid=<c:out value="${uuid}"/></p>
<ul>
<%-- pages built by the body tags take the size they lay out in (_width, _height) --%>
<li><a href="sessionMonitor.do?method=openSessionMonitor&amp;_width=1000&amp;_height=700&amp;__usersession_uuid=${fn:escapeXml(uuid)}">SESSION监控</a></li>
<li><a href="updateLogController.do?method=queryCustomUpdateLog&amp;_width=1000&amp;_height=700&amp;__usersession_uuid=${fn:escapeXml(uuid)}">订阅升级说明</a></li>
<li><a href="commonController.do?method=getDBDate&amp;__usersession_uuid=${fn:escapeXml(uuid)}">数据库时间</a></li>
<li><a href="logoffController.do?method=logoff&amp;__usersession_uuid=${fn:escapeXml(uuid)}">注销</a></li>
<li><a href="logonOutController.do?method=logonOut">退出</a></li>
</ul>
</c:otherwise>
</c:choose>
</body>
</html>
