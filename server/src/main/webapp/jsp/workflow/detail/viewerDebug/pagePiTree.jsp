<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- the tree of a process instance, its version or its process for debugging (viewerDebugController.do?
     method=fwdProcessInforTree: piid, menu_type pi, pda or pd), built by the viewer's PiBOPTree; each node
     opens its page --%>
<html>
<head><title>流程信息</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:tree treeName="piTree" className="com.solvovex.apps.process.detail.viewerDebug.PiBOPTree" initMethod="piBOPTreeRoot">
    <dw:para key="piid" value="${piid}"/>
    <dw:para key="menu_type" value="${menu_type}"/>
  </dw:tree>
</dw:body>
</body>
</html>
