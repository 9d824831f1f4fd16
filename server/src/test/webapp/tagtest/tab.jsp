<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%-- two tabs of the same attributes, the second with a shortcut written with spaces --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:tab name="firstTab">
    <dw:tabPage name="firstPage" labelValue="First"/>
  </dw:tab>
  <dw:tab name="secondTab">
    <dw:tabPage name="secondPage" labelValue="Second" assistKey="ctrl + S"/>
  </dw:tab>
</dw:body>
</body></html>
