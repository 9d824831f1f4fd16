<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- analysisIPayFruitController.do?method=fwAnalysisIPayFruitUTC&tid=: the task that analyses the result of a payment --%>
<c:set var="title" value="支付结果分析"/>
<c:set var="flag" value="workflag"/>
<c:set var="time" value="exetime"/>
<c:set var="redo" value="analysisIPayFruitController.do?method=reAnalysisIPayFruit"/>
<%@ include file="../../../atStatus.jspf" %>
