<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mprocess.do?method=fwSelectPDARESForMe: the published versions of the process pdid (vds: pdaid, publish_time);
     the version chosen starts the new business for the user (process.do?method=doNewProcessForMe) with the entrance's parameters (jpara) --%>
<html>
<head><title>选择流程版本</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<div id="versions" data-pdid="${fn:escapeXml(pdid)}" data-jpara="${fn:escapeXml(jpara)}"></div>
<%@ include file="../mprocess.jspf" %>
<script type="text/javascript">
function newProcessOfVersion(rowNum) {
  mNewProcessByPdaid(mCell("versionGrid", rowNum, "pdaid"), document.getElementById("versions").getAttribute("data-jpara"), true);
}
</script>
<m:mBody>
  <m:mGrid name="versionGrid" dataSource="vds" readonly="true" onClickRow="newProcessOfVersion">
    <m:mGridTitle value="选择流程版本"/>
    <m:mGridColumns>
      <m:mGridTextInput name="pdaid" head="版本" dataType="string"/>
      <m:mGridTextInput name="publish_time" head="发布时间" dataType="string"/>
    </m:mGridColumns>
  </m:mGrid>
</m:mBody>
</body>
</html>
