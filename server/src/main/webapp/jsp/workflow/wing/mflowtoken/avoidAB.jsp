<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwAvoidABJSP: the duty position's work is done; the next duty position goes on without the same user (A/B roles avoided) --%>
<c:set var="title" value="AB角回避"/>
<%@ include file="message.jspf" %>
