<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=openPweMonitor: the planned works as a tree (PweTree): the enabled and the disabled works, each
     work's instances below it; a node opens its page (fwPageEnableWorkListJsp, fwPageEnableWorkJsp, fwPagePwixx, ...) --%>
<html>
<head><title>计划任务监控</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
</head>
<body>
<dw:body>
  <dw:tree treeName="pweTree" className="com.solvovex.framework.pwe.monitor.PweTree" initMethod="init"/>
</dw:body>
</body>
</html>
