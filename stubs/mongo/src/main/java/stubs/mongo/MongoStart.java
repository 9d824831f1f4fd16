/*
 * STAND-IN start for the MongoDB server of the web app's business scenes (bizSceneLoggerPlugin.xml
 * MONGODB_ADDR 127.0.0.1:27017), which this machine does not have: the served mongo-java-server,
 * in memory, on 127.0.0.1 and the given port (27017 if none). Its data lasts as long as it runs.
 */
package stubs.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public final class MongoStart {

    private MongoStart() {
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", port);
        System.out.println("MongoDB (mongo-java-server, in memory) on 127.0.0.1:" + port + "; Ctrl-C stops it");
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
        Thread.currentThread().join();
    }
}
