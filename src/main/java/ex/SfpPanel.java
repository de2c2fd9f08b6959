package ex;

/**A module's panel that is told when it closes and when it is locked**/
public interface SfpPanel {
    void close();
    /**
     * value follows the Scanner tab's lock check box: true while checked.
     */
    void locked(boolean value);
}
