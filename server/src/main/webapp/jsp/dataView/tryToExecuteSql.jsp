<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>SQL试执行</title></head>
<body>
<%-- dataViewControler.do?method=tryToExecuteSqlWithIn300 / tryToExecuteSqlAll --%>
<h3>SQL试执行</h3>
<p class="rows">共<c:out value="${allrows}"/>行，已取<c:out value="${rowsgot}"/>行</p>
<c:if test="${showgetallrowsbtn == 'true'}"><button type="button" name="getallrows">取全部记录</button></c:if>
<table class="sqlresult">
<c:forEach var="row" items="${sqlresult}" varStatus="st">
<c:if test="${st.first}"><tr><c:forEach var="col" items="${row}"><th><c:out value="${col.key}"/></th></c:forEach></tr></c:if>
<tr><c:forEach var="col" items="${row}"><td><c:out value="${col.value}"/></td></c:forEach></tr>
</c:forEach>
</table>
</body>
</html>
