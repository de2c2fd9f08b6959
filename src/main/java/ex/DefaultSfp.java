/*
 * Builds a Swing panel with a tab pane above a status line and progress bar, and holds one Client
 * connection to the instrument. connect opens the client, asks the subclass's query about slots 1
 * to 8, keeps those whose type is not Unknown and runs the onConnect callbacks; stop closes the
 * client and runs the onDisconnect callbacks. start fills the tab pane from getTabs and may be
 * called again.
 */
package ex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**Soft front panel base: tabs, status line, progress and the connection to the instrument**/
public abstract class DefaultSfp extends JPanel implements Sfp {

    /*class fields*/
    public static final long serialVersionUID = -1;

    /**How modules are discovered; MULTIPLE queries every slot of the chassis**/
    public enum DiscoveryType { MULTIPLE }

    /*instance fields*/
    protected Client baseClient = null;
    /**
     * Null until a connect completes its discovery.
     */
    private Collection<Slot> slots = null;
    private boolean application = false;
    /**
     * Never cleared, so each runnable runs on every later connect or stop, in the order it was
     * registered.
     */
    private final List<Runnable> connectRuns = new ArrayList<>();
    private final List<Runnable> disconnectRuns = new ArrayList<>();

    /*components*/
    private final JTabbedPane tabs = new JTabbedPane();
    private final JLabel status = new JLabel(" ");
    private final JProgressBar progress = new JProgressBar();

    /**Constructors**/
    public DefaultSfp(DiscoveryType discovery) {
        super(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(status, BorderLayout.CENTER);
        bottom.add(progress, BorderLayout.EAST);
        add(bottom, BorderLayout.SOUTH);
    }

    /**Shows the panel in a window of its own, connected to the host and port in args**/
    public static void initStandalone(DefaultSfp sfp, String[] args) {
        sfp.application = true;
        JFrame frame = new JFrame();
        // windowClosing runs stop before the exit, closing the socket and running the disconnect
        // callbacks.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { sfp.stop(); }
        });
        frame.add(sfp);
        // Must follow frame.add, since setTitle looks up the window ancestor and does nothing
        // without a Frame.
        sfp.setTitle(sfp.getTitle() + " " + sfp.getVersion());
        try {
            // A missing argument, a bad port number or a failed connection is shown in red, and
            // the panel still starts, unconnected.
            sfp.connect(args[0], Integer.parseInt(args[1]));
        } catch (Exception err) {
            sfp.statusWarning("Arguments: host port; " + err);
        }
        sfp.start();
        frame.pack();
        frame.setVisible(true);
    }

    /**Connects to the instrument and keeps the slots whose module type is known**/
    public void connect(String host, int port) throws IOException {
        Client client = new Client();
        // baseClient is set only once the socket opens, so a failed connect changes nothing.
        client.connect(host, port);
        baseClient = client;
        List<Slot> found = new ArrayList<>();
        progressStart();
        try {
            // A query that throws ends the loop, leaves slots unchanged and skips the callbacks,
            // though baseClient is already set.
            for (int i = 1; i <= 8; i++) {
                Slot.Type type = query(baseClient, i, getChassis());
                if (type != Slot.Type.Unknown)
                    found.add(new Slot(i, type));
            }
        } finally {
            progressFinish();
        }
        slots = found;
        // Callbacks see the new slot list. With the test instrument holding types 1, 2, 7, 1,
        // three slots are kept, giving "3 modules".
        for (Runnable run : connectRuns)
            run.run();
        statusInfo("Connected to " + host + ", " + found.size() + " modules");
    }

    /**Abstract methods**/
    protected abstract Slot.Type query(Client client, int slot, int chassis) throws IOException;

    protected abstract Component[] getTabs();

    protected abstract Component getDefaultTab();

    /**Adds the tabs not added yet and shows the default one**/
    public void start() {
        // The index check keeps repeated starts from adding a tab twice. setSelectedComponent
        // throws IllegalArgumentException if the default tab is not in the pane.
        for (Component tab : getTabs())
            if (tabs.indexOfComponent(tab) < 0)
                addTab(tab);
        setVisibleTab(getDefaultTab());
    }

    /**Closes the connection**/
    public void stop() {
        // Disconnect callbacks run even when never connected; afterwards getConnectedClient
        // throws.
        if (baseClient != null)
            baseClient.close();
        baseClient = null;
        for (Runnable run : disconnectRuns)
            run.run();
    }

    /**
     * The component's name becomes the tab title.
     */
    protected void addTab(Component tab) { tabs.addTab(tab.getName(), tab); }

    protected void removeTab(Component tab) { tabs.remove(tab); }

    /**Sfp methods**/
    public int getSlot() { return -1; }

    public int getChassis() { return -1; }

    public Client getConnectedClient() throws IOException {
        if (baseClient == null)
            throw new IOException("Not connected");
        return baseClient;
    }

    /**
     * Opens a second socket that the caller owns and closes; calls on it do not wait on
     * baseClient's lock, which is per Client.
     */
    public void dupConnectedClient(Client dupClient) throws IOException {
        Client client = getConnectedClient();
        dupClient.connect(client.host, client.port);
    }

    public String getDeviceFamily() { return getClass().getPackage().getName(); }

    public Collection<Slot> getSlots() { return slots; }

    public void setTitle(String title) {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof Frame)
            ((Frame) window).setTitle(title);
    }

    public Component getVisibleTab() { return tabs.getSelectedComponent(); }

    public void setVisibleTab(Component tab) { tabs.setSelectedComponent(tab); }

    public boolean inProgress() { return progress.isIndeterminate(); }

    public void progressStart() { progress.setIndeterminate(true); }

    public void progressFinish() { progress.setIndeterminate(false); }

    public boolean isApplication() { return application; }

    public boolean isDebug() { return Boolean.getBoolean("sfp.debug"); }

    public void onConnect(Runnable run) { connectRuns.add(run); }

    public void onDisconnect(Runnable run) { disconnectRuns.add(run); }

    /**
     * Any failure, including missing Desktop support, becomes a red status instead of an
     * exception.
     */
    public void showDocument(URL url) {
        try {
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception err) {
            statusWarning(err.toString());
        }
    }

    public void statusInfo(String message) { status(message, Color.BLACK); }

    public void statusWarning(String message) { status(message, Color.RED); }

    private void status(String message, Color color) {
        status.setForeground(color);
        status.setText(message);
    }
}
