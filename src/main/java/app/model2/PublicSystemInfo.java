/*
 * Holds a server name, version, id, single local and WAN addresses, and two address lists as a
 * mutable bean that Gson maps to PascalCase JSON keys. Each of the seven fields has a void setter
 * and a chaining with method. The two address lists can also grow one entry at a time through add
 * methods that create the list on first use. equals, hashCode and toString cover all seven fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class PublicSystemInfo {
  /**
   * This single address and the localAddresses list below are separate fields, and nothing here
   * keeps one inside the other.
   */
  @SerializedName("LocalAddress")
  private String localAddress = null;

  @SerializedName("LocalAddresses")
  private List<String> localAddresses = null;

  @SerializedName("WanAddress")
  private String wanAddress = null;

  @SerializedName("RemoteAddresses")
  private List<String> remoteAddresses = null;

  @SerializedName("ServerName")
  private String serverName = null;

  @SerializedName("Version")
  private String version = null;

  @SerializedName("Id")
  private String id = null;

  /**
   * Appends to the localAddresses list, creating an ArrayList if none is stored, and leaves the
   * single localAddress field untouched; calling addLocalAddress twice on a fresh object yields a
   * two-element list.
   */
  public PublicSystemInfo addLocalAddress(String localAddress) {
    if (this.localAddresses == null) {
      this.localAddresses = new ArrayList<String>();
    }
    this.localAddresses.add(localAddress);
    return this;
  }

  /**
   * Uses the same lazy creation as addLocalAddress; a list passed earlier through
   * setRemoteAddresses or withRemoteAddresses receives the new entry directly.
   */
  public PublicSystemInfo addRemoteAddress(String remoteAddress) {
    if (this.remoteAddresses == null) {
      this.remoteAddresses = new ArrayList<String>();
    }
    this.remoteAddresses.add(remoteAddress);
    return this;
  }

  /**
   * @return id
   **/
  @Schema(description = "")
  public String getId() {
    return id;
  }

  /**
   * @return localAddress
   **/
  @Schema(description = "")
  public String getLocalAddress() {
    return localAddress;
  }

  /**
   * @return localAddresses
   **/
  @Schema(description = "")
  public List<String> getLocalAddresses() {
    // Returns the stored list, or null if none was ever set or added, so callers must check for
    // null before iterating.
    return localAddresses;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    PublicSystemInfo _publicSystemInfo = (PublicSystemInfo) o;
    // Lists are compared in order, so the same addresses listed in a different order make the
    // objects unequal.
    return Objects.equals(this.localAddress, _publicSystemInfo.localAddress) &&
        Objects.equals(this.localAddresses, _publicSystemInfo.localAddresses) &&
        Objects.equals(this.wanAddress, _publicSystemInfo.wanAddress) &&
        Objects.equals(this.remoteAddresses, _publicSystemInfo.remoteAddresses) &&
        Objects.equals(this.serverName, _publicSystemInfo.serverName) &&
        Objects.equals(this.version, _publicSystemInfo.version) &&
        Objects.equals(this.id, _publicSystemInfo.id);
  }

  /**
   * @return remoteAddresses
   **/
  @Schema(description = "")
  public List<String> getRemoteAddresses() {
    return remoteAddresses;
  }

  /**
   * @return serverName
   **/
  @Schema(description = "")
  public String getServerName() {
    return serverName;
  }

  /**
   * @return version
   **/
  @Schema(description = "")
  public String getVersion() {
    return version;
  }

  @Override
  public int hashCode() {
    // Hashes the seven fields equals compares; list hashes depend on their contents, so adding an
    // address later changes the hash code.
    return Objects.hash(localAddress, localAddresses, wanAddress, remoteAddresses, serverName, version, id);
  }

  /**
   * @return wanAddress
   **/
  @Schema(description = "")
  public String getWanAddress() {
    return wanAddress;
  }

  public PublicSystemInfo withId(String id) {
    this.id = id;
    return this;
  }

  public PublicSystemInfo withLocalAddress(String localAddress) {
    this.localAddress = localAddress;
    return this;
  }

  /**
   * Keeps the given list reference rather than copying it, so the caller and this object share one
   * list from then on.
   */
  public PublicSystemInfo withLocalAddresses(List<String> localAddresses) {
    this.localAddresses = localAddresses;
    return this;
  }

  public PublicSystemInfo withRemoteAddresses(List<String> remoteAddresses) {
    this.remoteAddresses = remoteAddresses;
    return this;
  }

  public PublicSystemInfo withServerName(String serverName) {
    this.serverName = serverName;
    return this;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLocalAddress(String localAddress) {
    this.localAddress = localAddress;
  }

  public void setLocalAddresses(List<String> localAddresses) {
    this.localAddresses = localAddresses;
  }

  public void setRemoteAddresses(List<String> remoteAddresses) {
    this.remoteAddresses = remoteAddresses;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public String toString() {
    return "class PublicSystemInfo {\n" +
        "    localAddress: " + toIndentedString(localAddress) + "\n" +
        "    localAddresses: " + toIndentedString(localAddresses) + "\n" +
        "    wanAddress: " + toIndentedString(wanAddress) + "\n" +
        "    remoteAddresses: " + toIndentedString(remoteAddresses) + "\n" +
        "    serverName: " + toIndentedString(serverName) + "\n" +
        "    version: " + toIndentedString(version) + "\n" +
        "    id: " + toIndentedString(id) + "\n" +
        "}";
  }

  public void setWanAddress(String wanAddress) {
    this.wanAddress = wanAddress;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(Object o) {
    // Prints missing values as null and indents continuation lines by four spaces; a list prints
    // through its own toString, such as [a, b].
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public PublicSystemInfo withVersion(String version) {
    this.version = version;
    return this;
  }

  public PublicSystemInfo withWanAddress(String wanAddress) {
    this.wanAddress = wanAddress;
    return this;
  }
}
