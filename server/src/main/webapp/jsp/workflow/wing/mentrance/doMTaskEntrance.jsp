<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ page import="org.json.JSONObject, java.util.Enumeration" %>
<%-- mprocess.do?method=doMTaskEntrance&tid=: the mobile entrance of a work item; it opens the task where
     handleDoMTaskRequest says it is done on the phone --%>
<html>
<head><title>办理任务</title></head>
<body>
<div id="entrance" data-tid="${fn:escapeXml(param.tid)}"></div>
<%@ include file="../mprocess.jspf" %>
<script type="text/javascript">mOpenTask(document.getElementById("entrance").getAttribute("data-tid"));</script>
</body>
</html>
