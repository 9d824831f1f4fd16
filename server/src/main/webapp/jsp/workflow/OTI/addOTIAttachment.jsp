<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- adding an attachment to an ad-hoc task instance (oti.do?method=fwdAddOTIAttachment: oti_piid, tid): the
     file (fileAddress) is sent to importOTIAttachment, which answers with its message page --%>
<html>
<head><title>添加附件</title></head>
<body>
<form id="addAttachment" method="post" enctype="multipart/form-data"
      action="oti.do?method=importOTIAttachment&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&amp;_width=${fn:escapeXml(param._width)}&amp;_height=${fn:escapeXml(param._height)}">
  <input type="hidden" name="oti_piid" value="${fn:escapeXml(oti_piid)}"/>
  <input type="hidden" name="tid" value="${fn:escapeXml(tid)}"/>
  <p>文件名称最长为三十个汉字或六十个英文</p>
  <input type="file" name="fileAddress"/>
  <input type="submit" value="上传"/>
</form>
</body>
</html>
