/*
 * Describes one codec-capable device as a Gson-mapped bean: adapter and numeric ids, name and
 * description, driver and API versions, device paths, vendor and device names, a hardware context
 * framework value and a nested DeviceCodecCapabilities object. Every field starts null and is
 * filled by Gson from the key in its annotation, or by setters and chaining with-methods. equals,
 * hashCode and toString each read all fifteen fields in the same order, so a field added to the
 * class must be added to all three to keep them consistent.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.EmbyMediaModelEnumsSecondaryFrameworks;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class CodecDeviceInfo {
  /**
   * Nested object that Gson builds from the "Capabilities" JSON object; comparing two devices
   * calls into DeviceCodecCapabilities.equals through this field.
   */
  @SerializedName("Capabilities")
  private DeviceCodecCapabilities capabilities = null;

  /**
   * Boxed Integer, so an absent key stays null rather than 0; unboxing it into an int without a
   * null check throws NullPointerException.
   */
  @SerializedName("Adapter")
  private Integer adapter = null;

  @SerializedName("Name")
  private String name = null;

  /**
   * Gson reads and writes this field only under the exact key given in the annotation, not under
   * the Java field name.
   */
  @SerializedName("Desription")
  private String description = null;

  @SerializedName("Driver")
  private String driver = null;

  /**
   * Compared and hashed through Version's own equals and hashCode, so two devices match here only
   * as far as Version defines equality.
   */
  @SerializedName("DriverVersion")
  private Version driverVersion = null;

  @SerializedName("ApiVersion")
  private Version apiVersion = null;

  /**
   * Like adapter, a boxed Integer that is null when the key is missing, which equals treats as
   * different from any number, including 0.
   */
  @SerializedName("VendorId")
  private Integer vendorId = null;

  @SerializedName("DeviceId")
  private Integer deviceId = null;

  @SerializedName("DeviceIdentifier")
  private String deviceIdentifier = null;

  /**
   * Enum type from the client model package; the field holds one of its constants or null.
   */
  @SerializedName("HardwareContextFramework")
  private EmbyMediaModelEnumsSecondaryFrameworks hardwareContextFramework = null;

  @SerializedName("DevPath")
  private String devPath = null;

  @SerializedName("DrmNode")
  private String drmNode = null;

  @SerializedName("VendorName")
  private String vendorName = null;

  @SerializedName("DeviceName")
  private String deviceName = null;

  /**
   * Each with-method assigns one field and returns this, so a device can be built in one chained
   * expression; the setters below do the same without returning anything.
   */
  public CodecDeviceInfo withHardwareContextFramework(EmbyMediaModelEnumsSecondaryFrameworks hardwareContextFramework) {
    this.hardwareContextFramework = hardwareContextFramework;
    return this;
  }

  public CodecDeviceInfo withName(String name) {
    this.name = name;
    return this;
  }

  /**
   * Plain bean-style setter with no checks; null is accepted and simply clears the value.
   */
  public void setAdapter(Integer adapter) {
    this.adapter = adapter;
  }

  public void setApiVersion(Version apiVersion) {
    this.apiVersion = apiVersion;
  }

  public void setCapabilities(DeviceCodecCapabilities capabilities) {
    this.capabilities = capabilities;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDevPath(String devPath) {
    this.devPath = devPath;
  }

  public void setDeviceId(Integer deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceIdentifier(String deviceIdentifier) {
    this.deviceIdentifier = deviceIdentifier;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setDriver(String driver) {
    this.driver = driver;
  }

  public void setDriverVersion(Version driverVersion) {
    this.driverVersion = driverVersion;
  }

  public void setDrmNode(String drmNode) {
    this.drmNode = drmNode;
  }

  public void setHardwareContextFramework(EmbyMediaModelEnumsSecondaryFrameworks hardwareContextFramework) {
    this.hardwareContextFramework = hardwareContextFramework;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setVendorId(Integer vendorId) {
    this.vendorId = vendorId;
  }

  public void setVendorName(String vendorName) {
    this.vendorName = vendorName;
  }

  /**
   * Returns "null" for null and otherwise shifts every line after the first right by four spaces,
   * which keeps nested output such as capabilities aligned.
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public CodecDeviceInfo withVendorId(Integer vendorId) {
    this.vendorId = vendorId;
    return this;
  }

  public CodecDeviceInfo withVendorName(String vendorName) {
    this.vendorName = vendorName;
    return this;
  }

  public CodecDeviceInfo withAdapter(Integer adapter) {
    this.adapter = adapter;
    return this;
  }

  public CodecDeviceInfo withApiVersion(Version apiVersion) {
    this.apiVersion = apiVersion;
    return this;
  }

  public CodecDeviceInfo withCapabilities(DeviceCodecCapabilities capabilities) {
    this.capabilities = capabilities;
    return this;
  }

  public CodecDeviceInfo withDescription(String description) {
    this.description = description;
    return this;
  }

  public CodecDeviceInfo withDevPath(String devPath) {
    this.devPath = devPath;
    return this;
  }

  public CodecDeviceInfo withDeviceId(Integer deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  public CodecDeviceInfo withDeviceIdentifier(String deviceIdentifier) {
    this.deviceIdentifier = deviceIdentifier;
    return this;
  }

  public CodecDeviceInfo withDeviceName(String deviceName) {
    this.deviceName = deviceName;
    return this;
  }

  public CodecDeviceInfo withDriver(String driver) {
    this.driver = driver;
    return this;
  }

  public CodecDeviceInfo withDriverVersion(Version driverVersion) {
    this.driverVersion = driverVersion;
    return this;
  }

  public CodecDeviceInfo withDrmNode(String drmNode) {
    this.drmNode = drmNode;
    return this;
  }

  /**
   * Getters return the stored value as it is, so any of them may return null when Gson saw no
   * matching key.
   */
  @Schema(description = "")
  public Integer getAdapter() {
    return adapter;
  }

  @Schema(description = "")
  public Version getApiVersion() {
    return apiVersion;
  }

  @Schema(description = "")
  public DeviceCodecCapabilities getCapabilities() {
    return capabilities;
  }

  @Schema(description = "")
  public String getDescription() {
    return description;
  }

  @Schema(description = "")
  public String getDevPath() {
    return devPath;
  }

  @Schema(description = "")
  public Integer getDeviceId() {
    return deviceId;
  }

  @Schema(description = "")
  public String getDeviceIdentifier() {
    return deviceIdentifier;
  }

  @Schema(description = "")
  public String getDeviceName() {
    return deviceName;
  }

  @Schema(description = "")
  public String getDriver() {
    return driver;
  }

  @Schema(description = "")
  public Version getDriverVersion() {
    return driverVersion;
  }

  @Schema(description = "")
  public String getDrmNode() {
    return drmNode;
  }

  @Schema(description = "")
  public EmbyMediaModelEnumsSecondaryFrameworks getHardwareContextFramework() {
    return hardwareContextFramework;
  }

  @Schema(description = "")
  public String getName() {
    return name;
  }

  @Schema(description = "")
  public Integer getVendorId() {
    return vendorId;
  }

  @Schema(description = "")
  public String getVendorName() {
    return vendorName;
  }

  /**
   * Requires the exact same runtime class, then compares the fields in declaration order with
   * Objects.equals and stops at the first mismatch; two null values count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    CodecDeviceInfo other = (CodecDeviceInfo) o;
    return Objects.equals(capabilities,other.capabilities) && Objects.equals(adapter,other.adapter) && Objects.equals(name,other.name) && Objects.equals(description,other.description) && Objects.equals(driver,other.driver) && Objects.equals(driverVersion,other.driverVersion) && Objects.equals(apiVersion,other.apiVersion) && Objects.equals(vendorId,other.vendorId) && Objects.equals(deviceId,other.deviceId) && Objects.equals(deviceIdentifier,other.deviceIdentifier) && Objects.equals(hardwareContextFramework,other.hardwareContextFramework) && Objects.equals(devPath,other.devPath) && Objects.equals(drmNode,other.drmNode) && Objects.equals(vendorName,other.vendorName) && Objects.equals(deviceName,other.deviceName);
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields as equals, in the same order, so equal devices always produce
    // equal hashes.
    return Objects.hash(capabilities,adapter,name,description,driver,driverVersion,apiVersion,vendorId,deviceId,deviceIdentifier,hardwareContextFramework,devPath,drmNode,vendorName,deviceName);
  }

  @Override
  public String toString() {
    // Puts each field on its own line under a four-space indent; the nested capabilities text goes
    // through toIndentedString, so its line "    supportsHwUpload: true" appears as "
    // supportsHwUpload: true" and its closing brace is indented by four spaces.
    return "class MediaEncodingCodecsCommonInterfacesICodecDeviceInfo {\n    capabilities: " 
            + toIndentedString(capabilities) + "\n    adapter: " 
            + toIndentedString(adapter) + "\n    name: " 
            + toIndentedString(name) + "\n    desription: " 
            + toIndentedString(description) + "\n    driver: " 
            + toIndentedString(driver) + "\n    driverVersion: " 
            + toIndentedString(driverVersion) + "\n    apiVersion: " 
            + toIndentedString(apiVersion) + "\n    vendorId: " 
            + toIndentedString(vendorId) + "\n    deviceId: " 
            + toIndentedString(deviceId) + "\n    deviceIdentifier: " 
            + toIndentedString(deviceIdentifier) + "\n    hardwareContextFramework: " 
            + toIndentedString(hardwareContextFramework) + "\n    devPath: " 
            + toIndentedString(devPath) + "\n    drmNode: " 
            + toIndentedString(drmNode) + "\n    vendorName: " 
            + toIndentedString(vendorName) + "\n    deviceName: " 
            + toIndentedString(deviceName) + "\n}";
  }
}
