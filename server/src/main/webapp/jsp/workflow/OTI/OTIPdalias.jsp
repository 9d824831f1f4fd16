<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the name of an ad-hoc task to start from another (oti.do?method=openOTIPdaliasRES: oti_pdid,
     oti_pdlabel): checked with checkOTIPdalias (oti_pdalias), which answers "true" or the message to
     show; the name goes back to the window that opened this one --%>
<html>
<head><title>事项名称</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function confirmAlias() {
    var alias = otiValue('oti_pdalias');
    var msg = otiPost('oti.do?method=checkOTIPdalias', otiForm('oti_pdalias', alias));
    if (msg != 'true') {
        alert(msg);
        return;
    }
    var map = new HashMap();
    map.put('oti_pdid', '${fn:escapeXml(oti_pdid)}');
    map.put('oti_pdalias', alias);
    if (window.opener && window.opener.otiChosen) window.opener.otiChosen(map);
    getRES().closeRES(map);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="aliasForm" colCount="4">
    <dw:formTitle name="aliasTitle" value="事项名称"/>
    <dw:textInput name="oti_pdlabel" dataType="string" labelValue="原事项" colspan="4" readonly="true" value="${fn:escapeXml(oti_pdlabel)}"/>
    <dw:textInput name="oti_pdalias" dataType="string" labelValue="事项名称" colspan="4" required="true" value="${fn:escapeXml(oti_pdlabel)}"/>
    <dw:buttons name="aliasButtons">
      <dw:button name="confirm" value="确定" onclick="confirmAlias()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
