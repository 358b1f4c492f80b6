package com.nd.cloudoffice.product;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.contractmanagement.bz.ContractPostBz;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.entity.ProductListEnt;
import com.nd.cloudoffice.product.bz.ProductAddBz;
import com.nd.cloudoffice.product.bz.ProductDetailBz;
import com.nd.cloudoffice.product.bz.ProductListBz;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.cloudoffice.product.widget.Tag.TagEntity;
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
        TagEntity tag = new TagEntity();
        tag.setDimId(11);
        tag.setSdimName("热销");
        tag.setLtype(2);
        List<TagEntity> tags = new ArrayList<TagEntity>();
        tags.add(tag);
        p.setProTags(tags);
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

    /** Saves a contract holding count of the product at the price through the program's client; returns its id. */
    static long contract(String title, long productId, String name, int count, double price) throws Exception {
        ProductListEnt line = new ProductListEnt();
        line.setProductId(productId);
        line.setSproName(name);
        line.setIproNum(count);
        line.setDproPrice(price);
        line.setDallPrice(count * price);
        ContractDetailInfoContent c = new ContractDetailInfoContent();
        c.setScontrTitle(title);
        c.setCustomerId(NEXT.incrementAndGet());
        c.setScustomerName(unique("客户"));
        c.setDstartDate("2024-01-01");
        c.setDendDate("2030-06-30");
        List<ProductListEnt> lines = new ArrayList<ProductListEnt>();
        lines.add(line);
        c.setProList(lines);
        return ContractPostBz.saveContract(c).getData().getContractId();
    }

    /** The row of the type tree showing the named type, scrolled into view once it is listed. */
    static View typeRow(Activity tree, final String name) {
        final ListView list = (ListView) tree.findViewById(R.id.listView);
        final View[] row = new View[1];
        Driver.waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof ProTypeBean && name.equals(((ProTypeBean) item).getSproTypeName())) {
                    list.setSelection(i);
                    TextView label = Driver.find(list, name + "(" + ((ProTypeBean) item).getSproTypeNo() + ")");
                    row[0] = label == null ? null : (View) label.getParent();
                    return row[0] != null;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Picks the type in the type tree and confirms, as a person does. */
    static void pickType(Activity tree, ProTypeBean type) {
        typeRow(tree, type.getSproTypeName()).findViewById(R.id.select).performClick();
        Driver.tap(tree, "确定");
    }
}
