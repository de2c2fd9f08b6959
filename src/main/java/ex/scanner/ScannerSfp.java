/*
 * Runs a soft front panel for a scanner chassis on top of DefaultSfp, asking each slot for its
 * plugin type and sorting it as a switch, a DMM or unknown. On start it closes and removes the
 * per-slot tabs it built before, then loads control and calibration panels by class name for each
 * DMM or switch slot. Each loaded panel gets a FakeSfp that reports that panel's slot index and
 * passes every other call to this panel. The slot panels are kept in one list so later starts can
 * remove them and lock changes can reach them.
 */
package ex.scanner;

import ex.Client;
import ex.DefaultSfp;
import ex.Sfp;
import ex.SfpPanel;
import ex.Slot;
import ex.scanner.configuration.ConfigPanel;
import ex.spec.Common;

import java.awt.Component;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**VT-i Scanner Soft Front Panel Class**/
public class ScannerSfp extends DefaultSfp implements Sfp {
    
    /*class fields*/
    public static final long serialVersionUID = -1;
    
    /*class constants*/
    public static final String DMM_MODULE_TYPE_STRING = "DMM";
    
    /*instance fields*/
    private Component infoPanel = null;
    private Component configPanel = null;
    /**
     * Tabs built for slots in start; kept so the next start can close and remove them before
     * adding new ones.
     */
    private Collection<Component> slotPanels = null;
    /**
     * Set to -1 when no DMM is known; query stores the slot of any module reporting plugin type 2,
     * so with several DMMs the last one queried wins, and stop resets it.
     */
    private int dmmSlot = -1;
    
    /**main method, runs the panel standalone**/
    public static void main(String[] args) {
        DefaultSfp.initStandalone(new ScannerSfp(), args);
    }
    
    
    /**Constructors**/
    public ScannerSfp() {
        super(DefaultSfp.DiscoveryType.MULTIPLE);
    }
    
    
    /**Overrides**/
    public String getVersion() {
        return "3.13.23";
    }
    
    public String getTitle() {
        return "VTI Scanner Soft Front Panel";
    }
    
    @Override
    protected Slot.Type query(Client client, int slot, int chassis) throws IOException {
        // Assigned inside the response array so its arguments can be read once opSendRecv has
        // filled them.
        Client.Operation resp;
        
        //query slot operation to get module plugin type
        client.opSendRecv(slot, new Client.Operation[] {
            Client.opCreate(Common.Req.pluginType)
        }, new Client.Operation[] {
            (resp = Client.opCreate(Common.Resp.pluginType))
        });
        
        //determine slot type
        switch ((Integer) resp.getArg(1))
        {
            // Plugin type 1 is a switch module; any value other than 1 or 2 gives Unknown rather
            // than an error.
            case 1: return Slot.Type.Switch; 
            // Classifying a slot as DMM also records it, so getDmmSlot depends on query having
            // run.
            case 2: dmmSlot = slot;
                return Slot.Type.DMM;
            default: return Slot.Type.Unknown;
        }
    }
    
    @Override
    protected Component[] getTabs() {
        // Array order sets tab order: device information first, then the scanner configuration.
        return new Component[] {
            this.getInfoPanel(),
            this.getConfigPanel()
        };
    }
    
    @Override
    protected Component getDefaultTab() {
        /*make Scanner configuration pane the default tab*/
        return this.getConfigPanel();
    }
    
    private Component getInfoPanel() {
        if(infoPanel == null)
        {
            // Built once on first request and reused, so getTabs and any later call share the same
            // component.
            infoPanel = new InfoPanel(this);
            infoPanel.setName("Device Information");
        }
        return infoPanel;
    }

    private Component getConfigPanel() {
        // Lazily created like the info panel, so getTabs and getDefaultTab return the same
        // instance.
        if (this.configPanel == null) {
            this.configPanel = new ConfigPanel(this);
            this.configPanel.setName("Scanner");
        }
        return this.configPanel;
    }
    
    /**
     * Wraps the parent Sfp so that a panel written for a single module sees its own slot index
     * while sharing the parent's client, status bar, tabs and progress handling.
     */
    private static class FakeSfp implements Sfp {
        
        private static final long serialVersionUID = -1;
        private int slot = -1;
        /**
         * Never assigned, so getChassis always returns -1.
         */
        private int chassis = -1;
        
        private Sfp parent;
        public FakeSfp(Sfp sfp, int s)
        {
            parent = sfp;
            slot = s;
        }
        public int getSlot() { return slot; }

        public int getChassis() { return chassis; }

        public void dupConnectedClient(Client dupClient) 
                throws IOException { parent.dupConnectedClient(dupClient); }

        public Client getConnectedClient() throws IOException {
            return parent.getConnectedClient();
        }

        public String getDeviceFamily() {
            return parent.getDeviceFamily();
        }

        public int getHeight() { return parent.getHeight(); }

        public Collection<Slot> getSlots() { return parent.getSlots(); }

        public String getTitle() { return parent.getTitle(); }

        public String getVersion() { return parent.getVersion(); }

        public Component getVisibleTab() { return parent.getVisibleTab(); }

        public int getWidth() { return parent.getWidth(); }

        public boolean inProgress() { return parent.inProgress(); }

        public boolean isApplication() { return parent.isApplication(); }

        public boolean isDebug() { return parent.isDebug(); }

        public void onConnect(Runnable run) { parent.onConnect(run); }

        public void onDisconnect(Runnable run) { parent.onDisconnect(run); }

        public void progressFinish() { parent.progressFinish(); }

        public void progressStart() { parent.progressStart(); }

        public void setTitle(String title) { parent.setTitle(title); }

        public void setVisibleTab(Component tab) { parent.setVisibleTab(tab); }

        public void showDocument(URL url) { parent.showDocument(url); }

        public void statusInfo(String message) { parent.statusInfo(message); }

        public void statusWarning(String message) {
            parent.statusWarning(message);
        }
        
    }
    
    @Override
    public void start() {
        // Without a connected client or known slots, no slot tabs are touched and only the base
        // start runs.
        if(this.baseClient != null && getSlots() != null)
        {
            // An explicit iterator lets each panel be dropped from the list while walking it, so
            // repeated starts don't stack duplicate tabs.
            Iterator<Component> it = getSlotPanels().iterator();
            while(it.hasNext())
            {
                Component panel = it.next();
                // Only SfpPanel instances are closed; other components are just removed from the
                // tabs.
                if(panel instanceof SfpPanel)
                    ((SfpPanel) panel).close();
                this.removeTab(panel);
                
                it.remove();
            }
            
            // Panels are resolved by name at run time; if a class or matching constructor is
            // missing or construction throws, the exception is swallowed and that tab is simply
            // not added.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for(Slot s : this.getSlots())
            {
                if(s.getType() == Slot.Type.DMM)
                {
                    Component panel = null;
                    try
                    {
                        // Needs a public constructor taking a single Sfp; each panel gets its own
                        // FakeSfp bound to this slot.
                        panel = (Component)loader.loadClass("ex.dmm.control.ControlPanel").getConstructor(Sfp.class).newInstance(new FakeSfp(this, s.getIndex()));
                        panel.setName(s.getType().toString());
                        this.addTab(panel);
                        getSlotPanels().add(panel);
                    }
                    catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException | InstantiationException err){}
                    
                    // Separate try block, so the calibration tab can still appear when the control
                    // panel failed to load.
                    try
                    {
                        panel = (Component)loader.loadClass("ex.dmm.calibration.CalibrationPanel").getConstructor(Sfp.class).newInstance(new FakeSfp(this, s.getIndex()));
                        panel.setName(s.getType().toString() + " Calibration");
                        this.addTab(panel);
                        getSlotPanels().add(panel);
                    }
                    catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException | InstantiationException err){}
                }
                else if(s.getType() == Slot.Type.Switch)
                {
                    Component panel = null;
                    try
                    {
                        // The switch panel's constructor takes an extra boolean, passed as false
                        // here.
                        panel = (Component)loader.loadClass("ex.switchx.control.ControlPanel").getConstructor(Sfp.class, boolean.class).newInstance(new FakeSfp(this, s.getIndex()), false);
                        // Named from the slot's own text, while DMM tabs use the type name.
                        panel.setName(s.toString());
                        this.addTab(panel);
                        getSlotPanels().add(panel);
                    }
                    catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException | InstantiationException err){}
                }
            }
        }
        // Always reached, whether or not slot panels were rebuilt.
        super.start();
    }
    
    @Override
    public void stop() {
        // Cleared so getDmmSlot reports -1 until query finds a DMM again.
        this.dmmSlot = -1;
        super.stop();
    }
    
    /**other methods**/
    
    private Collection<Component> getSlotPanels()
    {
        // Created on first use, so callers never see null.
        if(this.slotPanels == null)
            this.slotPanels = new ArrayList<Component>();
        return this.slotPanels;
    }
    
    public void notifySubPanelsLocked(boolean value) {
        // Only SfpPanel tabs take the lock state; other components in the list are skipped.
        for(Component panel : this.getSlotPanels())
            if(panel instanceof SfpPanel) ((SfpPanel)(panel)).locked(value);
    }
    
    /**
     * Returns -1 if no DMM has been found since the last stop.
     */
    public int getDmmSlot() { return dmmSlot; }
}
