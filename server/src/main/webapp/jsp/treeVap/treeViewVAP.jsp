<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- smartTreeController.do?method=enterTreeVAP: a tree of the builder class the request names
     (className, with its initMethod) on a page of its own --%>
<html>
<head><title>树</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:tree treeName="treeVAP" className="${className}" initMethod="${initMethod}"/>
</dw:body>
</body>
</html>
