<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- an ad-hoc task instance (oti.do?method=fwdOTISummary: oti_piid, oti_pdid, oti_pdlabel, pdid_in_act, the
     engine's process of its diagram, isPIend, canedit, whether the user may change its watchers): its
     diagram (viewProcessDiagram), its information (fwdOTIProcessInfo), its tasks (fwdTaskListForOTI),
     its attachments (viewAllOTIAttachmentForReadonly), its watchers (fwdPzsxgzr), one task of the
     diagram as planned and done (fwdOTITPInfo, fwdOTITPHisList) --%>
<html>
<head><title>${fn:escapeXml(oti_pdlabel)}</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var otiPiid = '${fn:escapeXml(oti_piid)}', otiPdid = '${fn:escapeXml(oti_pdid)}';
function show(method) {
    document.getElementById('detail').src = otiUrl('oti.do?' + otiForm('method', method, 'oti_piid', otiPiid, 'piid', otiPiid));
}
function showTask(method) {
    document.getElementById('detail').src = otiUrl('oti.do?' + otiForm('method', method, 'oti_piid', otiPiid,
        'oti_pdid', otiPdid, 'elementid', otiValue('elementid')));
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="summaryForm" colCount="4">
    <dw:formTitle name="summaryTitle" value="${fn:escapeXml(oti_pdlabel)}"/>
    <dw:textInput name="oti_piid" dataType="string" labelValue="事项实例编号" colspan="2" readonly="true" value="${fn:escapeXml(oti_piid)}"/>
    <dw:textInput name="state" dataType="string" labelValue="状态" colspan="2" readonly="true" value="${isPIend == 'true' ? '已结束' : '办理中'}"/>
    <dw:textInput name="elementid" dataType="string" labelValue="任务编号" colspan="4"/>
    <dw:buttons name="summaryButtons">
      <dw:button name="info" value="事项信息" onclick="show('fwdOTIProcessInfo')"/>
      <dw:button name="tasks" value="任务办理情况" onclick="show('fwdTaskListForOTI')"/>
      <dw:button name="attachments" value="附件" onclick="show('viewAllOTIAttachmentForReadonly')"/>
<% if (Boolean.TRUE.equals(request.getAttribute("canedit"))) { %>
      <dw:button name="watchers" value="关注人" onclick="show('fwdPzsxgzr')"/>
<% } %>
      <dw:button name="tpInfo" value="任务信息" onclick="showTask('fwdOTITPInfo')"/>
      <dw:button name="tpHistory" value="任务历史" onclick="showTask('fwdOTITPHisList')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
<c:if test="${not empty pdid_in_act}">
<img id="diagram" alt="流程图" src="oti.do?method=viewProcessDiagram&amp;pdid=${fn:escapeXml(pdid_in_act)}&amp;piid=${fn:escapeXml(oti_piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&amp;_width=${fn:escapeXml(param._width)}&amp;_height=${fn:escapeXml(param._height)}"/>
</c:if>
<iframe id="detail" style="width:100%;height:420px;border:0"></iframe>
</body>
</html>
