// Stand-in for the Play billing helper's Purchase: an owned SKU with its order id and developer
// payload. Only tests make purchases (see IabHelper.owned).
package rs.dorbevia.renvenex.util.billing;

public class Purchase {

    private final String sku;
    private final String orderId;
    private final String developerPayload;

    Purchase(String sku, String orderId, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ", order:" + orderId + ", payload:" + developerPayload + ")";
    }
}
