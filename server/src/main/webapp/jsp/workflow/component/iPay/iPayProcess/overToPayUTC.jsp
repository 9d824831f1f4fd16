<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- iPayController.do?method=fwSelectBankUTC&piid=, when the order's deadline (jfjzrq) has passed --%>
<html>
<head><title>已过交费截止日期</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="pay.jspf" %>
<dw:body>
  <dw:form name="payForm" colCount="4">
    <dw:formTitle name="title" value="已过交费截止日期"/>
    <dw:label name="message" colspan="4" value="此订单已过交费截止日期，不能再支付。"/>
<%@ include file="order.jspf" %>
  </dw:form>
</dw:body>
</body>
</html>
