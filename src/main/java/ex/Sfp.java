/*
 * Declares what a hosted module panel may use from the soft front panel: its slot and chassis, the
 * shared or a duplicate connection, the discovered slots, the title, tabs, progress and status
 * line, and connect or disconnect callbacks.
 */
package ex;

import java.awt.Component;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Collection;

/**What a module's panel may ask of the soft front panel that holds it**/
public interface Sfp extends Serializable {
    int getSlot();
    int getChassis();
    void dupConnectedClient(Client dupClient) throws IOException;
    Client getConnectedClient() throws IOException;
    String getDeviceFamily();
    /**
     * DefaultSfp gets getHeight and getWidth from JPanel.
     */
    int getHeight();
    Collection<Slot> getSlots();
    String getTitle();
    String getVersion();
    Component getVisibleTab();
    int getWidth();
    boolean inProgress();
    boolean isApplication();
    boolean isDebug();
    void onConnect(Runnable run);
    void onDisconnect(Runnable run);
    void progressFinish();
    void progressStart();
    void setTitle(String title);
    void setVisibleTab(Component tab);
    void showDocument(URL url);
    void statusInfo(String message);
    void statusWarning(String message);
}
