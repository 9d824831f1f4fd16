<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>运行历史</title></head>
<body>
<%-- pwe.do (PWEControler) --%>
<h3>运行历史</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
