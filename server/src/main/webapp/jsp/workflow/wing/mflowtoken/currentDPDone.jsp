<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwCurrentDPDoneJSP: the duty position's work is done --%>
<c:set var="title" value="本岗工作完成"/>
<%@ include file="message.jspf" %>
