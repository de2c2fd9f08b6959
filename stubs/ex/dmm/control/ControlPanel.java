/* Stand-in for the DMM module's own control panel, shipped with the module. */
package ex.dmm.control;

import ex.Sfp;
import ex.SfpPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ControlPanel extends JPanel implements SfpPanel {
    private final JLabel label;

    public ControlPanel(Sfp sfp) {
        add(label = new JLabel("DMM in slot " + sfp.getSlot()));
    }

    public void locked(boolean value) { label.setEnabled(!value); }

    public void close() { remove(label); }
}
