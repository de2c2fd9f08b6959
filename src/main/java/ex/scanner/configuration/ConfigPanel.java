package ex.scanner.configuration;

import ex.scanner.ScannerSfp;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**Scanner tab: where the DMM is, and the lock of the module panels**/
public class ConfigPanel extends JPanel {

    /*class fields*/
    public static final long serialVersionUID = -1;

    /**Constructors**/
    public ConfigPanel(ScannerSfp sfp) {
        // -1 means no DMM; the text does not change after construction.
        int dmm = sfp.getDmmSlot();
        add(new JLabel(dmm == -1 ? "No DMM found" : "DMM in slot " + dmm));
        JCheckBox lock = new JCheckBox("Lock module panels");
        // Each click passes the new state, so unchecking unlocks the panels again.
        lock.addActionListener(e -> sfp.notifySubPanelsLocked(lock.isSelected()));
        add(lock);
    }
}
