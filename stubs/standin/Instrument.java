/* Stand-in for the scanner instrument: answers each slot's plugin type query from the types it is given. */
package standin;

import ex.spec.Common;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class Instrument {

    /*instance fields*/
    private final ServerSocket server;
    private final int[] types;

    /**Listens on port (0 picks a free one); types[i] is the plugin type in slot i + 1**/
    public Instrument(int port, int... types) throws IOException {
        this.types = types;
        server = new ServerSocket(port);
        new Thread(this::accept).start();
    }

    public int getPort() { return server.getLocalPort(); }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException err) {}
    }

    /**Answers every operation of every request until the client closes**/
    private void serve(Socket socket) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream());
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()))) {
            while (true) {
                int slot = in.readInt();
                int type = slot <= types.length ? types[slot - 1] : 0;
                for (int n = in.readInt(); n > 0; n--) {
                    in.skipBytes(4 * in.readInt());
                    out.writeInt(2);
                    out.writeInt(Common.Resp.pluginType);
                    out.writeInt(type);
                }
                out.flush();
            }
        } catch (IOException err) {}
    }

    /**Arguments: port, then the plugin type of each slot from slot 1**/
    public static void main(String[] args) throws IOException {
        int[] types = Arrays.stream(args).mapToInt(Integer::parseInt).toArray();
        new Instrument(types[0], Arrays.copyOfRange(types, 1, types.length));
    }
}
