<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- a route of the diagram (oti.do?method=fwFlowEdit: info, its id and name; piid): its new name goes to
     the diagram in the session (setFlowNameToSession: piid, id, newname) --%>
<html>
<head><title>路由</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function saveFlow() {
    otiPost('oti.do?method=setFlowNameToSession', otiForm('piid', '${fn:escapeXml(piid)}',
        'id', otiValue('elementid'), 'newname', otiValue('elementname')));
    if (parent.otiDiagramChanged) parent.otiDiagramChanged();
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="flowForm" dataSource="info" colCount="4">
    <dw:formTitle name="flowTitle" value="路由"/>
    <dw:textInput name="elementid" dataType="string" labelValue="路由编号" colspan="4" readonly="true"/>
    <dw:textInput name="elementname" dataType="string" labelValue="路由名称" colspan="4"/>
    <dw:buttons name="flowButtons">
      <dw:button name="save" value="确定" onclick="saveFlow()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
