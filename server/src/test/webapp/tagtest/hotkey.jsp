<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%-- a form button with a hot key written with spaces around the plus --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:form name="keyForm" colCount="4">
    <dw:buttons name="actions">
      <dw:button name="save" value="Save" onclick="save()" assistKey="ctrl + s"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body></html>
