<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- the debugging tree of a process instance (sefpivap.do?method=entryProcessDetail, piid): the instance,
     its version and its process, built by PiBOPTree; each node opens its page --%>
<html>
<head><title>流程实例</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:tree treeName="piBopTree" className="com.solvovex.apps.process.detail.debug.tree.PiBOPTree" initMethod="piBOPTreeRoot">
    <dw:para key="piid" value="${param.piid}"/>
  </dw:tree>
</dw:body>
</body>
</html>
