package com.nd.cloudoffice.product;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.product.bz.ProductAddBz;
import com.nd.cloudoffice.product.bz.ProductDetailBz;
import com.nd.cloudoffice.product.bz.ProductListBz;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import testsupport.Driver;

/**
 * What the product tests share: a signed-in member of the company, and product types and products
 * saved through the program's own client.
 */
final class ProductTests {

    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 100000 * 100);

    private ProductTests() {
    }

    /** Starts the program and signs the product tests' member in. */
    static void login() throws Exception {
        AppFactory.instance().start(Driver.app());
        UCManager.getInstance().login("product-tester", "pwd");
        AppFactory.instance().notifyLogin();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !CloudPersonInfoBz.getPersonId().isEmpty() && !"0".equals(CloudPersonInfoBz.getPersonId());
            }
        });
    }

    /** A name no other test uses. */
    static String unique(String name) {
        return name + NEXT.incrementAndGet();
    }

    /** Saves a product type (under the parent, 0 for none) through the program's client; returns it. */
    static ProTypeBean type(String name, long parentId) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sproTypeName", name);
        params.put("sproTypeNo", unique("T"));
        if (parentId != 0) {
            params.put("lparentTypeId", parentId);
        }
        if (ProductAddBz.saveProType(params).getCode() != 1) {
            throw new AssertionError("type " + name + " not saved");
        }
        return find(ProductAddBz.getProTree().getData().getChildList(), name);
    }

    static ProTypeBean find(List<ProTypeBean> types, String name) {
        for (int i = 0; types != null && i < types.size(); i++) {
            ProTypeBean t = types.get(i);
            ProTypeBean found = name.equals(t.getSproTypeName()) ? t : find(t.getChildList(), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Saves a product of the type through the program's client; returns its id. */
    static long product(String name, long typeId, double price) throws Exception {
        ProDetailBean p = new ProDetailBean();
        p.setSproName(name);
        p.setLproTypeId(typeId);
        p.setLpriceTag(price);
        p.setLproStatus(1);
        p.setLkeepTime(6);
        p.setLdisCountUp(100);
        p.setLdisCountDown(90);
        return ProductAddBz.saveProduct(p).getData().getProductId();
    }

    /** Gives the product a barcode of its own through the program's client; returns it. */
    static String barcode(long productId) throws Exception {
        ProDetailBean p = ProductDetailBz.getProDetail(productId).getData();
        p.setSbarCode(unique("690"));
        ProductAddBz.updateProduct(p);
        return p.getSbarCode();
    }

    /** The member's search words as the server keeps them. */
    static List<String> history() {
        List<String> words = ProductListBz.getSearchHistory();
        return words == null ? new ArrayList<String>() : words;
    }
}
