<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwAdjustAssigneeJSP: the task has been given to another user --%>
<c:set var="title" value="办理人已调整"/>
<%@ include file="message.jspf" %>
