<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- sGridController.do?method=fwdAdjustColumnOrder: the grid's frozen and unfrozen columns
     (frozencolumninfo, unfrozencolumninfo: columnName, columnHead) in their order --%>
<html>
<head><title>调整列顺序</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <ng:grid name="frozenColumns" dataSource="frozencolumninfo" height="200" readonly="true" rowMoveMenu="true">
    <ng:gridTitle value="冻结列"/>
    <ng:gridColumns>
      <ng:gridTextInput name="columnName" head="列名" width="150"/>
      <ng:gridTextInput name="columnHead" head="列标题" width="200"/>
    </ng:gridColumns>
  </ng:grid>
  <ng:grid name="unfrozenColumns" dataSource="unfrozencolumninfo" readonly="true" rowMoveMenu="true">
    <ng:gridTitle value="非冻结列"/>
    <ng:gridColumns>
      <ng:gridTextInput name="columnName" head="列名" width="150"/>
      <ng:gridTextInput name="columnHead" head="列标题" width="200"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="adjustForm" colCount="4">
    <dw:buttons name="actions">
      <dw:button name="ok" value="确定" onclick="adjustGridColumnOrder()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
