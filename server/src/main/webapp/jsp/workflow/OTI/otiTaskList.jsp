<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the tasks of an ad-hoc task instance as they were done (oti.do?method=fwdTaskListForOTI: otialltask,
     the list the controller wrote, its texts already escaped) --%>
<html>
<head><title>任务办理情况</title></head>
<body>
<div id="otialltask">${otialltask}</div>
</body>
</html>
