package com.solvovex.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The web app of this module in an embedded Jetty 9.4 on 127.0.0.1 and a free port, as the tests
 * see it: resources from src/main/webapp, the script stand-in (../stubs/web-script, served as the war
 * serves it) and the test pages of src/test/webapp (whose WEB-INF/spring/tagtest-servlet.xml adds the
 * tag tests' controller), classes from target/classes and target/test-classes (loaded by the webapp,
 * so that test controllers load with the framework classes they extend), jars from the test class
 * path, JSPs through apache-jsp; at the context the code names (framePlugin.xml WEB_APP, "/sef"),
 * which url() puts before the paths the tests give.
 * Run from the module directory (surefire's working directory).
 */
public final class EmbeddedWebapp implements AutoCloseable {

    /**
     * Jars on the test class path that Jetty scans like WEB-INF/lib jars (TLDs): the servlet API
     * and JSTL only (adding jsp-api or apache-jsp makes Jetty warn "scanned from multiple
     * locations").
     */
    private static final String SCANNED_JARS = ".*/javax\\.servlet-api-[^/]*\\.jar$|.*/jstl-[^/]*\\.jar$";

    /** The web app's context, as framePlugin.xml names it (WEB_APP) and jetty:run serves it. */
    public static final String CONTEXT = "/sef";

    private final Server server;
    private final String baseUrl;

    private EmbeddedWebapp(Server server, String baseUrl) {
        this.server = server;
        this.baseUrl = baseUrl;
    }

    /** Starts the webapp with target/classes and the jars of the test class path. */
    public static EmbeddedWebapp start() throws Exception {
        return start(null);
    }

    /**
     * Starts the webapp with a boot configuration file of its own (e.g. an FE node's
     * deployPlugin.xml) that holds xml, before those of target/classes. The file goes in a jar, as a
     * folder there would be taken for the class path root.
     */
    public static EmbeddedWebapp start(String configFile, String xml) throws Exception {
        File config = new File("target/" + configFile + ".jar");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(config))) {
            jar.putNextEntry(new JarEntry(configFile));
            jar.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return start(config);
    }

    /** Starts the webapp with the boot configuration files of the jar config first; null for none. */
    private static EmbeddedWebapp start(File config) throws Exception {
        WebAppContext ctx = new WebAppContext();
        ctx.setBaseResource(new ResourceCollection(new Resource[] {
                Resource.newResource(new File("src/main/webapp").getAbsoluteFile()),
                Resource.newResource(new File("../stubs/web-script").getAbsoluteFile()),
                Resource.newResource(new File("src/test/webapp").getAbsoluteFile())}));
        // target/classes is the webapp loader's own class path, as WEB-INF/classes is in a war, and
        // comes first for it (the jars come from the test class path): AppContextPlugIn finds the
        // webapp's xml/ folder beside the class path root (getResource("/"))
        ctx.setExtraClasspath((config == null ? "" : config.getAbsolutePath() + ";")
                + new File("target/classes").getAbsolutePath() + "/;"
                + new File("target/test-classes").getAbsolutePath() + "/");
        ctx.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", SCANNED_JARS);
        // the webapp boots from web.xml: no ServletContainerInitializer needs @HandlesTypes, so
        // Jetty skips the bytecode scan
        ctx.setAttribute("org.eclipse.jetty.containerInitializerExclusionPattern", "org\\.springframework\\..*");
        ctx.setContextPath(CONTEXT);
        File tmp = new File("target/jetty-test-" + System.nanoTime());
        tmp.mkdirs();
        ctx.setTempDirectory(tmp);
        ctx.setThrowUnavailableOnStartupException(true);

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        // AnnotationConfiguration runs apache-jsp's JettyJasperInitializer; without it every JSP
        // fails to compile
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
        server.setHandler(ctx);
        server.start();
        return new EmbeddedWebapp(server, "http://127.0.0.1:" + connector.getLocalPort() + CONTEXT);
    }

    /** Full URL of a path of the web app such as "/logon.do?method=...". */
    public String url(String pathAndQuery) {
        return baseUrl + pathAndQuery;
    }

    /** Logs a user on (logon.do) in the given browser; answers its __usersession_uuid. */
    public String logon(Http browser, String userid, String password) throws Exception {
        Http.Response r = browser.post(url("/logon.do"),
                new String[][] {{"method", "logon"}, {"userid", userid}, {"passwd", password}});
        assertEquals(r.body, 200, r.status);
        Matcher m = Pattern.compile("__usersession_uuid=([0-9A-Za-z]+)").matcher(r.body);
        assertTrue(r.body, m.find());
        return m.group(1);
    }

    @Override
    public void close() throws Exception {
        server.stop();
        server.join();
    }

    /** A connection to the tests' database (the db.url, db.user and db.password properties). */
    public static Connection db() throws SQLException {
        return DriverManager.getConnection(System.getProperty("db.url"), System.getProperty("db.user"),
                System.getProperty("db.password"));
    }

    /** The JSON object the page's script hands to "new <type>(" for the widget of that name (a tree's treeName). */
    public static JSONObject widget(String page, String type, String name) throws Exception {
        Matcher m = Pattern.compile("new " + type + "\\(").matcher(page);
        while (m.find()) {
            JSONObject o = new JSONObject(new JSONTokener(page.substring(m.end())));
            if (name.equals(o.optString("name")) || name.equals(o.optString("treeName"))) {
                return o;
            }
        }
        throw new AssertionError("no " + type + " named " + name + " in " + page);
    }
}
