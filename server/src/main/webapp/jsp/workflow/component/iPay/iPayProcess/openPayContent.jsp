<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- iPayController.do?method=openPayContent&piid=: the bank's payment page of the order, opened by iPayController.do?method=openNetBank --%>
<html>
<head><title>支付内容</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="pay.jspf" %>
<dw:body>
  <dw:form name="payForm" colCount="4">
    <dw:formTitle name="title" value="支付内容"/>
    <dw:label name="message" colspan="4" value="请在银行页面中完成支付。"/>

  </dw:form>
</dw:body>
<iframe id="netBank" data-piid="${fn:escapeXml(param.piid)}" src="iPayController.do?method=openNetBank&amp;piid=${fn:escapeXml(param.piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}"></iframe>
</body>
</html>
