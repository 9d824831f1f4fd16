<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mYztdlcContrller.do?method=enterActivePIListAboutBOAndPD_jg: the object has several active businesses of the process pdaid (pdlabel), where it allows one (pivds: a row per
     active task: piid, taskstatus, toDoAbstractModel, assigneename, canclaim, pctime, tctime); a row opens its business --%>
<html>
<head><title>${fn:escapeXml(pdlabel)}</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<div id="active" data-pdaid="${fn:escapeXml(pdaid)}" data-pbiz="${fn:escapeXml(pbiz)}" data-jpara="${fn:escapeXml(jpara)}"></div>
<%@ include file="../mprocess.jspf" %>
<script type="text/javascript">
function openBusiness(rowNum) {
  mGoProcess(mCell("activePIGrid", rowNum, "piid"));
}
</script>
<m:mBody>
  <m:mGrid name="activePIGrid" dataSource="pivds" readonly="true" onClickRow="openBusiness">
    <m:mGridTitle value="该业务对象的在办业务"/>
    <m:mGridColumns>
      <m:mGridTextInput name="piid" head="业务编号" dataType="string"/>
      <m:mGridTextInput name="taskstatus" head="状态" dataType="string"/>
      <m:mGridTextInput name="toDoAbstractModel" head="待办摘要" dataType="string"/>
      <m:mGridTextInput name="assigneename" head="办理人" dataType="string"/>
      <m:mGridTextInput name="canclaim" head="可办理" dataType="string"/>
      <m:mGridTextInput name="pctime" head="开始时间" dataType="string"/>
    </m:mGridColumns>
  </m:mGrid>
</m:mBody>
</body>
</html>
