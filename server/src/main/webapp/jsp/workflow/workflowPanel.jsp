<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>${fn:escapeXml(utp_para.tdlabel)}</title></head>
<%-- the task panel (process.do?method=enterWorkflowPanel): the claimed task, its business page and
     the buttons of the task point, from prepareDoTask's result utp_para --%>
<body class="workflowPanel">
<div id="task" data-tid="${fn:escapeXml(utp_para.tid)}" data-piid="${fn:escapeXml(utp_para.piid)}"
     data-eid="${fn:escapeXml(utp_para.eid)}" data-tpid="${fn:escapeXml(utp_para.tpid)}"
     data-pdaid="${fn:escapeXml(utp_para.pdaid)}" data-isassignee="${fn:escapeXml(utp_para.isassignee)}"></div>
<iframe id="businessPage" src="${fn:escapeXml(utp_para.businessUrl)}"></iframe>
<div id="buttons" data-buttons="${fn:escapeXml(utp_para.btnsArr)}"></div>
</body>
</html>
