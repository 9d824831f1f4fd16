<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- iPayController.do?method=fwPayFailReportUTC&piid=: the order (orderid, jfje, description, the bank's icon yhiconpath) is not paid; jfjzrq "1" when its deadline has passed, else it may be paid again (fwSelectBankUTC) --%>
<html>
<head><title>支付失败</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="pay.jspf" %>
<dw:body>
  <dw:form name="payForm" colCount="4">
    <dw:formTitle name="title" value="支付失败"/>
    <dw:label name="message" colspan="4" value="订单未支付成功。"/>
<%@ include file="order.jspf" %>
    <dw:label name="deadline" colspan="4" value="${jfjzrq == '1' ? '已过交费截止日期，不能再支付。' : '可以重新选择银行支付。'}"/>
    <dw:buttons name="payButtons">
      <dw:button name="again" value="重新支付" disabled="${jfjzrq == '1'}" onclick="cGo('iPayController.do?method=fwSelectBankUTC&' + pPiid())"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
