<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="dw" uri="http://www.solvovex.com/framework/tags/dw" %>
<html>
<head><title>业务场景还原</title></head>
<body>
<%-- bizscenelogger.do?method=restore / fillSheet (BizSceneLoggerController): the recorded scene
     (request attribute "bizScene") rebuilt by its tags, the data sources in the model --%>
<dw:bizSceneRestore/>
</body>
</html>
