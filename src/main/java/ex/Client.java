package ex;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**Connection to the instrument, sending operations to a slot and reading their answers**/
public class Client {

    /*instance fields*/
    String host;
    int port;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;

    /**An operation: its code, then its arguments**/
    public static class Operation {
        private int[] args;

        private Operation(int[] args) { this.args = args; }

        public Object getArg(int i) { return args[i]; }
    }

    /**Opens the connection**/
    public void connect(String host, int port) throws IOException {
        socket = new Socket(host, port);
        in = new DataInputStream(socket.getInputStream());
        // Output is buffered, so nothing reaches the instrument until flush; each exchange goes
        // out as one write.
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        this.host = host;
        this.port = port;
    }

    /**Closes the connection**/
    public void close() {
        try {
            socket.close();
        } catch (IOException err) {}
    }

    public static Operation opCreate(int code) {
        return new Operation(new int[] { code });
    }

    /**Sends all requests to the slot, then puts each answer in its response operation's place**/
    public synchronized void opSendRecv(int slot, Operation[] req, Operation[] resp) throws IOException {
        // Wire format: slot, then the operation count, then each operation as its length followed
        // by its ints.
        out.writeInt(slot);
        out.writeInt(req.length);
        for (Operation op : req) {
            out.writeInt(op.args.length);
            for (int arg : op.args)
                out.writeInt(arg);
        }
        // Flush before reading, or the buffered requests never leave and readInt waits.
        out.flush();
        // One answer is read for each resp entry and replaces its args.
        for (Operation op : resp) {
            op.args = new int[in.readInt()];
            for (int i = 0; i < op.args.length; i++)
                op.args[i] = in.readInt();
        }
    }
}
