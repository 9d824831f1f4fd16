<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the template of an ad-hoc task being planned (oti.do?method=fwdXzmbsx: piid; module_pdid,
     module_pdlabel, the template chosen so far): another chosen (openModuleOTI) and kept
     (saveModulePdid: piid, module_pdid), or none (deleteOTIinfor: piid) --%>
<html>
<head><title>选择模板</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var piid = '${fn:escapeXml(piid)}';
function reload() {
    otiGo('oti.do?' + otiForm('method', 'fwdXzmbsx', 'piid', piid));
}
function chooseModule() {
    otiOpen('oti.do?method=openModuleOTI&module_pdlabel=');
}
function otiChosen(map) {
    otiPost('oti.do?method=saveModulePdid', otiForm('piid', piid, 'module_pdid', map.get('module_pdid')));
    reload();
}
function clearModule() {
    otiPost('oti.do?method=deleteOTIinfor', otiForm('piid', piid));
    reload();
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="moduleForm" colCount="4">
    <dw:formTitle name="moduleTitle" value="模板"/>
    <dw:textInput name="module_pdlabel" dataType="string" labelValue="模板事项" colspan="4" readonly="true" value="${fn:escapeXml(module_pdlabel)}"/>
    <dw:buttons name="moduleButtons">
      <dw:button name="choose" value="选择模板" onclick="chooseModule()"/>
      <dw:button name="clear" value="不用模板" onclick="clearModule()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
