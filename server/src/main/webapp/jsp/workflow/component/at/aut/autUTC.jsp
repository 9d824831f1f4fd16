<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- autController.do?method=fwAUTUTC&tid=: the automatic task: whether its procedure ran, when and its report --%>
<c:set var="title" value="自动任务"/>
<c:set var="flag" value="proceduredone"/>
<c:set var="time" value="autexetime"/>
<c:set var="redo" value="autController.do?method=redoAUT"/>
<%@ include file="../../atStatus.jspf" %>
