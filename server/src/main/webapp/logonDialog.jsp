<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>登录</title></head>
<body>
<%-- GlobalNames.LOGON_PAGE: the logon of LogonController (logon.do) --%>
<form id="logonForm" method="post" action="logon.do">
<input type="hidden" name="method" value="logon"/>
<p><label for="userid">用户名</label> <input type="text" id="userid" name="userid" value="<c:out value="${param.userid}"/>"/></p>
<p><label for="passwd">密码</label> <input type="password" id="passwd" name="passwd"/></p>
<p><input type="submit" value="登录"/></p>
</form>
</body>
</html>
