// Stand-in for the ad trackers and the content report server: prints each request it gets, answers 200 with an empty body.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class ReportReceiver {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }
}
