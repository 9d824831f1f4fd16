<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- how to plan the ad-hoc task of a process instance (oti.do?method=fwdXzapfs: piid, oti_pdalias, its
     name): planned anew, or from a template (fwdXzmbsx); the choice (pattern 1 anew, 2 from a template)
     goes back to the window that opened this one --%>
<html>
<head><title>选择安排方式</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function choose(pattern) {
    var map = new HashMap();
    map.put('piid', '${fn:escapeXml(piid)}');
    map.put('pattern', pattern);
    if (pattern == '2') {
        otiGo('oti.do?' + otiForm('method', 'fwdXzmbsx', 'piid', '${fn:escapeXml(piid)}'));
        return;
    }
    getRES().closeRES(map);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="patternForm" colCount="4">
    <dw:formTitle name="patternTitle" value="选择安排方式"/>
    <dw:textInput name="oti_pdalias" dataType="string" labelValue="事项名称" colspan="4" readonly="true" value="${fn:escapeXml(oti_pdalias)}"/>
    <dw:buttons name="patternButtons">
      <dw:button name="blank" value="自行安排" onclick="choose('1')"/>
      <dw:button name="module" value="按模板安排" onclick="choose('2')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
