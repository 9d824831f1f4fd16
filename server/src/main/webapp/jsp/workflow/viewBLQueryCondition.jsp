<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the conditions of a business or background task list query (businessListController.do?method=
     fwBLQueryCondition, btListController.do?method=fwBTlistCondition): vds of varname, varvalue and the
     expression that sets it --%>
<html>
<head><title>查询条件</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
</head>
<body>
<dw:body>
  <ng:grid name="conditionGrid" dataSource="vds" readonly="true">
    <ng:gridTitle value="查询条件"/>
    <ng:gridColumns>
      <ng:gridTextInput name="varname" head="条件" width="160"/>
      <ng:gridTextInput name="varvalue" head="值" width="200"/>
      <ng:gridTextInput name="expression" head="表达式" width="260"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
