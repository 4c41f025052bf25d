/*
 * Stand-in for the maker's gateway server, which is not here. The app reaches it through
 * app.gateway.connect.PgGatewayConnector: a TCP socket (plain, or SSL when app.useSsl is set) carrying Java
 * object streams. This server speaks that protocol and runs each server function the app calls over its own
 * in-memory tables (GatewayFunctions over GatewayTables); it answers nothing canned. It is also the licence
 * server: it grants no licence (see GatewayFunctions.LICENSE_EXPIRES / LICENSE_TYPE).
 *
 * The protocol, as the connector speaks it (every message is one writeObject):
 *   client -> "get_getUTCms from <local address : port>"   server -> "getUTCms", Long (server time, UTC ms)
 *   client -> "executeQuery from <...>", String key (function name), String params (SQL literals joined by
 *             ", "), Integer clientKey
 *                                                           server -> "rs_out", CRowMetaData, CDataRowSet
 *                                                                     ["rs_data", CRowMetaData, CDataRowSet]
 *                                                                     "end"
 *                                                           or      -> "exception", String message
 *   client -> "info from <...> - ..." after each answer it reads (logged, never answered)
 *   client -> "close" before it closes the socket
 *
 * Start on its own:  java -cp target/classes standin.gateway.GatewayStandIn [port] [--bind address]
 *                    [--ssl keystore.p12 password]      (port 0 or none: a free port; it prints the port)
 * Start in a test:   GatewayStandIn gateway = GatewayStandIn.start(0);  ... gateway.port ... gateway.stop();
 *                    (127.0.0.1; the test may seed gateway.tables before the app connects)
 */
package standin.gateway;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyStore;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.casper.data.model.CDataRowSet;
import net.casper.data.model.CRowMetaData;

public final class GatewayStandIn {
    public static final String TAG = "GatewayStandIn: ";

    /** the port it listens on */
    public final int port;
    /** its tables: a test may seed or read them */
    public final GatewayTables tables;
    public final GatewayFunctions functions;
    /** print each call and its answer to stdout (main sets it) */
    public volatile boolean verbose = false;

    private final ServerSocket serverSocket;
    private final Thread acceptThread;
    private volatile boolean stopped = false;

    private GatewayStandIn(ServerSocket serverSocket, GatewayTables tables) {
        this.serverSocket = serverSocket;
        this.port = serverSocket.getLocalPort();
        this.tables = tables;
        this.functions = new GatewayFunctions(tables);
        this.acceptThread = new Thread(this::acceptLoop, "GatewayStandIn-accept-" + port);
        this.acceptThread.setDaemon(true);
    }

    /** Starts a plain gateway on 127.0.0.1 (port 0: a free port). */
    public static GatewayStandIn start(int port) throws IOException {
        return start(port, InetAddress.getLoopbackAddress(), ServerSocketFactory.getDefault(), new GatewayTables());
    }

    /** Starts a gateway with the given socket factory (an SSLServerSocketFactory for the SSL setting) and tables. */
    public static GatewayStandIn start(int port, InetAddress bindAddress, ServerSocketFactory factory, GatewayTables tables) throws IOException {
        ServerSocket socket = factory.createServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(bindAddress, port), 50);
        GatewayStandIn gateway = new GatewayStandIn(socket, tables);
        gateway.acceptThread.start();
        return gateway;
    }

    /** An SSL server socket factory from a PKCS12 key store (for the connector's SSL setting). */
    public static ServerSocketFactory sslFactory(String keyStorePath, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context.getServerSocketFactory();
    }

    public void stop() {
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing
        }
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket socket = serverSocket.accept();
                Thread session = new Thread(() -> serve(socket), "GatewayStandIn-session-" + socket.getPort());
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                if (!stopped)
                    log("accept: " + e);
            }
        }
    }

    /** One connection of a connector: answers its messages until it says "close" or goes away. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            while (true) {
                Object message = in.readObject();
                if (!(message instanceof String)) {
                    log("unexpected object " + message);
                    continue;
                }
                String signal = (String) message;
                if (signal.startsWith("get_getUTCms")) {
                    out.writeObject("getUTCms");
                    out.writeObject(Long.valueOf(tables.now()));
                    out.flush();
                } else if (signal.startsWith("executeQuery")) {
                    String key = (String) in.readObject();
                    String params = (String) in.readObject();
                    Integer clientKey = (Integer) in.readObject();
                    answer(out, key, params, clientKey);
                } else if (signal.startsWith("close")) {
                    return;
                } else if (verbose) {
                    log(signal); // "info from ..."
                }
            }
        } catch (EOFException | SocketException e) {
            // the connector went away
        } catch (Exception e) {
            log("session: " + e);
        }
    }

    private void answer(ObjectOutputStream out, String key, String params, Integer clientKey) throws IOException {
        GatewayFunctions.Answer answer;
        try {
            answer = functions.execute(key, params, clientKey);
        } catch (Exception e) {
            if (verbose)
                log(key + " -> exception " + e);
            out.writeObject("exception");
            out.writeObject(key + ": " + e.getMessage());
            out.flush();
            out.reset();
            return;
        }
        if (verbose)
            log(key + "(" + params + ") -> " + answer);
        write(out, "rs_out", answer.out);
        if (answer.data != null)
            write(out, "rs_data", answer.data);
        out.writeObject("end");
        out.flush();
        out.reset();
    }

    private static void write(ObjectOutputStream out, String signal, GatewayFunctions.Rows rows) throws IOException {
        out.writeObject(signal);
        out.writeObject(new CRowMetaData(rows.columns));
        CDataRowSet rowSet = new CDataRowSet();
        for (Object[] row : rows.rows)
            rowSet.addRow(new net.casper.data.model.CDataRow(row));
        out.writeObject(rowSet);
    }

    private static void log(String text) {
        System.out.println(TAG + text);
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        InetAddress bind = InetAddress.getLoopbackAddress();
        ServerSocketFactory factory = ServerSocketFactory.getDefault();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--bind")) {
                bind = InetAddress.getByName(args[++i]);
            } else if (args[i].equals("--ssl")) {
                factory = sslFactory(args[i + 1], args[i + 2].toCharArray());
                i += 2;
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        GatewayStandIn gateway = start(port, bind, factory, new GatewayTables());
        gateway.verbose = true;
        log("listening on " + bind.getHostAddress() + ":" + gateway.port
                + (factory == ServerSocketFactory.getDefault() ? " (plain)" : " (SSL)"));
        gateway.acceptThread.join();
    }
}
