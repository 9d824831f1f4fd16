<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.solvovex.framework.util.DataStore, java.util.ArrayList, java.util.List, java.util.Map" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%!
    /** the columns of a result: those of its query, then any other of its first row */
    static List<String[]> columns(DataStore ds) throws Exception {
        List<String[]> cols = new ArrayList<String[]>();
        List<String> names = new ArrayList<String>();
        for (String item : ds.getTypeList().split(",")) {
            int p = item.lastIndexOf(':');
            if (p > 0) {
                names.add(item.substring(0, p));
                String t = item.substring(p + 1);
                cols.add(new String[] {item.substring(0, p), "n".equals(t) ? "number" : "d".equals(t) ? "date" : "string"});
            }
        }
        if (ds.rowCount() > 0) {
            for (Object key : ((Map) ds.getRow(0)).keySet()) {
                if (!names.contains(String.valueOf(key))) {
                    cols.add(new String[] {String.valueOf(key), "string"});
                }
            }
        }
        return cols;
    }
%>
<%-- the additional attributes of the task point of a task (seftivap.do?method=getfjsx, tpid): read
     from seftdvap.do?method=getTaskFjsx --%>
<html>
<head><title>附加属性</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
</head>
<body>
<dw:body>
  <dw:form name="valueForm" colCount="4">
    <dw:formTitle name="valueTitle" value="附加属性"/>
    <dw:textInput name="tpid" dataType="string" labelValue="任务点" colspan="4" readonly="true" value="${param.tpid}"/>
  </dw:form>
  <dw:html name="fjsxPage" height="fit"><iframe id="fjsx" src="seftdvap.do?method=getTaskFjsx&amp;tpid=${fn:escapeXml(param.tpid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}"></iframe></dw:html>
</dw:body>
</body>
</html>
