<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ page import="com.solvovex.framework.util.DataObject, com.solvovex.framework.util.DataStore, com.solvovex.framework.util.DataStoreUtil" %>
<%-- sGridController.do?method=enterMultiBatchSetColumns: values for several columns of the grid at
     once; jBatchSetColumns lists them (columnName, columnHead, and dataType for a text column or
     code/arrayCode for a drop-down one) --%>
<%
    String jColumns = (String) request.getAttribute("jBatchSetColumns");
    DataStore columns = jColumns == null || "".equals(jColumns) ? new DataStore() : DataStoreUtil.parseJSON(jColumns);
%>
<html>
<head><title>多列批量设值</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="batchSetForm" colCount="4">
    <dw:formTitle name="title" value="多列批量设值"/>
<% for (int i = 0; i < columns.rowCount(); i++) {
       DataObject col = columns.getRow(i);
       String code = col.getString("code", "");
       String arrayCode = col.getString("arrayCode", "");
       if ("".equals(code) && "".equals(arrayCode)) { %>
    <dw:textInput name="<%= col.getString(\"columnName\") %>" labelValue="<%= col.getString(\"columnHead\") %>" dataType="<%= col.getString(\"dataType\", \"string\") %>" colspan="4"/>
<%     } else { %>
    <dw:dropdown name="<%= col.getString(\"columnName\") %>" labelValue="<%= col.getString(\"columnHead\") %>" code="<%= code %>" arrayCode="<%= arrayCode %>" colspan="4"/>
<%     }
   } %>
    <dw:radio name="batchSetScope" labelValue="范围" colspan="4" arrayCode="all:全部行,selected:选中行" value="all"/>
    <dw:buttons name="actions">
      <dw:button name="ok" value="确定" onclick="batchSetGrid()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
