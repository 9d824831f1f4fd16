<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- sGridController.do?method=forwardExportGridRes: the export settings in vds (format, scope,
     fileName, exportSum) with their choices (format, scope, exportsum) and the exportable columns
     (exportcol) --%>
<html>
<head><title>打印表格</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="exportForm" dataSource="vds" colCount="4">
    <dw:formTitle name="title" value="导出"/>
    <dw:textInput name="fileName" labelValue="文件名" dataType="string" colspan="4" required="true"/>
    <dw:dropdown name="format" labelValue="格式" colspan="4" dsCode="format" required="true"/>
    <dw:radio name="scope" labelValue="范围" colspan="4" dsCode="scope"/>
    <dw:radio name="exportSum" labelValue="合计" colspan="4" dsCode="exportsum"/>
    <dw:checkboxList name="exportColumns" labelValue="导出列" colspan="4" countPerRow="3" dsCode="exportcol"/>
    <dw:buttons name="actions">
      <dw:button name="export" value="导出" onclick="exportGridData()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
