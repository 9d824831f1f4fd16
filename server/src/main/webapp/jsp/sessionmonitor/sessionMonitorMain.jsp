<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- sessionMonitor.do?method=openSessionMonitor: the session's attributes as a tree (SessionItemsEnumTree
     reads them when its root is expanded; each leaf opens sessionMonitor.do?method=entreSessionMonitorLeaf) --%>
<html>
<head><title>SESSION监控</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:tree treeName="sessionTree" className="com.solvovex.framework.sessionmonitor.SessionItemsEnumTree" initMethod="init"/>
</dw:body>
</body>
</html>
