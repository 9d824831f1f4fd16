<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>调整列顺序</title></head>
<body>
<%-- sGridController.do?method=fwdAdjustColumnOrder with frozencolumninfo and unfrozencolumninfo --%>
<h3>调整列顺序</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
