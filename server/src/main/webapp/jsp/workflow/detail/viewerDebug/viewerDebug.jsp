<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/seg" prefix="seg" %>
<%-- the viewer of a process instance for debugging (processDetailController.do?method=forwardViewerDebugPage):
     the diagram of the instance (piid, pdlabel, pdaid, pdid_in_act) and the trees of its instance, version
     and process (viewerDebugController.do?method=fwdProcessInforTree, menu_type pi, pda, pd) --%>
<html>
<head><title>${fn:escapeXml(pdlabel)}</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
function openTree(menuType) {
    document.getElementById('tree').src = 'viewerDebugController.do?method=fwdProcessInforTree&piid=${fn:escapeXml(piid)}&menu_type='
        + menuType + '&__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}';
}
</script>
</head>
<body>
<dw:body>
  <dw:segment name="viewerSegment">
    <seg:segmentTitle name="viewerTitle" value="${pdlabel} (${piid})"/>
    <seg:linkButtonGroup name="trees" value="${pdaid}">
      <seg:linkButton name="pi" value="流程实例" tip="${piid}" onclick="openTree('pi')"/>
      <seg:linkButton name="pda" value="流程版本定义" tip="${pdaid}" onclick="openTree('pda')"/>
      <seg:linkButton name="pd" value="流程定义" tip="${pdid_in_act}" onclick="openTree('pd')"/>
    </seg:linkButtonGroup>
  </dw:segment>
  <dw:html name="diagramPanel" height="300"><img id="diagram" alt="流程图"
     src="processDetailController.do?method=viewProcessDiagram&amp;piid=${fn:escapeXml(piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}"/></dw:html>
  <dw:html name="treePanel" height="fit"><iframe id="tree" title="流程信息"></iframe></dw:html>
</dw:body>
</body>
</html>
