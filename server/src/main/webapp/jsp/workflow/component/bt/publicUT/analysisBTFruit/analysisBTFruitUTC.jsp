<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- analysisBTFruitController.do?method=fwAnalysisBTFruitUTC&tid=: the task that analyses what a background transaction (BT) brought back --%>
<c:set var="title" value="后台事务结果分析"/>
<c:set var="flag" value="workflag"/>
<c:set var="time" value="exetime"/>
<c:set var="redo" value="analysisBTFruitController.do?method=reAnalysisBTFruit"/>
<%@ include file="../../../atStatus.jspf" %>
