<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the name and description of an ad-hoc task (oti.do?method=fwdTxzdyxx: zdyxxinfo of the instance
     piid); saved with saveOTIInfor (piid, tid, oti_pdlabel, oti_pdcomments), which answers "true" or
     the message to show --%>
<html>
<head><title>事项信息</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function saveInfor() {
    var msg = otiPost('oti.do?method=saveOTIInfor', otiForm('piid', '${fn:escapeXml(param.piid)}',
        'tid', '${fn:escapeXml(param.tid)}', 'oti_pdlabel', otiValue('oti_pdlabel'), 'oti_pdcomments', otiValue('oti_pdcomments')));
    alert(msg == 'true' ? '保存成功' : msg);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="zdyxxForm" dataSource="zdyxxinfo" colCount="4">
    <dw:formTitle name="zdyxxTitle" value="事项信息"/>
    <dw:textInput name="oti_pdlabel" dataType="string" labelValue="事项名称" colspan="4" required="true"/>
    <dw:multiLineText name="oti_pdcomments" labelValue="事项描述" colspan="4" rowspan="3"/>
    <dw:buttons name="zdyxxButtons">
      <dw:button name="save" value="保存" onclick="saveInfor()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
