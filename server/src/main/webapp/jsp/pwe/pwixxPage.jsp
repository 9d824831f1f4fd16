<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=fwPagePwixx (pwiid): one planned-work instance: run by hand (dowork) and its pages --%>
<html>
<head><title>计划任务实例</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
var pwiid = '${fn:escapeXml(pwiid)}';
/* this instance's page of that method */
function openPage(method) {
    monOpen('pwe.do', monForm('method', method, 'pwiid', pwiid));
}
function run() {
    alert(monPost('pwe.do?method=dowork', monForm('pwiid', pwiid)));
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="pwiForm" colCount="4">
    <dw:formTitle name="title" value="计划任务实例"/>
    <dw:textInput name="pwiid" labelValue="实例编号" dataType="string" colspan="4" readonly="true" value="${fn:escapeXml(pwiid)}"/>
    <dw:buttons name="pwiButtons">
      <dw:button name="run" value="运行" onclick="run()"/>
      <dw:button name="pwi" value="运行信息" onclick="openPage('fwPagePwiJsp')"/>
      <dw:button name="history" value="运行历史" onclick="openPage('fwdHistoryPage')"/>
      <dw:button name="errors" value="运行异常" onclick="openPage('fwdErrorPage')"/>
      <dw:button name="businessLog" value="业务日志" onclick="openPage('fwdBusinessLogPage')"/>
      <dw:button name="businessExcp" value="业务异常" onclick="openPage('fwdBusinessExcpPage')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
