<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- iPayController.do?method=fwPaySucceedReportUTC&piid=: the order (orderid, jfje, description, the bank's icon yhiconpath) is paid --%>
<html>
<head><title>支付成功</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="pay.jspf" %>
<dw:body>
  <dw:form name="payForm" colCount="4">
    <dw:formTitle name="title" value="支付成功"/>
    <dw:label name="message" colspan="4" value="订单已支付成功。"/>
<%@ include file="order.jspf" %>
  </dw:form>
</dw:body>
</body>
</html>
