<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the printers of this machine, one per printing type (printConfigController.do?method=fwdCommonResPrintConfig;
     jqid and biosid, the machine, as the window that opens this one hands them): the types with their
     printers from getPrintConfig (dsprintconfig: dylx, dyjxh), kept with savePrintConfig (jqid, biosid,
     gridPrintConfig, the grid's rows) --%>
<html>
<head><title>打印机配置</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
var session = '__usersession_uuid=' + encodeURIComponent('${fn:escapeXml(param.__usersession_uuid)}');
function post(url, form) {
    var x = new XMLHttpRequest();
    x.open('POST', url, false);
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.send((form ? form + '&' : '') + session);
    return x.responseText;
}
function value(name) {
    return encodeURIComponent(document.getElementsByName(name)[0].value);
}
function gridSession() {
    return getObject('gridPrintConfig').config.gridSessionID;
}
function loadConfig() {
    var key = post('printConfigController.do?method=getPrintConfig', 'jqid=' + value('jqid') + '&biosid=' + value('biosid'));
    post('sGridController.do?method=fillSGridData', 'gridSessionid=' + gridSession()
        + '&tagdsname=dsprintconfig&tagsessionid=' + encodeURIComponent(key) + '&columnname=dylx,dyjxh');
}
function saveConfig() {
    var rows = post('sGridController.do?method=getAllData', 'gridSessionid=' + gridSession());
    post('printConfigController.do?method=savePrintConfig', 'jqid=' + value('jqid') + '&biosid=' + value('biosid')
        + '&gridPrintConfig=' + encodeURIComponent(rows));
    alert('保存成功');
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="machineForm" colCount="4">
    <dw:formTitle name="machineTitle" value="打印机配置"/>
    <dw:textInput name="jqid" dataType="string" labelValue="机器编号" colspan="2" required="true" value="${fn:escapeXml(param.jqid)}"/>
    <dw:textInput name="biosid" dataType="string" labelValue="BIOS编号" colspan="2" required="true" value="${fn:escapeXml(param.biosid)}"/>
    <dw:buttons name="machineButtons">
      <dw:button name="load" value="读取配置" onclick="loadConfig()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="gridPrintConfig">
    <ng:gridColumns>
      <ng:gridTextInput name="dylx" head="打印类型" width="160" readonly="true"/>
      <ng:gridTextInput name="dyjxh" head="打印机" width="240"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="saveForm" colCount="4">
    <dw:buttons name="saveButtons">
      <dw:button name="save" value="保存" onclick="saveConfig()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
