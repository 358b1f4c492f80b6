/*
 * Response wrapper whose data is an AddBean carrying one long productId, on top of the fields
 * inherited from ProBaseResp.
 */
package com.nd.cloudoffice.product.entity;

public class ProAddResp extends ProBaseResp {

    /**
     * Static nested, so it can be created without an enclosing ProAddResp instance.
     */
    public static class AddBean{
        private long productId;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }
    }

    private AddBean data;

    public AddBean getData() {
        return data;
    }

    public void setData(AddBean data) {
        this.data = data;
    }
}
