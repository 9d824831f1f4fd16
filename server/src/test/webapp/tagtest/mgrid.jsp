<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m"%>
<%-- a mobile grid over the rows "residents" --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<m:mBody>
  <m:mGrid name="mResidentGrid" dataSource="residents">
    <m:mGridColumns>
      <m:mGridTextInput name="id" head="No." dataType="number"/>
      <m:mGridTextInput name="name" head="Name"/>
      <m:mGridDropdown name="gender" head="Gender" arrayCode="M:Male,F:Female"/>
    </m:mGridColumns>
  </m:mGrid>
</m:mBody>
</body></html>
