<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng"%>
<%-- a desktop grid over the rows "residents" (tagTest.do?method=residents) --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <ng:grid name="residentGrid" dataSource="residents" height="300">
    <ng:gridTitle value="Residents"/>
    <ng:gridColumns>
      <ng:gridTextInput name="id" head="No." dataType="number" width="60" tail="sum"/>
      <ng:gridTextInput name="name" head="Name" width="120"/>
      <ng:gridDropdown name="gender" head="Gender" arrayCode="M:Male,F:Female" width="80"/>
      <ng:gridTextInput name="birthday" head="Birthday" dataType="date" width="100"/>
      <ng:gridTextInput name="remark" head="Remark" width="200"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body></html>
