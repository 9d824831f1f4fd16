<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%-- a lazy tree built by TagTestTree, with two init parameters --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:tree treeName="residentTree" className="${param.className}" initMethod="init">
    <dw:para key="visit" value="09:30"/>
    <dw:para key="note" value=""/>
  </dw:tree>
</dw:body>
</body></html>
