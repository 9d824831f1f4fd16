<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>下拉列表</title></head>
<body>
<%-- sGridController.do?method=showSelectInGrid with the list in vds --%>
<h3>下拉列表</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
