<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/seg" prefix="seg" %>
<%@ page import="com.solvovex.framework.util.DataStore" %>
<%!
    /** A value inside a single-quoted script string. */
    static String js(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'");
    }
%>
<%-- updateLogController.do?method=queryCustomUpdateLog: the sub-applications whose release notes the
     user follows (customedlogds) and those it may follow (cancustomedlogds), read from
     sep.app_info; a button per sub-application stops or starts following it (cancelCustomLog with
     logSubscribed, customLog with logCanSubscribed: appid, parent) --%>
<%
    DataStore customed = (DataStore) request.getAttribute("customedlogds");
    DataStore canCustom = (DataStore) request.getAttribute("cancustomedlogds");
    if (customed == null) {
        customed = new DataStore();
    }
    if (canCustom == null) {
        canCustom = new DataStore();
    }
%>
<html>
<head><title>订阅升级说明</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:segment name="customedSegment" emptyViewMode="showMessage" emptyMessage="没有订阅的应用">
    <seg:segmentTitle name="customedTitle" value="已订阅"/>
    <seg:linkButtonGroup name="customed" value="已订阅的应用">
<% for (int i = 0; i < customed.rowCount(); i++) {
       String appid = customed.getString(i, "appid");
       String onclick = "cancelCustomLog('" + js(appid) + "','" + js(customed.getString(i, "parent")) + "')"; %>
      <seg:linkButton name='<%= "customed_" + appid %>' value='<%= customed.getString(i, "appname") %>' tip="取消订阅" onclick="<%= onclick %>"/>
<% } %>
    </seg:linkButtonGroup>
    <seg:segmentMessage name="customedCount" value='<%= "已订阅" + customed.rowCount() + "个应用" %>'/>
  </dw:segment>
  <dw:segment name="canCustomSegment" emptyViewMode="showMessage" emptyMessage="没有可订阅的应用">
    <seg:segmentTitle name="canCustomTitle" value="可订阅"/>
    <seg:linkButtonGroup name="canCustom" value="可订阅的应用">
<% for (int i = 0; i < canCustom.rowCount(); i++) {
       String appid = canCustom.getString(i, "appid");
       String onclick = "customLog('" + js(appid) + "','" + js(canCustom.getString(i, "parent")) + "')"; %>
      <seg:linkButton name='<%= "canCustom_" + appid %>' value='<%= canCustom.getString(i, "appname") %>' tip="订阅" onclick="<%= onclick %>"/>
<% } %>
    </seg:linkButtonGroup>
    <seg:segmentMessage name="canCustomCount" value='<%= "可订阅" + canCustom.rowCount() + "个应用" %>'/>
  </dw:segment>
</dw:body>
</body>
</html>
