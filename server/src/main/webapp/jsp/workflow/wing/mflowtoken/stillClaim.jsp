<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwStillClaimJSP: the task stays claimed by the user --%>
<c:set var="title" value="保持签领"/>
<%@ include file="message.jspf" %>
