package fi.brataza.androidapp.google.data;

import json.JsonKey;

/**
 * Wraps a single product ID as the JSON field productid.
 */
public class ProductId {

    @JsonKey("productid")
    private String productId;

    public ProductId(String productId) {
        this.productId = productId;
    }
}
