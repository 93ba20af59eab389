/*
 * Holds a summary record whose five fields Gson reads from or writes to the JSON keys named in
 * each @SerializedName, and every field starts as null until JSON or a caller supplies it. Values
 * arrive through void setters, through with methods that assign the same field and return this for
 * chaining, or through addGameFileExtension for the list. The getters hand back the stored
 * references unchanged. equals and hashCode compare all five fields, and toString prints them one
 * per line through formatValue.
 */
package app.model2;

import io.swagger.v3.oas.annotations.media.Schema;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * GameSystemSummary
 */
public class GameSystemSummary {
  @SerializedName("Name")
  private String name = null;

  @SerializedName("DisplayName")
  private String displayName = null;

  @SerializedName("GameCount")
  private Integer gameCount = null;

  /**
   * Starts as null rather than an empty list, so getGameFileExtensions returns null until a list
   * is set or addGameFileExtension creates one.
   */
  @SerializedName("GameFileExtensions")
  private List<String> gameFileExtensions = null;

  @SerializedName("ClientInstalledGameCount")
  private Integer clientInstalledGameCount = null;

  /**
   * Creates an ArrayList on first use, then appends to it, so a null argument becomes a null
   * element. If a list was installed earlier through setGameFileExtensions or
   * withGameFileExtensions, the element goes into that same caller-owned list, and an unmodifiable
   * list makes add throw UnsupportedOperationException. Returns this, so
   * addGameFileExtension("a").addGameFileExtension("b") on a fresh summary leaves [a, b].
   */
  public GameSystemSummary addGameFileExtension(String gameFileExtension) {
    if (this.gameFileExtensions == null) {
      this.gameFileExtensions = new ArrayList<>();
    }
    this.gameFileExtensions.add(gameFileExtension);
    return this;
  }

   /**
   * Get clientInstalledGameCount
   * @return clientInstalledGameCount
  **/
  @Schema(description = "")
  public Integer getClientInstalledGameCount() {
    return clientInstalledGameCount;
  }

   /**
   * Get displayName
   * @return displayName
  **/
  @Schema(description = "")
  public String getDisplayName() {
    return displayName;
  }

   /**
   * Get gameCount
   * @return gameCount
  **/
  @Schema(description = "")
  public Integer getGameCount() {
    return gameCount;
  }

   /**
   * Get gameFileExtensions
   * @return gameFileExtensions
  **/
  @Schema(description = "")
  public List<String> getGameFileExtensions() {
    return gameFileExtensions;
  }

   /**
   * Get name
   * @return name
  **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  public void setClientInstalledGameCount(Integer clientInstalledGameCount) {
    this.clientInstalledGameCount = clientInstalledGameCount;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setGameCount(Integer gameCount) {
    this.gameCount = gameCount;
  }

  /**
   * Stores the caller's list reference without copying it, so later changes made through either
   * reference show up in this object's equals, hashCode and toString.
   */
  public void setGameFileExtensions(List<String> gameFileExtensions) {
    this.gameFileExtensions = gameFileExtensions;
  }

  public void setName(String name) {
    this.name = name;
  }

  public GameSystemSummary withClientInstalledGameCount(Integer clientInstalledGameCount) {
    this.clientInstalledGameCount = clientInstalledGameCount;
    return this;
  }

  public GameSystemSummary withDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public GameSystemSummary withGameCount(Integer gameCount) {
    this.gameCount = gameCount;
    return this;
  }

  public GameSystemSummary withGameFileExtensions(List<String> gameFileExtensions) {
    this.gameFileExtensions = gameFileExtensions;
    return this;
  }

  public GameSystemSummary withName(String name) {
    this.name = name;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain GameSystemSummary, even when all five fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GameSystemSummary gameSystemSummary = (GameSystemSummary) o;
    return Objects.equals(this.name, gameSystemSummary.name) &&
        Objects.equals(this.displayName, gameSystemSummary.displayName) &&
        Objects.equals(this.gameCount, gameSystemSummary.gameCount) &&
        Objects.equals(this.gameFileExtensions, gameSystemSummary.gameFileExtensions) &&
        Objects.equals(this.clientInstalledGameCount, gameSystemSummary.clientInstalledGameCount);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equals, so equal summaries hash alike. The fields stay mutable,
    // so changing one after the object is stored in a HashSet or used as a HashMap key changes its
    // hash, and later lookups miss it.
    return Objects.hash(name, displayName, gameCount, gameFileExtensions, clientInstalledGameCount);
  }

  /**
   * Turns null into the text "null" and puts four spaces after each line break, so a multi-line
   * value stays indented under its label: "a\nb" comes out as "a\n    b".
   */
  public final String formatValue(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString()  {
    
    StringBuilder sb = new StringBuilder();
    // Output opens with the class-name line and ends with a lone brace. A summary with only name
    // "x" set prints "class GameSystemSummary {", then "    name: x", "    displayName: null" and
    // the remaining fields on their own lines, then "}".
    sb.append("class GameSystemSummary {\n");
    
    sb.append("    name: ").append(formatValue(name)).append("\n");
    sb.append("    displayName: ").append(formatValue(displayName)).append("\n");
    sb.append("    gameCount: ").append(formatValue(gameCount)).append("\n");
    sb.append("    gameFileExtensions: ").append(formatValue(gameFileExtensions)).append("\n");
    sb.append("    clientInstalledGameCount: ").append(formatValue(clientInstalledGameCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
