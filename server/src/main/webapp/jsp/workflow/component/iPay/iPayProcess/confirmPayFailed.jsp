<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- iPayController.do?method=fwdConfirmOrderFailed&piid=: the user says the payment failed; "确认" records it (pressFailBtn) and shows the failure report --%>
<html>
<head><title>确认交费失败</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="pay.jspf" %>
<dw:body>
  <dw:form name="payForm" colCount="4">
    <dw:formTitle name="title" value="确认交费失败"/>
    <dw:label name="message" colspan="4" value="请确认本次交费没有成功。"/>
    <dw:buttons name="payButtons">
      <dw:button name="confirm" value="确认" onclick="pPayState('pressFailBtn'); cGo('iPayController.do?method=fwPayFailReportUTC&' + pPiid())"/>
      <dw:button name="back" value="返回" onclick="history.back()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
