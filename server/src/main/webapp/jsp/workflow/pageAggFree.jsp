<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the free page of an aggregation (worklist.do?method=fwWorklistForAggfree): its afcurl for the
     business object poid --%>
<html>
<head><title>聚集办理</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
</head>
<body>
<dw:body>
<%
    String afcurl = String.valueOf(request.getAttribute("afcurl"));
    String src = afcurl + (afcurl.indexOf('?') < 0 ? "?" : "&") + "_process_objectid="
            + java.net.URLEncoder.encode(String.valueOf(request.getAttribute("poid")), "UTF-8");
%>
  <dw:html name="afcPage" height="fit"><iframe id="afc" src="<%= src.replace("&", "&amp;").replace("\"", "&quot;") %>"></iframe></dw:html>
</dw:body>
</body>
</html>
