package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user of the media server.
 */
public class UserDto {
  @SerializedName("Id")
  private String id = null;

  @SerializedName("Name")
  private String name = null;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
