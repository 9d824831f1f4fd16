<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%-- the page frame: title, panels, tabula, sheet container, diy blocks and the menu bar --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<mui:body backgroundColor="#ffffff">
  <mui:resTitle name="title" value="Residents of ${district}"/>
  <mui:panel name="main" height="200" margin="5">
    <mui:diy name="note" height="40"><b>${residents.rowCount()} residents</b></mui:diy>
  </mui:panel>
  <mui:tabula name="tabs" height="80">
    <mui:diy name="tabNote" height="30">tab</mui:diy>
  </mui:tabula>
  <mui:sheetContainer name="sheets" height="100">
    <mui:panel name="sheet1"/>
    <mui:panel name="sheet2"/>
  </mui:sheetContainer>
  <mui:panel name="rest"/>
  <mui:menuBar name="bottomMenu"/>
</mui:body>
<mui:mFrame/>
</body></html>
