<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwSomeoneHasClaimJSP: another user has claimed the task; the users entitled to it in the details --%>
<c:set var="title" value="任务已被签领"/>
<%@ include file="message.jspf" %>
