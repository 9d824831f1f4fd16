<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- the payment form of one bank's online banking (企业网银), opened by iPayController.do?method=openNetBank --%>
<% request.setAttribute("paytype", "企业网银"); %>
<%@ include file="bankPay.jspf" %>
