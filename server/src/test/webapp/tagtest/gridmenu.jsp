<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng"%>
<%-- a desktop grid whose multi-edit column has a pop menu (tagTest.do?method=residents) --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <ng:grid name="editGrid" dataSource="residents" height="300">
    <ng:gridColumns>
      <ng:gridTextInput name="name" head="Name" width="120"/>
      <ng:gridMultiEditType name="remark" head="Remark">
        <ng:gridPopMenu value="Clear" onclick="clearRemark()"/>
        <ng:gridMenuLine/>
      </ng:gridMultiEditType>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body></html>
