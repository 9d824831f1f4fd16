<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- the printer this machine prints a template or a printing type on (printConfigController.do?method=
     fwdPrintConfigRes; jqid, biosid, mbmc or dylx as the window that opens this one hands them):
     getPrinterNameByMbmc or getPrinterNameByDylx answer the printer's name, which goes back to that
     window --%>
<html>
<head><title>打印机</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
function value(name) {
    return encodeURIComponent(document.getElementsByName(name)[0].value);
}
function findPrinter() {
    var byTemplate = document.getElementsByName('mbmc')[0].value != '';
    var x = new XMLHttpRequest();
    x.open('POST', 'printConfigController.do?method=' + (byTemplate ? 'getPrinterNameByMbmc' : 'getPrinterNameByDylx'), false);
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.send('jqid=' + value('jqid') + '&biosid=' + value('biosid') + '&mbmc=' + value('mbmc') + '&dylx=' + value('dylx')
        + '&__usersession_uuid=' + encodeURIComponent('${fn:escapeXml(param.__usersession_uuid)}'));
    var map = new HashMap();
    map.put('dyjxh', x.responseText);
    getRES().closeRES(map);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="printerForm" colCount="4">
    <dw:formTitle name="printerTitle" value="打印机"/>
    <dw:textInput name="jqid" dataType="string" labelValue="机器编号" colspan="2" required="true" value="${fn:escapeXml(param.jqid)}"/>
    <dw:textInput name="biosid" dataType="string" labelValue="BIOS编号" colspan="2" required="true" value="${fn:escapeXml(param.biosid)}"/>
    <dw:textInput name="mbmc" dataType="string" labelValue="模板名称" colspan="2" value="${fn:escapeXml(param.mbmc)}"/>
    <dw:textInput name="dylx" dataType="string" labelValue="打印类型" colspan="2" value="${fn:escapeXml(param.dylx)}"/>
    <dw:buttons name="printerButtons">
      <dw:button name="find" value="确定" onclick="findPrinter()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
