<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ page import="org.json.JSONObject, java.util.Enumeration" %>
<%-- mprocess.do?method=goMProcessEntrance&piid=: the mobile entrance of a business (an instance): its
     task of the user, the choice of several, or its state (worklistAboutEidController.do?method=goMProcess) --%>
<html>
<head><title>办理业务</title></head>
<body>
<div id="entrance" data-piid="${fn:escapeXml(param.piid)}"></div>
<%@ include file="../mprocess.jspf" %>
<script type="text/javascript">mGoProcess(document.getElementById("entrance").getAttribute("data-piid"));</script>
</body>
</html>
