<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- cxSendNewsController.do?method=fwCXSendNewsErrorUTC&tid=: the message the task could not send
     (newsds from getNewsInfo: piid, newsbody, news_sj, news_type); "重新发送" sends it again
     (cxSendNewsController.do?method=reSendNews) --%>
<html>
<head><title>消息发送出错</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="../component.jspf" %>
<script type="text/javascript">
function reSend() {
  cRequest("cxSendNewsController.do?method=reSendNews", "tid=" + cParam("tid"));
  window.location.reload();
}
</script>
<dw:body>
  <dw:form name="newsForm" dataSource="newsds" colCount="4">
    <dw:formTitle name="title" value="消息发送出错"/>
    <dw:textInput name="piid" labelValue="业务编号" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="news_type" labelValue="消息类型" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="news_sj" labelValue="发送时间" dataType="string" colspan="4" readonly="true"/>
    <dw:multiLineText name="newsbody" labelValue="消息内容" colspan="4" readonly="true"/>
    <dw:buttons name="newsButtons">
      <dw:button name="reSend" value="重新发送" onclick="reSend()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
