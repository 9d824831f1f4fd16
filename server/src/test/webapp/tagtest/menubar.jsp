<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m"%>
<%-- a desktop and a mobile menu bar on a page without a body tag --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:menuBar name="topBar"/>
<m:mMenuBar name="mTopBar"/>
</body></html>
