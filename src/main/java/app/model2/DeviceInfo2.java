package app.model2;

public class DeviceInfo2 {
}
