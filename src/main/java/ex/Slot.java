package ex;

/**A discovered module: its slot number and type**/
public class Slot {

    /*module types*/
    public enum Type { Switch, DMM, Unknown }

    /*instance fields*/
    private final int index;
    private final Type type;

    /**Constructors**/
    public Slot(int index, Type type) {
        // index is the slot number; DefaultSfp.connect numbers slots from 1 to 8.
        this.index = index;
        this.type = type;
    }

    public int getIndex() { return index; }

    public Type getType() { return type; }

    /**Type then index, e.g. "Switch 3"**/
    public String toString() { return type + " " + index; }
}
