<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- a menu bar shown under a condition, without a body tag --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<c:if test="${param.show == 'yes'}">
  <mui:menuBar name="soloMenu"/>
</c:if>
</body></html>
