<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwGivenToOtherDPJSP: the duty position's work is done; the business goes on at another duty position --%>
<c:set var="title" value="转其他岗位处理"/>
<%@ include file="message.jspf" %>
