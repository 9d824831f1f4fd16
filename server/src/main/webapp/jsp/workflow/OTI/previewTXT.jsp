<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- previewing a text attachment (oti.do?method=priviewOTIAttachment: strhtml, the text escaped by the
     controller with its line breaks as <br>) --%>
<html>
<head><title>预览</title></head>
<body>
<div id="text">${strhtml}</div>
</body>
</html>
