<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/seg" prefix="seg" %>
<%-- the work sheet node of a process instance whose version loads no work sheet (sefpivap.do?method=
     fwPageTableBlankJsp) --%>
<html>
<head><title>办理单数据表</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:segment name="blankSegment">
    <seg:segmentTitle name="blankTitle" value="办理单数据表"/>
    <seg:segmentMessage name="blankMessage" value="本流程没有加载办理单"/>
  </dw:segment>
</dw:body>
</body>
</html>
