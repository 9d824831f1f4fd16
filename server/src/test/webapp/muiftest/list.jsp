<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%-- a list view of the district's residents: photo, name and remark, and a button --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<mui:body>
  <mui:listView name="residentList" dataSource="residents" height="300" onclick="openResident">
    <mui:listTabula name="row" height="60">
      <mui:listImage name="photo" width="40" height="40" defaultValue="/images/nobody.png"/>
      <mui:listPanel name="texts">
        <mui:listText name="name" fontSize="large" fontBold="true"/>
        <mui:listText name="remark" fontSize="small" lineHeight="tight" maxRowspan="2"/>
      </mui:listPanel>
    </mui:listTabula>
    <mui:listButton name="visit" value="Visit" onclick="visitResident"/>
  </mui:listView>
</mui:body>
</body></html>
