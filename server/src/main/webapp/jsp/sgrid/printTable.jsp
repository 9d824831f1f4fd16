<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>打印表格</title></head>
<body>
<%-- sGridController.do?method=forwardExportGridRes with vds, exportcol and the choices format, scope, exportsum --%>
<h3>打印表格</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
