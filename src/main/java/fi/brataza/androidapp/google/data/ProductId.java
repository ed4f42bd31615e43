/*
 * Wraps one product id so it serializes as a JSON object under the key productid.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class ProductId {

    @SerializedName("productid")
    private String productId;

    public ProductId(String productId) {
        this.productId = productId;
    }
}
