<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng"%>
<%-- a page laid out by the tags: a form as high as its content, a hidden form, a grid of fixed
     height and a grid that takes the rest of the body --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:form name="searchForm" colCount="2">
    <dw:textInput name="name" labelValue="Name" dataType="string" colspan="2"/>
  </dw:form>
  <dw:form name="hiddenForm" colCount="2" hidden="true">
    <dw:textInput name="remark" labelValue="Remark" dataType="string" colspan="2"/>
  </dw:form>
  <ng:grid name="fixedGrid" dataSource="residents" height="200">
    <ng:gridColumns><ng:gridTextInput name="name" head="Name"/></ng:gridColumns>
  </ng:grid>
  <ng:grid name="restGrid" dataSource="residents">
    <ng:gridColumns><ng:gridTextInput name="remark" head="Remark"/></ng:gridColumns>
  </ng:grid>
</dw:body>
</body></html>
