<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=fwdPauseSetPage (pwdid, pauseflag): a work (dspwd) paused for one to three days
     (pause with pausetime; answers 0 when paused now, 1 when it already was) or its pause cancelled (cancelPause;
     answers 1 when cancelled, 0 when it was not paused) --%>
<html>
<head><title>暂停设置</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
var pwdid = '${fn:escapeXml(pwdid)}';
function pause() {
    alert(monPost('pwe.do?method=pause', monForm('pwdid', pwdid, 'pausetime', monValue('pausetime'))) == '0' ? '已暂停' : '任务已在暂停中');
    location.reload();
}
function cancelPause() {
    alert(monPost('pwe.do?method=cancelPause', monForm('pwdid', pwdid)) == '1' ? '已取消暂停' : '任务未暂停');
    location.reload();
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="pauseForm" dataSource="dspwd" colCount="4">
    <dw:formTitle name="title" value="暂停设置"/>
    <dw:textInput name="pwdid" labelValue="任务编号" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pwdname" labelValue="任务名称" dataType="string" colspan="2" readonly="true"/>
    <dw:multiLineText name="time" labelValue="运行时间" colspan="4" rowspan="2" readonly="true"/>
    <dw:textInput name="pauseflag" labelValue="暂停" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pauseuser" labelValue="暂停人" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pausebegintime" labelValue="暂停开始" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pauseendtime" labelValue="暂停结束" dataType="string" colspan="2" readonly="true"/>
    <dw:dropdown name="pausetime" labelValue="暂停天数" colspan="4" arrayCode="1:1天,2:2天,3:3天" value="1"/>
    <dw:buttons name="pauseButtons">
      <dw:button name="pause" value="暂停" onclick="pause()"/>
      <dw:button name="cancelPause" value="取消暂停" onclick="cancelPause()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
