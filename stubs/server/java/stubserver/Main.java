/*
 * Stands in for: the remote hosts the app calls (Aliyun Drive's passport and open API, Quark, the
 * app's own server ...). This is the command-line start of the replacement server that answers
 * them on this machine.
 */
package stubserver;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * {@code Main <port> [dataDir]}: serves on 127.0.0.1:port until the process ends. The app reaches
 * it with {@code -Dcloudisk.server=http://127.0.0.1:<port>}.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: stubserver.Main <port> [dataDir]");
            System.exit(2);
        }
        Path data = args.length > 1 ? Paths.get(args[1]) : StubServer.DEFAULT_DATA;
        StubServer server = new StubServer(data);
        int port = server.start(Integer.parseInt(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stub server on http://127.0.0.1:" + port + " serving " + data.toAbsolutePath());
    }
}
