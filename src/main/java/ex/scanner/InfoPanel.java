package ex.scanner;

import ex.Slot;

import java.awt.GridLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**Device Information tab: title and version, device family and the discovered slots**/
public class InfoPanel extends JPanel {

    /*class fields*/
    public static final long serialVersionUID = -1;

    /**Constructors**/
    public InfoPanel(ScannerSfp sfp) {
        // One column, one row per label added.
        super(new GridLayout(0, 1));
        add(new JLabel(sfp.getTitle() + " " + sfp.getVersion()));
        add(new JLabel("Device family: " + sfp.getDeviceFamily()));
        // Slots are null before a successful connect; the labels are fixed when the panel is
        // built.
        if (sfp.getSlots() == null)
            add(new JLabel("Not connected"));
        else
            for (Slot s : sfp.getSlots())
                add(new JLabel("Slot " + s.getIndex() + ": " + s.getType()));
    }
}
