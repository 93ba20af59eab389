package jellyfin.dto;

/**
 * One playable source of an item.
 */
public class MediaSourceInfo extends app.model2.MediaSourceInfo {
}
