<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- previewing an attachment (oti.do?method=enterAttachmentView: fileno, filename): the preview by its kind
     (priviewOTIAttachment) --%>
<html>
<head><title><c:out value="${filename}"/></title></head>
<body>
<p id="filename"><c:out value="${filename}"/></p>
<iframe id="preview" style="width:100%;height:600px;border:0"
        src="oti.do?method=priviewOTIAttachment&amp;fileno=${fn:escapeXml(fileno)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&amp;_width=${fn:escapeXml(param._width)}&amp;_height=${fn:escapeXml(param._height)}"></iframe>
</body>
</html>
