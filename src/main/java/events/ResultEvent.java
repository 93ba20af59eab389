package events;

/**
 * Sticky EventBus message between the Sony mall screens: what was bought or chosen (tracks, an
 * album) or the coupons for an order, with its data. The coupon list is posted as TYPE_COUPONS and
 * read as TYPE_COUPON_LIST, so the two names share one value.
 */
public class ResultEvent {
    public static final int TYPE_TRACKS = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_COUPONS = 3;
    public static final int TYPE_COUPON_LIST = TYPE_COUPONS;

    public final Object data;
    public final int type;

    public ResultEvent(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
