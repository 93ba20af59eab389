/*
 * Describes one configuration page as a mutable bean that Gson maps to the PascalCase JSON keys in
 * the @SerializedName annotations. Scalar fields are written by void setters or by chaining with
 * methods that assign in place and return this. The translations list can also be built one string
 * at a time through addTranslation, which creates the list on first use. Getters return stored
 * references directly. equals, hashCode and toString cover the same nine fields, with the plugin
 * object taking part through its own equals, hashCode and toString.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.PluginsConfigurationPageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class EmbyWebApiConfigurationPageInfo {
  @SerializedName("Name")
  private String name = null;

  /**
   * Boxed Boolean, so a value missing from the JSON stays null rather than false; code that tests
   * it with if (getEnableInMainMenu()) throws NullPointerException while it is null.
   */
  @SerializedName("EnableInMainMenu")
  private Boolean enableInMainMenu = null;

  @SerializedName("MenuSection")
  private String menuSection = null;

  @SerializedName("MenuIcon")
  private String menuIcon = null;

  @SerializedName("DisplayName")
  private String displayName = null;

  @SerializedName("ConfigurationPageType")
  private PluginsConfigurationPageType configurationPageType = null;

  @SerializedName("PluginId")
  private String pluginId = null;

  @SerializedName("Plugin")
  private CommonPluginsIPlugin plugin = null;

  /**
   * Stays null until set or until addTranslation first runs, so callers of getTranslations must
   * handle null as well as an empty list.
   */
  @SerializedName("Translations")
  private List<String> translations = null;

  /**
   * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
   * show up in this object and in its equals and hashCode.
   */
  public void setTranslations(List<String> translations) {
    this.translations = translations;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents lines after the first by four spaces, so a list or plugin whose text spans lines
    // nests under its label in toString.
    return o.toString().replace("\n", "\n    ");
  }

  public EmbyWebApiConfigurationPageInfo withTranslations(List<String> translations) {
    this.translations = translations;
    return this;
  }

  /**
   * Creates an ArrayList only when no list is stored yet, then appends. If a list was passed in
   * through setTranslations or withTranslations, the string is added to that very list, and an
   * unmodifiable list makes add throw UnsupportedOperationException.
   */
  public EmbyWebApiConfigurationPageInfo addTranslation(String translation) {
    if (this.translations == null) {
      this.translations = new ArrayList<String>();
    }
    this.translations.add(translation);
    return this;
  }

  public EmbyWebApiConfigurationPageInfo withConfigurationPageType(PluginsConfigurationPageType configurationPageType) {
    this.configurationPageType = configurationPageType;
    return this;
  }

  public EmbyWebApiConfigurationPageInfo withDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public EmbyWebApiConfigurationPageInfo withEnableInMainMenu(Boolean enableInMainMenu) {
    this.enableInMainMenu = enableInMainMenu;
    return this;
  }

  /**
   * Gets or Sets ConfigurationPageType
   *
   * @return configurationPageType
   **/
  @Schema(description = "")
  public PluginsConfigurationPageType getConfigurationPageType() {
    return configurationPageType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass() equality rejects subclasses, so equals stays symmetric between this type and any
    // subtype.
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    EmbyWebApiConfigurationPageInfo _embyWebApiConfigurationPageInfo = (EmbyWebApiConfigurationPageInfo) o;
    // Lists compare element by element in order, so translations [a, b] and [b, a] make two page
    // infos unequal.
    return Objects.equals(this.name, _embyWebApiConfigurationPageInfo.name) &&
        Objects.equals(this.enableInMainMenu, _embyWebApiConfigurationPageInfo.enableInMainMenu) &&
        Objects.equals(this.menuSection, _embyWebApiConfigurationPageInfo.menuSection) &&
        Objects.equals(this.menuIcon, _embyWebApiConfigurationPageInfo.menuIcon) &&
        Objects.equals(this.displayName, _embyWebApiConfigurationPageInfo.displayName) &&
        Objects.equals(this.configurationPageType, _embyWebApiConfigurationPageInfo.configurationPageType) &&
        Objects.equals(this.pluginId, _embyWebApiConfigurationPageInfo.pluginId) &&
        Objects.equals(this.plugin, _embyWebApiConfigurationPageInfo.plugin) &&
        Objects.equals(this.translations, _embyWebApiConfigurationPageInfo.translations);
  }

  /**
   * Gets or Sets DisplayName
   *
   * @return displayName
   **/
  @Schema(description = "")
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Gets or Sets MenuIcon
   *
   * @return menuIcon
   **/
  @Schema(description = "")
  public String getMenuIcon() {
    return menuIcon;
  }

  /**
   * Gets or Sets MenuSection
   *
   * @return menuSection
   **/
  @Schema(description = "")
  public String getMenuSection() {
    return menuSection;
  }

  @Override
  public int hashCode() {
    // Objects.hash over the same nine fields as equals; because translations hashes by content,
    // appending a translation after the object is placed in a hash-based collection changes its
    // hash code.
    return Objects.hash(name, enableInMainMenu, menuSection, menuIcon, displayName, configurationPageType, pluginId, plugin, translations);
  }

  /**
   * Gets or Sets Name
   *
   * @return name
   **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  /**
   * Gets or Sets Plugin
   *
   * @return plugin
   **/
  @Schema(description = "")
  public CommonPluginsIPlugin getPlugin() {
    return plugin;
  }

  /**
   * Gets or Sets PluginId
   *
   * @return pluginId
   **/
  @Schema(description = "")
  public String getPluginId() {
    return pluginId;
  }

  /**
   * Gets or Sets Translations
   *
   * @return translations
   **/
  @Schema(description = "")
  public List<String> getTranslations() {
    // Returns the stored list itself, so adding to or clearing the result changes this object.
    return translations;
  }

  /**
   * Gets or Sets EnableInMainMenu
   *
   * @return enableInMainMenu
   **/
  @Schema(description = "")
  public Boolean getEnableInMainMenu() {
    return enableInMainMenu;
  }

  public EmbyWebApiConfigurationPageInfo withMenuIcon(String menuIcon) {
    this.menuIcon = menuIcon;
    return this;
  }

  public EmbyWebApiConfigurationPageInfo withMenuSection(String menuSection) {
    this.menuSection = menuSection;
    return this;
  }

  public EmbyWebApiConfigurationPageInfo withName(String name) {
    this.name = name;
    return this;
  }

  public EmbyWebApiConfigurationPageInfo withPlugin(CommonPluginsIPlugin plugin) {
    this.plugin = plugin;
    return this;
  }

  public EmbyWebApiConfigurationPageInfo withPluginId(String pluginId) {
    this.pluginId = pluginId;
    return this;
  }

  public void setConfigurationPageType(PluginsConfigurationPageType configurationPageType) {
    this.configurationPageType = configurationPageType;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setEnableInMainMenu(Boolean enableInMainMenu) {
    this.enableInMainMenu = enableInMainMenu;
  }

  public void setMenuIcon(String menuIcon) {
    this.menuIcon = menuIcon;
  }

  public void setMenuSection(String menuSection) {
    this.menuSection = menuSection;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPlugin(CommonPluginsIPlugin plugin) {
    this.plugin = plugin;
  }

  public void setPluginId(String pluginId) {
    this.pluginId = pluginId;
  }

  @Override
  public String toString() {
    // Builds a block with one labelled line per field; a null translations list prints as null,
    // while an empty one prints as [].
    return "class EmbyWebApiConfigurationPageInfo {\n" +
        "    name: " + toIndentedString(name) + "\n" +
        "    enableInMainMenu: " + toIndentedString(enableInMainMenu) + "\n" +
        "    menuSection: " + toIndentedString(menuSection) + "\n" +
        "    menuIcon: " + toIndentedString(menuIcon) + "\n" +
        "    displayName: " + toIndentedString(displayName) + "\n" +
        "    configurationPageType: " + toIndentedString(configurationPageType) + "\n" +
        "    pluginId: " + toIndentedString(pluginId) + "\n" +
        "    plugin: " + toIndentedString(plugin) + "\n" +
        "    translations: " + toIndentedString(translations) + "\n" +
        "}";
  }
}
