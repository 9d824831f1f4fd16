<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%-- the residents as a bar chart (names along x, ids as bars; the page gives the chart's options object) and as a pie keyed by hobbies --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:axisChart axisChart="<%= new com.solvovex.framework.taglib.chart.axisChart.AxisChart() %>" name="idChart" dataSource="residents" title="ids" xAxisDsColumnName="name" yAxisName="id" height="200" width="400">
    <dw:series dsColumnName="id" title="id"/>
  </dw:axisChart>
  <dw:pie name="hobbyPie" dataSource="residents" title="hobbies" keyDsColunmName="hobbies" valueDsColunmName="id" height="200" width="400"/>
</dw:body>
</body></html>
