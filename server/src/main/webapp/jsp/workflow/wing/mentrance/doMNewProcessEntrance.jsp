<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ page import="org.json.JSONObject, java.util.Enumeration" %>
<%-- mprocess.do?method=doMNewProcessEntrance&pdid=&bljgid=: the mobile entrance of a new business of the process pdid in the agency bljgid
     (mprocess.do?method=handleDoMNewProcessRequest); its answer leads on to the new task, the choice of a version, the active
     businesses of the object, or the page that says the user may not start it --%>
<%-- the request's parameters as JSON text (jpara), as the new-process pages hand them on --%>
<% JSONObject jpara = new JSONObject();
   for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
       String name = names.nextElement();
       jpara.put(name, request.getParameter(name));
   }
   pageContext.setAttribute("jpara", jpara.toString()); %>
<html>
<head><title>新建业务</title></head>
<body>
<div id="entrance" data-jpara="${fn:escapeXml(jpara)}"></div>
<%@ include file="../mprocess.jspf" %>
<script type="text/javascript">
var jpara = document.getElementById("entrance").getAttribute("data-jpara");
mNewProcessAnswer(JSON.parse(mRequest("mprocess.do?method=handleDoMNewProcessRequest", mParams(JSON.parse(jpara)))), jpara, false);
</script>
</body>
</html>
