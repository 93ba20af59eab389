package app.model2;

/**
 * The authenticated /System/Info answer (SystemApi.getSystemInfo). It carries the public info's
 * fields; nothing reads more of it.
 */
public class SystemInfo extends PublicSystemInfo {
}
