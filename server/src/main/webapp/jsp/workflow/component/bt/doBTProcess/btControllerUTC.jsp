<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- doBTController.do?method=fwBTControllerUTC&eid=: the background transaction (BT) of the branch eid:
     its state (btflag, in words btflagtext: 5 cancelled, 3 failed, 4 error), its report (btreporttext),
     when it ran (executetime) and what it runs (bkoclass.bkomethod); "重新执行" runs it again (redoBT),
     "取消执行" chooses the later BTs of the same object to cancel (fwSelectCancelBTRES) --%>
<html>
<head><title>后台事务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="../../component.jspf" %>
<script type="text/javascript">
function redoBT() {
  cRequest("doBTController.do?method=redoBT", "eid=" + cParam("eid"));
  window.location.reload();
}
</script>
<dw:body>
  <dw:form name="btForm" colCount="4">
    <dw:formTitle name="title" value="后台事务"/>
    <dw:textInput name="btflag" labelValue="状态" dataType="string" colspan="2" readonly="true" value="${btflag}"/>
    <dw:textInput name="btflagtext" labelValue="说明" dataType="string" colspan="2" readonly="true" value="${btflagtext}"/>
    <dw:textInput name="executetime" labelValue="执行时间" dataType="string" colspan="4" readonly="true" value="${executetime}"/>
    <dw:textInput name="bkoclass" labelValue="执行类" dataType="string" colspan="2" readonly="true" value="${bkoclass}"/>
    <dw:textInput name="bkomethod" labelValue="执行方法" dataType="string" colspan="2" readonly="true" value="${bkomethod}"/>
    <dw:multiLineText name="btreporttext" labelValue="执行报告" colspan="4" readonly="true" value="${btreporttext}"/>
    <dw:buttons name="btButtons">
      <dw:button name="redo" value="重新执行" onclick="redoBT()"/>
      <dw:button name="cancel" value="取消执行" onclick="cGo('doBTController.do?method=fwSelectCancelBTRES&eid=' + cParam('eid'))"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
