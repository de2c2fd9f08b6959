/* Stand-in for the DMM module's own calibration panel, shipped with the module. */
package ex.dmm.calibration;

import ex.Sfp;
import ex.dmm.control.ControlPanel;

public class CalibrationPanel extends ControlPanel {

    public CalibrationPanel(Sfp sfp) { super(sfp); }
}
