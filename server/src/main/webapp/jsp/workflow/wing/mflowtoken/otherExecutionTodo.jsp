<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwOtherExecutionTodoJSP: this branch is done; the user has tasks on other branches of the business --%>
<c:set var="title" value="本分支已处理完成"/>
<%@ include file="message.jspf" %>
