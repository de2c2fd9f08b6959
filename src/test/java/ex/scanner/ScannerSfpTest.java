package ex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ex.Client;
import ex.Slot;
import standin.Instrument;

import java.awt.Container;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import org.junit.Test;

public class ScannerSfpTest {

    /**A panel connected to a new instrument holding modules of the given plugin types**/
    private static ScannerSfp connect(int... types) throws IOException {
        ScannerSfp sfp = new ScannerSfp();
        sfp.connect("localhost", new Instrument(0, types).getPort());
        return sfp;
    }

    private static List<String> titles(JTabbedPane tabs) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(tabs.getTitleAt(i));
        return titles;
    }

    @Test
    public void discovery() throws IOException {
        // Slot 3's type 7 is expected to be dropped, and slots 5 to 8, beyond the list, answer
        // type 0 and are dropped too.
        ScannerSfp sfp = connect(1, 2, 7, 1);
        assertEquals("[Switch 1, DMM 2, Switch 4]", sfp.getSlots().toString());
        assertEquals(2, sfp.getDmmSlot());
        Client dup = new Client();
        sfp.dupConnectedClient(dup);
        assertEquals(Slot.Type.Switch, sfp.query(dup, 4, -1));
        sfp.stop();
        assertEquals(-1, sfp.getDmmSlot());
    }

    @Test
    public void tabs() throws IOException {
        ScannerSfp sfp = connect(2, 1);
        sfp.start();
        // Component 0 of the panel is the tab pane, added first in DefaultSfp's constructor.
        JTabbedPane tabs = (JTabbedPane) sfp.getComponent(0);
        List<String> first = titles(tabs);
        assertEquals(Arrays.asList("DMM", "DMM Calibration", "Switch 2", "Device Information", "Scanner"), first);
        assertEquals("Scanner", sfp.getVisibleTab().getName());
        Container dmm = (Container) tabs.getComponentAt(0);
        sfp.start();
        List<String> second = titles(tabs);
        // Sorting means only the set of titles must match after the second start, not their order.
        first.sort(null);
        second.sort(null);
        assertEquals(first, second);
        // The stub DMM panel's close removes its only label, so zero children shows the second
        // start closed the first DMM panel.
        assertEquals(0, dmm.getComponentCount());
    }

    @Test
    public void lock() throws IOException {
        ScannerSfp sfp = connect(2, 1);
        sfp.start();
        JTabbedPane tabs = (JTabbedPane) sfp.getComponent(0);
        // The visible tab is the Scanner panel, whose second child is the lock checkbox; doClick
        // fires its listener.
        JCheckBox box = (JCheckBox) ((Container) sfp.getVisibleTab()).getComponent(1);
        box.doClick();
        // Tabs 0 to 2 are the module panels, whose first child is the label that locked disables.
        for (int i = 0; i < 3; i++)
            assertFalse(((Container) tabs.getComponentAt(i)).getComponent(0).isEnabled());
        box.doClick();
        for (int i = 0; i < 3; i++)
            assertTrue(((Container) tabs.getComponentAt(i)).getComponent(0).isEnabled());
    }

    @Test(expected = IOException.class)
    public void notConnected() throws IOException {
        ScannerSfp sfp = new ScannerSfp();
        try {
            // The IOException is swallowed when connecting to port 0 fails, so the panel stays
            // unconnected.
            sfp.connect("localhost", 0);
        } catch (IOException err) {}
        sfp.stop();
        sfp.start();
        assertEquals(Arrays.asList("Device Information", "Scanner"), titles((JTabbedPane) sfp.getComponent(0)));
        assertEquals("No DMM found", ((JLabel) ((Container) sfp.getVisibleTab()).getComponent(0)).getText());
        sfp.getConnectedClient();
    }
}
