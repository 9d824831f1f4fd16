<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%-- a list text of a size the tag does not know --%>
<html><body>
<mui:body>
  <mui:listView name="list" dataSource="residents">
    <mui:listText name="name" fontSize="huge"/>
  </mui:listView>
</mui:body>
</body></html>
