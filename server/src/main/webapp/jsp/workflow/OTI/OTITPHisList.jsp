<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- a task of an ad-hoc task instance, as planned and as done with its attachments (oti.do?method=
     fwdOTITPHisList: pdinfor, tiinfor, written by the controller with their texts already escaped;
     oti_piid): an attachment is downloaded with downloadOTIAttachment --%>
<html>
<head><title>任务历史</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function downloadOTIAttachment(fileno, filename) {
    otiGo('oti.do?' + otiForm('method', 'downloadOTIAttachment', 'fileno', fileno, 'oti_piid', '${fn:escapeXml(oti_piid)}'));
}
</script>
</head>
<body>
<div id="pdinfor">${pdinfor}</div>
<div id="tiinfor">${tiinfor}</div>
</body>
</html>
