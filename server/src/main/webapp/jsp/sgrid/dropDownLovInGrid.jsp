<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- sGridController.do?method=showSelectInGrid: the choices of a grid column in vds (the column's
     code under its name, which comes as "key", and the text under "content") to pick one from --%>
<html>
<head><title>下拉列表</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<ng:lovBody>
  <ng:lovTable name="lovInGrid" dataSource="vds">
    <ng:gridColumns>
      <ng:gridTextInput name="${key}" head="代码" width="100"/>
      <ng:gridTextInput name="content" head="名称" width="200"/>
    </ng:gridColumns>
  </ng:lovTable>
</ng:lovBody>
</body>
</html>
