package jellyfin.dto;

/**
 * An item of the server's library as its item lists return it.
 */
public class BaseItem extends app.model2.BaseItem {
}
