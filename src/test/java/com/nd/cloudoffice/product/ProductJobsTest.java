/*
 * Drives the product module's screens under Robolectric against a stub server. Each test logs in,
 * creates its types and products through ProductTests, opens a page by its cmp address and acts as
 * a user would, with taps, typed text, pop-up menu choices and scan events, then checks what the
 * screens show and what ProductRoutes holds on the server side. The helpers chain: home() opens
 * the list and runs the module's services, addScreen() goes through the home's add menu, and
 * nameAndType() fills the first add step and hands the type picker's result back. Screens are
 * closed around each test by the @Before and @After steps.
 */
package com.nd.cloudoffice.product;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.product.activity.ProductContractActivity;
import com.nd.cloudoffice.product.activity.ProductDetailActivity;
import com.nd.cloudoffice.product.activity.ProductDetailInfoActivity;
import com.nd.cloudoffice.product.activity.ProductTypeEditActivity;
import com.nd.cloudoffice.product.bz.ProductAddBz;
import com.nd.cloudoffice.product.bz.ProductDetailBz;
import com.nd.cloudoffice.selectlist.activity.DetailOpRecordActivity;
import com.nd.cloudoffice.product.activity.ProductAddActivity;
import com.nd.cloudoffice.product.activity.ProductHomeActivity;
import com.nd.cloudoffice.product.activity.ProductScanActivity;
import com.nd.cloudoffice.product.activity.ProductTypeActivity;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProductRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product jobs, each from where the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    @Before
    public void enter() {
        Driver.closeOnLeaving();
    }

    @After
    public void leave() {
        Driver.closeAll();
    }

    private static Activity home() throws Exception {
        // The list page is opened through the same cmp route the host uses.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.product/mainPage");
        Activity home = Driver.next();
        assertTrue(home instanceof ProductHomeActivity);
        // The product module's services are run only after the home has started, so every caller
        // receives a home opened with them already run.
        Driver.runServices("com.nd.cloudoffice.product");
        return home;
    }

    private static View popup() {
        // Every menu here (add, row, sort, card) is a PopupWindow, so this reads the one most
        // recently shown; a caller must open the menu just before calling it.
        PopupWindow pop = shadowOf(Driver.app()).getLatestPopupWindow();
        return pop.getContentView();
    }

    /** Opens the add screen from the home's add menu. */
    private static Activity addScreen(Activity home) {
        // the add screen offers the tags that the login's extra data service keeps
        Driver.waitUntil(() -> com.nd.cloud.base.util.PreferencesUtil.getString(Driver.app(), "extra") != null);
        // The add icon opens a pop-up menu; the new-product item in that menu starts the add
        // screen.
        home.findViewById(R.id.iv_add).performClick();
        Driver.tap(popup(), "新建产品");
        Activity add = Driver.next();
        assertTrue(add instanceof ProductAddActivity);
        return add;
    }

    /** Names the product and picks its type in the type tree, as a person does on the add screen. */
    private static void nameAndType(Activity add, String name, ProTypeBean type) {
        ((EditText) add.findViewById(R.id.etProductName)).setText(name);
        Driver.tap(add, "请选择");
        Activity picker = Driver.next();
        assertTrue(picker instanceof ProductTypeActivity);
        // The picker walks the type tree down to the given type and sets its result.
        ProductTests.pickType(picker, type);
        // Robolectric does not deliver activity results by itself, so the picker's request intent,
        // result code and result intent are passed to the add screen as if the picker had
        // returned.
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void homeListsTheProducts() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("家电"), 0);
        String name = ProductTests.unique("冰箱");
        ProductTests.product(name, type.getLproTypeId(), 1234.5);
        Activity home = home();
        Driver.waitForText(home, name);
        // A price of 1234.5 is listed with a comma grouping, so the text holds "1,234"; the whole
        // screen text is the failure message.
        assertTrue(Driver.text(home), Driver.text(home).contains("1,234"));
    }

    @Test
    public void homeListsThePricesOnADeviceThatWritesDecimalsWithAComma() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("家具"), 0);
        String name = ProductTests.unique("书桌");
        ProductTests.product(name, type.getLproTypeId(), 1234.5);
        Locale before = Locale.getDefault();
        // In the French locale, default formatting would write 1234.5 with a space grouping and a
        // decimal comma, so still finding "1,234" shows the list does not follow the default
        // locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            Activity home = home();
            Driver.waitForText(home, name);
            assertTrue(Driver.text(home), Driver.text(home).contains("1,234"));
        } finally {
            // The default locale is restored even when the check fails, so later tests format as
            // before.
            Locale.setDefault(before);
        }
    }

    @Test
    public void searchShowsThePricesOnADeviceThatWritesDecimalsWithAComma() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("家具"), 0);
        String name = ProductTests.unique("衣柜");
        ProductTests.product(name, type.getLproTypeId(), 1234.5);
        Activity home = home();
        Locale before = Locale.getDefault();
        // The locale is changed only after the home is open, so it affects only the search
        // screen's formatting.
        Locale.setDefault(Locale.FRANCE);
        try {
            home.findViewById(R.id.iv_search).performClick();
            Activity search = Driver.next();
            ((EditText) search.findViewById(R.id.et_search)).setText(name);
            // Search results arrive asynchronously, so the check polls instead of asserting once.
            Driver.waitUntil(() -> Driver.text(search).contains("1,234"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The list row (the recycler's child) that shows the text. */
    private static View row(Activity home, String text) {
        View v = Driver.find(home.findViewById(R.id.rv_product_data), text);
        // Climbs from the view with the text up to the child directly under the RecyclerView; long
        // clicks are taken by that row view.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void followFromTheRowMenuAndSortByFollowed() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("乐器"), 0);
        String guitar = ProductTests.unique("吉他");
        final long guitarId = ProductTests.product(guitar, type.getLproTypeId(), 800);
        String drum = ProductTests.unique("架子鼓");
        ProductTests.product(drum, type.getLproTypeId(), 900);
        final Activity home = home();
        Driver.waitForText(home, guitar);
        // Before any follow, the drum is listed above the guitar.
        assertTrue(Driver.text(home).indexOf(drum) < Driver.text(home).indexOf(guitar));
        // A long click on the row opens its menu pop-up, which holds the follow item.
        row(home, guitar).performLongClick();
        Driver.tap(popup(), "关注");
        // The follow is confirmed on the server's detail before the sort is chosen.
        Driver.waitUntil(() -> ProductDetailBz.getProDetail(guitarId).getData().getLattention() == 1);
        // the refresh that the follow starts lands before the sorted one; else its unsorted page could replace it
        Driver.waitForWorkers();
        Driver.tap(home, "排序");
        Driver.tap(popup(), "我的关注");
        // Sorting by followed puts the guitar above the drum while the drum stays listed.
        Driver.waitUntil(() -> Driver.text(home).contains(drum) && Driver.text(home).indexOf(guitar) < Driver.text(home).indexOf(drum));
    }

    @Test
    public void addingChecksTheNameAndTheDiscounts() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("日用"), 0);
        Activity add = addScreen(home());
        Driver.tap(add, "下一步");
        Driver.tap(add, "下一步");
        // Next, next and done with nothing filled in; the screen still offers next afterwards, so
        // an empty name keeps the flow from going on.
        Driver.tap(add, "完成");
        Driver.waitForText(add, "下一步");
        String name = ProductTests.unique("牙刷");
        nameAndType(add, name, type);
        // The chosen type's name appears on the add screen once the picker's result has arrived.
        Driver.waitForText(add, type.getSproTypeName());
        Driver.tap(add, "下一步");
        Driver.tap(add, "产品标签");
        Driver.tap(popup(), "热销");
        Driver.tap(add, "下一步");
        ((EditText) add.findViewById(R.id.etDiscountUp)).setText("50");
        ((EditText) add.findViewById(R.id.etDiscountDown)).setText("60");
        Driver.tap(add, "完成");
        // An upper discount of 50 below a lower one of 60 is refused with a toast.
        assertEquals("折扣上限需大于折扣下限", ShadowToast.getTextOfLatestToast());
        Driver.idle();
        // After idling, no product of this name has reached the server, so the refused form sent
        // nothing.
        assertEquals(null, ProductRoutes.byName(name));
        ((EditText) add.findViewById(R.id.etDiscountDown)).setText("40");
        // With the lower bound cut to 40, below the upper 50, the save goes through and the server
        // keeps 40.
        Driver.tap(add, "完成");
        Driver.waitUntil(() -> ProductRoutes.byName(name) != null);
        assertEquals(40, ProductRoutes.byName(name).getIntValue("ldisCountDown"));
    }

    @Test
    public void addAProduct() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("家具"), 0);
        Activity home = home();
        Activity add = addScreen(home);
        String name = ProductTests.unique("书桌");
        nameAndType(add, name, type);
        // The type has just been created with no products, and the number the add screen suggests
        // is the type's number followed by "-001".
        Driver.waitForText(add, type.getSproTypeNo() + "-001");
        Driver.tap(add, "下一步");
        Driver.tap(add, "产品标签");
        Driver.tap(popup(), "热销");
        Driver.tap(add, "下一步");
        ((EditText) add.findViewById(R.id.etSeePrice)).setText("88.5");
        Driver.tap(add, "完成");
        Driver.waitUntil(() -> ProductRoutes.byName(name) != null);
        JSONObject saved = ProductRoutes.byName(name);
        // The saved record carries the picked type, the suggested number, the chosen tag and the
        // typed price.
        assertEquals(type.getLproTypeId(), saved.getLongValue("lproTypeId"));
        assertEquals(type.getSproTypeNo() + "-001", saved.getString("sproNo"));
        assertEquals("热销", saved.getJSONArray("proTags").getJSONObject(0).getString("sdimName"));
        assertEquals(88.5, saved.getDoubleValue("lpriceTag"), 0.001);
        // The home list refreshes to show the new product without being reopened.
        Driver.waitForText(home, name);
    }

    @Test
    public void filterByATypeFromTheTree() throws Exception {
        ProductTests.login();
        ProTypeBean tools = ProductTests.type(ProductTests.unique("工具"), 0);
        ProTypeBean toys = ProductTests.type(ProductTests.unique("玩具"), 0);
        String hammer = ProductTests.unique("锤子");
        String kite = ProductTests.unique("风筝");
        ProductTests.product(hammer, tools.getLproTypeId(), 30);
        ProductTests.product(kite, toys.getLproTypeId(), 20);
        Activity home = home();
        Driver.waitForText(home, kite);
        Driver.tap(home, "筛选");
        Activity filter = Driver.next();
        Driver.waitForText(filter, "选择分类");
        Driver.tap(filter, "选择分类");
        Activity picker = Driver.next();
        assertTrue(picker instanceof ProductTypeActivity);
        ProductTests.pickType(picker, tools);
        // The filter screen is handed the picker's result the same way the add screen is.
        shadowOf(filter).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Driver.waitForText(filter, tools.getSproTypeName());
        Driver.tap(filter, "确定");
        // Only the kite's type was left out, so the kite disappears while the hammer stays.
        Driver.waitUntil(() -> !Driver.text(home).contains(kite));
        assertTrue(Driver.text(home).contains(hammer));
    }

    /** The filter's input box that shows the hint, scrolled into view. */
    private static EditText box(Activity filter, String hint) {
        android.widget.GridView grid = (android.widget.GridView) filter.findViewById(R.id.cus_filter_grid);
        // Scrolls the filter grid to its last item so the boxes near its end are laid out, then
        // idles so the scroll takes effect before the search.
        grid.setSelection(grid.getCount() - 1);
        Driver.idle();
        for (View v : Driver.views(filter, EditText.class)) {
            if (v.isShown() && hint.contentEquals(((EditText) v).getHint())) {
                return (EditText) v;
            }
        }
        // No shown box with this hint fails the test at once, instead of returning null.
        throw new AssertionError("no " + hint + " shown");
    }

    @Test
    public void filterByADiscountTypedTooLong() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("五金"), 0);
        String name = ProductTests.unique("扳手");
        ProductTests.product(name, type.getLproTypeId(), 25);
        Activity home = home();
        Driver.waitForText(home, name);
        Driver.tap(home, "筛选");
        Activity filter = Driver.next();
        Driver.waitForText(filter, "选择分类");
        EditText low = box(filter, "折扣下限%");
        low.requestFocus();
        // Eleven digits are typed into the lower bound while it has focus.
        low.setText("12345678901");
        EditText high = box(filter, "折扣上限%");
        high.requestFocus();
        Driver.idle();
        // Moving focus to the upper box caps the lower one: "12345678901" becomes "100".
        assertEquals("100", box(filter, "折扣下限%").getText().toString());
        high.setText("12345678901");
        Driver.tap(filter, "确定");
        // Confirming with both bounds typed too long still closes the filter.
        assertTrue(filter.isFinishing());
        // The product's discount falls outside the applied range, so the wrench leaves the list.
        Driver.waitUntil(() -> !Driver.text(home).contains(name));
    }

    @Test
    public void searchKeepsTheWordsAndFindsByBarcode() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("文具"), 0);
        String pen = ProductTests.unique("钢笔");
        long id = ProductTests.product(pen, type.getLproTypeId(), 15);
        Activity home = home();
        home.findViewById(R.id.iv_search).performClick();
        Activity search = Driver.next();
        ((EditText) search.findViewById(R.id.et_search)).setText(pen);
        Driver.waitForText(search, pen);
        Driver.tap(search, "取消");
        // Cancelling the search keeps its word in the search history.
        Driver.waitUntil(() -> ProductTests.history().contains(pen));
        home.findViewById(R.id.iv_search).performClick();
        Activity again = Driver.next();
        // The reopened search lists the history word cut to its first four characters, followed by
        // "...".
        Driver.waitForText(again, pen.substring(0, 4) + "...");
        String code = ProductTests.barcode(id);
        MapScriptable scan = new MapScriptable();
        scan.put("identification", "search");
        scan.put("content", code);
        // A scan result carrying the "search" identification is delivered to the search screen;
        // the code goes into the search box and finds the pen by its barcode.
        AppFactory.instance().triggerEvent(again, "qrcode_processcontent_withidentification", scan);
        Driver.idle();
        assertEquals(code, ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        Driver.waitForText(again, pen);
    }

    @Test
    public void scanAnUnknownCodeThenAddIt() throws Exception {
        ProductTests.login();
        Activity home = home();
        home.findViewById(R.id.iv_add).performClick();
        Driver.tap(popup(), "扫码新建");
        String code = ProductTests.unique("690");
        MapScriptable scan = new MapScriptable();
        scan.put("identification", "productScan");
        scan.put("content", code);
        // A scan result carrying the "productScan" identification is delivered to the home, the
        // same way the scanner's answer would be.
        AppFactory.instance().triggerEvent(home, "qrcode_processcontent_withidentification", scan);
        Activity found = Driver.next();
        // Other screens may start before the scan result screen, so started activities are skipped
        // until it appears.
        while (!(found instanceof ProductScanActivity)) {
            found = Driver.next();
        }
        Driver.waitForText(found, "没有找到该条形码的产品");
        Driver.tap(found, "新建产品");
        Activity add = Driver.next();
        assertTrue(add instanceof ProductAddActivity);
        // The add screen opened from the not-found result already holds the scanned code.
        assertEquals(code, ((EditText) add.findViewById(R.id.etQrcode)).getText().toString());
    }

    private static Activity card(long productId) {
        // The card is opened straight from its cmp route, with the product id as a query
        // parameter.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.product/detailPage?productId=" + productId);
        Activity card = Driver.next();
        assertTrue(card instanceof ProductDetailActivity);
        return card;
    }

    @Test
    public void editAProductFromItsCard() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("灯具"), 0);
        String name = ProductTests.unique("台灯");
        long id = ProductTests.product(name, type.getLproTypeId(), 99);
        Activity card = card(id);
        Driver.waitForText(card, name);
        // The card's right-hand button opens a menu pop-up that holds the edit item.
        card.findViewById(R.id.tv_right).performClick();
        Driver.tap(popup(), "编辑");
        Activity edit = Driver.next();
        assertTrue(edit instanceof ProductAddActivity);
        assertEquals(name, ((EditText) edit.findViewById(R.id.etProductName)).getText().toString());
        String renamed = ProductTests.unique("落地灯");
        ((EditText) edit.findViewById(R.id.etProductName)).setText(renamed);
        Driver.tap(edit, "保存");
        Driver.waitUntil(() -> ProductRoutes.byName(renamed) != null);
        // The renamed record keeps the original productId, so saving the edit changed the product
        // rather than adding one.
        assertEquals(id, ProductRoutes.byName(renamed).getLongValue("productId"));
        Driver.waitForText(card, renamed);
    }

    @Test
    public void cardFollowsChangesStateAndListsTheRecords() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("厨具"), 0);
        String name = ProductTests.unique("铁锅");
        final long id = ProductTests.product(name, type.getLproTypeId(), 120);
        Activity card = card(id);
        Driver.waitForText(card, "在售");
        card.findViewById(R.id.ctv_product_focus_state).performClick();
        Driver.waitUntil(() -> ProductDetailBz.getProDetail(id).getData().getLattention() == 1);
        // The first tap on the state row happens before the services run; after they run, the poll
        // taps again each time until the latest dialog offers the off-sale choice.
        card.findViewById(R.id.layout_product_state).performClick();
        Driver.runServices("com.nd.cloudoffice.product");
        Driver.waitUntil(() -> {
            card.findViewById(R.id.layout_product_state).performClick();
            return ShadowDialog.getLatestDialog() != null && Driver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下架") != null;
        });
        Driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下架");
        Driver.waitUntil(() -> ProductRoutes.byName(name).getIntValue("lproStatus") == 2);
        Driver.waitForText(card, "下架");
        Driver.tap(card, "操作记录");
        Activity records = Driver.next();
        assertTrue(records instanceof DetailOpRecordActivity);
        // The records screen lists the state change as an operation record.
        Driver.waitForText(records, "将产品状态改为下架");
    }

    @Test
    public void fullInfoShowsTheProductAndDeletesIt() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("花卉"), 0);
        String name = ProductTests.unique("兰花");
        long id = ProductTests.product(name, type.getLproTypeId(), 66);
        String code = ProductTests.barcode(id);
        Activity card = card(id);
        Driver.waitForText(card, name);
        Driver.tap(card, "产品资料");
        Activity info = Driver.next();
        assertTrue(info instanceof ProductDetailInfoActivity);
        Driver.waitForText(info, code);
        assertTrue(Driver.text(info).contains(type.getSproTypeName()));
        Driver.tap(info, "删除产品");
        Driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Deleting marks the server record with ldel "1"; both the full-info screen and the card
        // then finish.
        Driver.waitUntil(() -> "1".equals(ProductRoutes.byName(name).getString("ldel")));
        Driver.waitUntil(() -> info.isFinishing() && card.isFinishing());
    }

    @Test
    public void addATypeFromTheTypeTree() throws Exception {
        ProductTests.login();
        Activity add = addScreen(home());
        Driver.tap(add, "请选择");
        Activity tree = Driver.next();
        Driver.tap(tree, "管理");
        Driver.tap(tree, "添加分类");
        Activity edit = Driver.next();
        assertTrue(edit instanceof ProductTypeEditActivity);
        String name = ProductTests.unique("园艺");
        EditText typeName = (EditText) edit.findViewById(R.id.etTypeName);
        // Focus moves to the name, the name is typed, and focus then moves to the description;
        // after that, the type-number box fills in a value beginning with "FL".
        typeName.requestFocus();
        typeName.setText(name);
        edit.findViewById(R.id.etTypeDesc).requestFocus();
        Driver.waitUntil(() -> ((EditText) edit.findViewById(R.id.etTypeNo)).getText().toString().startsWith("FL"));
        String no = ((EditText) edit.findViewById(R.id.etTypeNo)).getText().toString();
        Driver.tap(edit, "保存");
        // The new type's row appears in the tree that is still open, and the server's type tree
        // lists it among its children.
        ProductTests.typeRow(tree, name);
        assertEquals(name, ProductTests.find(ProductAddBz.getProTree().getData().getChildList(), name).getSproTypeName());
    }

    @Test
    public void productsOfAContract() throws Exception {
        ProductTests.login();
        ProTypeBean type = ProductTests.type(ProductTests.unique("耗材"), 0);
        String name = ProductTests.unique("墨盒");
        long id = ProductTests.product(name, type.getLproTypeId(), 50);
        // The contract holds this product with 3 and 45, which multiply to the 135.00 total
        // checked below.
        long contractId = ProductTests.contract(ProductTests.unique("采购合同"), id, name, 3, 45);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.product/contractProductPage?contractId=" + contractId);
        Activity list = Driver.next();
        assertTrue(list instanceof ProductContractActivity);
        Driver.waitForText(list, name);
        // The list counts one linked product and shows the contract's total price.
        assertTrue(Driver.text(list).contains("关联产品(1)"));
        assertTrue(Driver.text(list).contains("总价：¥135.00"));
    }

    @Test
    public void signingOutClearsThePersonAndSigningInRestoresIt() throws Exception {
        ProductTests.login();
        AppFactory.instance().notifyLogout();
        // Signing out empties the stored person id; logging in again must then succeed without
        // error.
        assertEquals("", CloudPersonInfoBz.getPersonId());
        ProductTests.login();
    }
}
