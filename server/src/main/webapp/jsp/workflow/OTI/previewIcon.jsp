<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- previewing a picture attachment (oti.do?method=priviewOTIAttachment: fileno, wjhz): the picture
     (viewAttachIcon) --%>
<html>
<head><title>预览</title></head>
<body>
<img id="picture" alt="${fn:escapeXml(wjhz)}"
     src="oti.do?method=viewAttachIcon&amp;fileno=${fn:escapeXml(fileno)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&amp;_width=${fn:escapeXml(param._width)}&amp;_height=${fn:escapeXml(param._height)}"/>
</body>
</html>
