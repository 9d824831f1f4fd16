<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- a sheet container shown under a condition, with no framework tag around it --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<c:if test="${param.show == 'yes'}">
  <dw:sheetContainer name="detailSheet"/>
</c:if>
</body></html>
