<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwGiveupClaimJSP: the user has given up the claim of the task; any entitled user may do it now --%>
<c:set var="title" value="已退领任务"/>
<%@ include file="message.jspf" %>
