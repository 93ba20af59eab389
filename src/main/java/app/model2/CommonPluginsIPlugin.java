/*
 * Holds one plugin's record as a Gson-mapped bean. Each field is bound to a capitalised JSON key
 * and starts as null. Fields are filled either by Gson or by the chainable with* methods and the
 * void set* methods, which write the same fields. equals and hashCode both cover all six fields,
 * including the nested Version, so two instances match only when every value matches, nested ones
 * included. toString prints one line per field through formatValue, which pushes the nested
 * Version's own multi-line text one level deeper.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class CommonPluginsIPlugin {
  @SerializedName("Name")
  private String name = null;

  @SerializedName("Description")
  private String description = null;

  @SerializedName("Id")
  private String id = null;

  /**
   * The nested Version takes part in equals, hashCode and toString through its own overrides.
   * Changing that Version after this object is stored in a hash-based collection therefore changes
   * this object's hash as well.
   */
  @SerializedName("Version")
  private Version version = null;

  @SerializedName("AssemblyFilePath")
  private String assemblyFilePath = null;

  @SerializedName("DataFolderPath")
  private String dataFolderPath = null;

  /**
   * Returns this so calls can be chained, e.g. new CommonPluginsIPlugin().withName(n).withId(i).
   * It writes the same field as setAssemblyFilePath and stores any value, null included, without
   * checks.
   */
  public CommonPluginsIPlugin withAssemblyFilePath(String assemblyFilePath) {
    this.assemblyFilePath = assemblyFilePath;
    return this;
  }

  public CommonPluginsIPlugin withDataFolderPath(String dataFolderPath) {
    this.dataFolderPath = dataFolderPath;
    return this;
  }

  public CommonPluginsIPlugin withDescription(String description) {
    this.description = description;
    return this;
  }

  @Schema(description = "")
  public String getAssemblyFilePath() {
    return assemblyFilePath;
  }

  @Schema(description = "")
  public String getDataFolderPath() {
    return dataFolderPath;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
    // CommonPluginsIPlugin even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CommonPluginsIPlugin commonPluginsIPlugin = (CommonPluginsIPlugin) o;
    return Objects.equals(name, commonPluginsIPlugin.name) &&
        Objects.equals(description, commonPluginsIPlugin.description) &&
        Objects.equals(id, commonPluginsIPlugin.id) &&
        Objects.equals(version, commonPluginsIPlugin.version) &&
        Objects.equals(assemblyFilePath, commonPluginsIPlugin.assemblyFilePath) &&
        Objects.equals(dataFolderPath, commonPluginsIPlugin.dataFolderPath);
  }

  @Schema(description = "")
  public String getDescription() {
    return description;
  }

  @Schema(description = "")
  public String getId() {
    return id;
  }

  @Schema(description = "")
  public String getName() {
    return name;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, in the same order, so equal instances
    // always produce equal hash codes.
    return Objects.hash(name, description, id, version, assemblyFilePath, dataFolderPath);
  }

  @Schema(description = "")
  public Version getVersion() {
    return version;
  }

  public CommonPluginsIPlugin withId(String id) {
    this.id = id;
    return this;
  }

  public CommonPluginsIPlugin withName(String name) {
    this.name = name;
    return this;
  }

  /**
   * Unlike the with* methods, the set* methods return void and cannot be chained.
   */
  public void setAssemblyFilePath(String assemblyFilePath) {
    this.assemblyFilePath = assemblyFilePath;
  }

  public void setDataFolderPath(String dataFolderPath) {
    this.dataFolderPath = dataFolderPath;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setVersion(Version version) {
    this.version = version;
  }

  /**
   * Returns the text "null" for a null value; otherwise it adds four spaces after every line
   * break. For example, a nested Version renders as "class Version {" followed by its field lines
   * at eight spaces and its closing brace at four, one level under the "version:" label.
   */
  public final String formatValue(Object o) {
    if (o == null) {
      return "null";
    } else {
      return o.toString().replace("\n", "\n    ");
    }
  }

  public CommonPluginsIPlugin withVersion(Version version) {
    this.version = version;
    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CommonPluginsIPlugin {\n");

    sb.append("    name: ").append(formatValue(name)).append("\n");
    sb.append("    description: ").append(formatValue(description)).append("\n");
    sb.append("    id: ").append(formatValue(id)).append("\n");
    sb.append("    version: ").append(formatValue(version)).append("\n");
    sb.append("    assemblyFilePath: ").append(formatValue(assemblyFilePath)).append("\n");
    sb.append("    dataFolderPath: ").append(formatValue(dataFolderPath)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
