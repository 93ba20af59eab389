/*
 * Lets a device report and change its DeviceType, take a connection-state string with a reset
 * flag, and receive string commands.
 */
package app.contract;

public interface DeviceContract {
    public enum DeviceType{
        DESCRIPTIONTYPE ,
        FUNCTIONTYPE,
        BINDDEVICETYPE,
        SUPPORTDEVICETYPE,
        NONE;

        /**
         * Builds a new array on each call, listing all five constants in declaration order with
         * NONE last. Callers may change their copy without affecting anyone else.
         */
        public static DeviceType[] getAllTypes() {
            return new DeviceType[]{
                    DESCRIPTIONTYPE,
                    FUNCTIONTYPE,
                    BINDDEVICETYPE,
                    SUPPORTDEVICETYPE,
                    NONE,
            };
        }
    }
    public DeviceType getDeviceType();
    public void setDeviceType(DeviceType deviceType);
    public void setConnectState(String connectState,boolean reset);
    public void sendCommand(String command);

}
