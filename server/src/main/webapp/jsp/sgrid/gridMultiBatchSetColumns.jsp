<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>多列批量设值</title></head>
<body>
<%-- sGridController.do?method=enterMultiBatchSetColumns with the request's parameters --%>
<h3>多列批量设值</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
