<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%-- panels laid out by the tags: a row as wide as its panels, a hidden panel with a background, and two
     fieldsets of the default minimum height --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:hLayout name="autoRow" width="auto">
    <dw:panel name="leftPanel" width="200" height="50"/>
  </dw:hLayout>
  <dw:panel name="hiddenPanel" hidden="true" backgroundColor="#eeeeee"/>
  <dw:fieldSet name="firstSet" labelValue="First"/>
  <dw:fieldSet name="secondSet" labelValue="Second"/>
</dw:body>
</body></html>
