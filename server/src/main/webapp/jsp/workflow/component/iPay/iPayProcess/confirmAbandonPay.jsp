<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- iPayController.do?method=fwdConfirmAbandonPay&piid=: the user gives up paying the order; "确认" records it as not paid (pressFailBtn) --%>
<html>
<head><title>确认放弃支付</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="pay.jspf" %>
<dw:body>
  <dw:form name="payForm" colCount="4">
    <dw:formTitle name="title" value="确认放弃支付"/>
    <dw:label name="message" colspan="4" value="确认放弃完成本次支付吗？"/>
    <dw:buttons name="payButtons">
      <dw:button name="confirm" value="确认" onclick="cMessage(pPayState('pressFailBtn') == '2' ? '订单已支付' : '已放弃支付')"/>
      <dw:button name="back" value="返回" onclick="history.back()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
