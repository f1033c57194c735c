package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the backends the program talks to: the app's backend, the SDK's backend and the
 * drama catalogue, in one JDK HttpServer with in-memory state and JSON answers. Each backend
 * registers its own routes. Tests start it in-process on port 0.
 */
public class StubServer {
    public final HttpServer http;
    public final SdkBackend sdk = new SdkBackend();
    public AppBackend app;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http);
        server.sdk.register(http);
        DramaCatalogue.register(http);
        server.app = new AppBackend(server);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
