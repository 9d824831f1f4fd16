<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>异常</title></head>
<body>
<%-- mCommanController.do?method=showMUIException --%>
<h3>异常</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
