<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- prepareBTSeedController.do?method=fwPrepareBTSeedUTC&tid=: the task that prepares the seed of a background transaction (BT) --%>
<c:set var="title" value="准备后台事务"/>
<c:set var="flag" value="workflag"/>
<c:set var="time" value="exetime"/>
<c:set var="redo" value="prepareBTSeedController.do?method=rePrepareBTSeed"/>
<%@ include file="../../../atStatus.jspf" %>
