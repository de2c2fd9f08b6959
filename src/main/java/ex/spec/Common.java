package ex.spec;

/**Operation codes shared by the panel and the instrument**/
public class Common {

    /**Request codes**/
    public static class Req {
        public static final int pluginType = 1;
    }

    /**Response codes**/
    public static class Resp {
        /**
         * The request code 1 with bit 0x8000 added.
         */
        public static final int pluginType = 0x8001;
    }
}
