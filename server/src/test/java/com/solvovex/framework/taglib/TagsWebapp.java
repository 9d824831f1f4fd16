package com.solvovex.framework.taglib;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app in an embedded Jetty on 127.0.0.1 (as com.solvovex.framework.web.EmbeddedWebapp
 * starts it), for the tag tests: its resources are src/main/webapp, the script stand-in
 * (../stubs/web-script, served as the war serves it) and the test pages of src/test/webapp, whose
 * WEB-INF/spring/tagtest-servlet.xml adds the test controller to the dispatcher's context.
 * target/test-classes joins the webapp's class path so that the test controller and tree builder
 * are loaded with the framework classes they extend.
 */
final class TagsWebapp implements AutoCloseable {

    private static final String SCANNED_JARS = ".*/javax\\.servlet-api-[^/]*\\.jar$|.*/jstl-[^/]*\\.jar$";

    private final Server server;
    private final String baseUrl;

    private TagsWebapp(Server server, String baseUrl) {
        this.server = server;
        this.baseUrl = baseUrl;
    }

    static TagsWebapp start() throws Exception {
        WebAppContext ctx = new WebAppContext();
        ctx.setBaseResource(new ResourceCollection(new Resource[] {
                Resource.newResource(new File("src/main/webapp").getAbsoluteFile()),
                Resource.newResource(new File("../stubs/web-script").getAbsoluteFile()),
                Resource.newResource(new File("src/test/webapp").getAbsoluteFile())}));
        ctx.setExtraClasspath(new File("target/classes").getAbsolutePath() + "/;"
                + new File("target/test-classes").getAbsolutePath() + "/");
        ctx.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", SCANNED_JARS);
        ctx.setAttribute("org.eclipse.jetty.containerInitializerExclusionPattern", "org\\.springframework\\..*");
        ctx.setContextPath("/");
        File tmp = new File("target/jetty-tags-" + System.nanoTime());
        tmp.mkdirs();
        ctx.setTempDirectory(tmp);
        ctx.setThrowUnavailableOnStartupException(true);

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
        server.setHandler(ctx);
        server.start();
        return new TagsWebapp(server, "http://127.0.0.1:" + connector.getLocalPort());
    }

    String url(String pathAndQuery) {
        return baseUrl + pathAndQuery;
    }

    @Override
    public void close() throws Exception {
        server.stop();
        server.join();
    }
}
