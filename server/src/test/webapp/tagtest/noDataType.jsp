<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%-- a text input without the dataType it needs --%>
<html><body>
<dw:body>
  <dw:form name="broken" colCount="2">
    <dw:textInput name="name" labelValue="Name" colspan="2"/>
  </dw:form>
</dw:body>
</body></html>
