<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- iPayController.do?method=fwWaitNetBankPayUTC&piid=: the order (orderid, jfje, description, the bank's icon yhiconpath) waits for the bank; the user opens the bank's page, then says whether it is paid: the controller checks the order's pay state (queryOrderHeavy) and the report page follows --%>
<html>
<head><title>等待网银支付</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="pay.jspf" %>
<dw:body>
  <dw:form name="payForm" colCount="4">
    <dw:formTitle name="title" value="等待网银支付"/>
    <dw:label name="message" colspan="4" value="请在打开的网银页面中完成支付，然后选择支付结果。"/>
<%@ include file="order.jspf" %>
    <dw:buttons name="payButtons">
      <dw:button name="open" value="打开网银" onclick="window.open('iPayController.do?method=openPayContent&' + pPiid() + '&' + cSession())"/>
      <dw:button name="paid" value="已支付" onclick="cGo(pPayState('pressSucceedBtn') == '2' ? 'iPayController.do?method=fwPaySucceedReportUTC&' + pPiid() : 'iPayController.do?method=fwPayFailReportUTC&' + pPiid())"/>
      <dw:button name="failed" value="未支付" onclick="cGo('iPayController.do?method=fwdConfirmOrderFailed&' + pPiid())"/>
      <dw:button name="abandon" value="放弃支付" onclick="cGo('iPayController.do?method=fwdConfirmAbandonPay&' + pPiid())"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
