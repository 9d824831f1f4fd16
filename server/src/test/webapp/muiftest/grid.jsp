<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%@ page import="com.solvovex.framework.util.DataObject, com.solvovex.framework.util.DataStore"%>
<%-- a lattice group and a badge group with one entry per resident (a scriptlet loop: the mui tags
     hand their impls to the tag right around them) --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<% DataStore residents = (DataStore) request.getAttribute("residents"); %>
<mui:body>
  <mui:latticeGroup name="residentLattices">
    <mui:latticeTitle name="latticeTitle" value="Residents of ${district}" iconId="people"/>
    <% for (DataObject r : residents) { pageContext.setAttribute("r", r); %>
      <mui:lattice name="l${r.id}" value="${r.name}" iconId="person" onclick="openResident(${r.id})"/>
    <% } %>
  </mui:latticeGroup>
  <mui:badgeGroup name="residentBadges" maxRowSpan="1" maxColSpan="2" moreBtnIconId="more">
    <mui:badgeTitle name="badgeTitle" value="Badges" iconId="people"/>
    <% for (DataObject r : residents) { pageContext.setAttribute("r", r); %>
      <mui:badge name="b${r.id}" value="${r.name}" iconId="person" onclick="openResident(${r.id})"/>
    <% } %>
  </mui:badgeGroup>
</mui:body>
</body></html>
