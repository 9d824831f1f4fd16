<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%-- the tab "办理单" of a process instance (processDetailController.do?method=forwardTabWorkSheetPublicedContent: piid): the sheet's
     HTML that getProcessWorkSheet leaves in the session (whtml), read back as the office viewer reads its data
     (officeViewerController.do?method=fillFileData) and shown in the frame --%>
<html>
<head><title>办理单</title>
<script type="text/javascript">
var session = '__usersession_uuid=' + encodeURIComponent('${fn:escapeXml(param.__usersession_uuid)}');
function post(url, form) {
    var x = new XMLHttpRequest();
    x.open('POST', url, false);
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.send(form + '&' + session);
    return x.responseText;
}
function showSheet() {
    var key = post('processDetailController.do?method=getProcessWorkSheet', 'piid=' + encodeURIComponent('${fn:escapeXml(piid)}'));
    document.getElementById('sheet').srcdoc = post('officeViewerController.do?method=fillFileData',
        'tagdsname=whtml&tagsessionid=' + encodeURIComponent(key));
}
</script>
</head>
<body onload="showSheet()">
<iframe id="sheet" style="width:100%;height:600px;border:0"></iframe>
</body>
</html>
