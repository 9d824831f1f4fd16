<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwWaitRTJSP: the duty position's work is done; the business waits at a receive task --%>
<c:set var="title" value="业务等候"/>
<%@ include file="message.jspf" %>
