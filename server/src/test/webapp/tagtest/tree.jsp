<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%-- a lazy tree built by TagTestTree --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:tree treeName="residentTree" className="${param.className}" initMethod="init"/>
</dw:body>
</body></html>
