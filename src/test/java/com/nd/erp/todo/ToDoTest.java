package com.nd.erp.todo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.erp.android.ErpTests;
import com.nd.cloudoffice.OfficeSession;
import com.nd.erp.CloudTests;
import com.nd.erp.todo.entity.TaskItem;
import com.nd.erp.todo.view.ToDoMainActivity;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.alibaba.fastjson.JSONObject;

import nd.erp.sdk.ErpUserConfig;
import nd.erp.todo.task.entity.EnPeopleOrder;
import stubserver.ErpRoutes;
import stubserver.ErpTodoRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.TabSpec.class})
public class ToDoTest {

    @Before
    public void setUp() throws Exception {
        ErpTests.start("todouser");
    }

    @After
    public void tearDown() throws Exception {
        ErpTests.settle();
    }

    @Test
    public void anOrderPlacedForAColleagueIsListedAsIssued() throws Exception {
        String me = ErpUserConfig.getInstance().getUserCode();
        ErpRoutes.addPerson("100501", "王五", "D01", "研发部", "13800000501");
        ErpRoutes.addOften(me, "100501", null);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        CloudTests.waitForText(main, "王五");
        CloudTests.tap(main, "王五");
        ((TextView) main.findViewById(R.id.todoAdd_txtContent)).setText("整理季度报表");
        OfficeSession.click(main, R.id.todoAdd_btnSave);
        CloudTests.settle();
        CloudTests.tap(main, main.getString(R.string.erp_todo_myAddTodo));
        scrollTo(main, "整理季度报表");
        JSONObject order = null;
        for (JSONObject o : ErpTodoRoutes.ORDERS.values()) {
            order = "整理季度报表".equals(o.getString("XmName")) ? o : order;
        }
        assertEquals(me, order.getString("SPersoncode"));
        assertEquals("100501", order.getString("SOuPersonCode"));
        // its detail names the user who placed it
        CloudTests.tapItem(main, "整理季度报表");
        CloudTests.waitForText(Driver.next(), ErpUserConfig.getInstance().getUserName());
    }

    @Test
    public void theExecutorAcceptsAnOrderAndReportsItDone() throws Exception {
        String me = ErpUserConfig.getInstance().getUserCode();
        ErpRoutes.addPerson("100502", "赵六", "D01", "研发部", "13800000502");
        String code = ErpTodoRoutes.place("100502", me, null, "准备周会材料", new Date(System.currentTimeMillis() + 86400000L * 3), "");
        Activity detail = openDetail(code, "准备周会材料");
        OfficeSession.click(detail, R.id.btnSelfDo);
        waitFor(code, "Mark", "30");
        CloudTests.waitForText(detail, detail.getString(R.string.erp_todo_detail_text_feedback));
        OfficeSession.click(detail, R.id.btnFeedBack);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.todo_seekbar)).setProgress(100);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(code, "Mark", "60");
    }

    @Test
    public void anIssuedOrderReportedDoneIsClosedFromTheList() throws Exception {
        ErpRoutes.addPerson("100503", "钱八", "D01", "研发部", "13800000503");
        String code = issued("100503", "核对合同条款");
        ErpTodoRoutes.report(code, 100);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.tap(main, main.getString(R.string.erp_todo_myAddTodo));
        CloudTests.waitForText(main, "核对合同条款");
        CloudTests.tapItem(main, "核对合同条款");
        Activity detail = Driver.next();
        CloudTests.waitForText(detail, "核对合同条款");
        OfficeSession.click(detail, R.id.btnEnd);
        waitFor(code, "Mark", "90");
    }

    @Test
    public void theExecutorAcceptsAnOrderAndReportsProgressFromTheList() throws Exception {
        ErpRoutes.addPerson("100530", "冯一", "D01", "研发部", "13800000530");
        String content = "清点会议室设备" + ErpTodoRoutes.ORDERS.size();
        String code = ErpTodoRoutes.place("100530", ErpUserConfig.getInstance().getUserCode(), null, content,
                new Date(System.currentTimeMillis() + 86400000L * 3), "");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        CloudTests.tap(main, main.getString(R.string.erp_todo_myTask));
        scrollTo(main, content);
        Driver.tap(swipeLeft(main, content), "接单");
        waitFor(code, "Mark", "30");
        Driver.tap(swipeLeft(main, content), "进度反馈");
        View popup = shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        ((SeekBar) popup.findViewById(R.id.progress)).setProgress(100);
        OfficeSession.click(popup, R.id.confirm);
        waitFor(code, "Mark", "60");
    }

    @Test
    public void anIssuedOrderIsEditedFromItsDetail() throws Exception {
        String code = issued("100504", "采购办公用品");
        Activity detail = openDetail(code, "采购办公用品");
        OfficeSession.click(detail, R.id.btnEdit);
        Activity edit = Driver.next();
        ((TextView) edit.findViewById(R.id.name_edite)).setText("采购打印纸");
        OfficeSession.click(edit, R.id.todo_btnSave);
        waitFor(code, "XmName", "采购打印纸");
    }

    @Test
    public void anOrderIsPausedOnlyWithAReason() throws Exception {
        String code = issued("100505", "安排新人培训");
        Activity detail = openDetail(code, "安排新人培训");
        OfficeSession.click(detail, R.id.btnStop);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CloudTests.settle();
        assertEquals(detail.getString(R.string.erp_todo_detail_stopReason_empty_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("10", ErpTodoRoutes.ORDERS.get(code).getString("Mark"));
        ((TextView) dialog.findViewById(R.id.todo_messageEditText)).setText("等待预算");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(code, "Mark", "55");
    }

    @Test
    public void theExecutorRefusesAnOrderWithAReason() throws Exception {
        String code = ErpTodoRoutes.place("100507", ErpUserConfig.getInstance().getUserCode(), null, "盘点仓库",
                new Date(System.currentTimeMillis() + 86400000L * 2), "");
        Activity detail = openDetail(code, "盘点仓库");
        OfficeSession.click(detail, R.id.btnReject);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.todo_message)).setText("本周在外地");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(code, "Mark", "20");
    }

    @Test
    public void theExecutorAsksForMoreTime() throws Exception {
        String code = ErpTodoRoutes.place("100510", ErpUserConfig.getInstance().getUserCode(), null, "整理客户档案",
                new Date(System.currentTimeMillis() + 86400000L * 2), "");
        ErpTodoRoutes.report(code, 40);
        Activity detail = openDetail(code, "整理客户档案");
        OfficeSession.click(detail, R.id.btnApplyDelay);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.todo_message)).setText("资料未到齐");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(code, "State", "06001");
    }

    @Test
    public void theIssuerGrantsTheAskedDate() throws Exception {
        String code = issued("100511", "更新设备台账");
        ErpTodoRoutes.report(code, 40);
        Date asked = new Date(System.currentTimeMillis() / 60000L * 60000L + 86400000L * 9);
        ErpTodoRoutes.askDelay(code, asked, "设备在外借");
        Activity detail = openDetail(code, "更新设备台账");
        OfficeSession.click(detail, R.id.btnAcceptDelay);
        waitFor(code, "DelayTimes", "1");
        assertEquals(asked, ErpTodoRoutes.ORDERS.get(code).getDate("DemDate"));
    }

    @Test
    public void theAppWideSearchFindsAnOrderAndOpensIt() throws Exception {
        String me = ErpUserConfig.getInstance().getUserCode();
        ErpRoutes.addPerson("100550", "韩四", "D01", "研发部", "13800000550");
        ErpTodoRoutes.place("100550", me, null, "复核年度预算", new Date(System.currentTimeMillis() + 86400000L * 2), "");
        @SuppressWarnings("unchecked")
        ISearchProvider<TaskItem> provider = SearchManager.INSTANCE.getSearchProvider("erp_task");
        List<TaskItem> found = provider.getSearchObservable(new ISearchCondition() {
            public String getKeyword() {
                return "年度预算";
            }

            public int getOffset() {
                return 0;
            }

            public int getCount() {
                return 20;
            }
        }).toBlocking().first();
        assertEquals(1, found.size());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        RecyclerView.ViewHolder row = provider.onCreateViewHolder(list, 0);
        provider.onBindViewHolder(row, found.get(0));
        assertEquals("韩四", ((TextView) row.itemView.findViewById(R.id.tv_Name)).getText().toString());
        row.itemView.findViewById(R.id.llyt_task).performClick();
        CloudTests.waitForText(Driver.next(), "复核年度预算");
    }

    @Test
    public void aManagerSeesASubordinatesTasks() throws Exception {
        ErpRoutes.addPerson("100520", "吴十二", "D01", "研发部", "13800000520");
        ErpTodoRoutes.addSubordinate(ErpUserConfig.getInstance().getUserCode(), "100520");
        String content = "维护服务器日志" + ErpTodoRoutes.ORDERS.size();
        ErpTodoRoutes.place("100521", "100520", null, content, new Date(System.currentTimeMillis() + 86400000L * 2), "");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        final Activity main = Driver.next();
        CloudTests.settle();
        CloudTests.tap(main, main.getString(R.string.erp_todo_myTask));
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                CloudTests.settle();
                return main.findViewById(R.id.icon).getVisibility() == View.VISIBLE;
            }
        });
        OfficeSession.click(main, R.id.icon);
        Activity picker = Driver.next();
        CloudTests.waitForText(picker, "吴十二");
        CloudTests.tapItem(picker, "吴十二");
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        CloudTests.waitForText(main, String.format(main.getString(R.string.erp_todo_personname_task), "吴十二"));
        scrollTo(main, content);
    }

    @Test
    public void aManagerSeesASubordinatesTasksAfterTurningThePhone() throws Exception {
        ErpRoutes.addPerson("100522", "吴十三", "D01", "研发部", "13800000522");
        ErpTodoRoutes.addSubordinate(ErpUserConfig.getInstance().getUserCode(), "100522");
        String content = "校对产品手册" + ErpTodoRoutes.ORDERS.size();
        ErpTodoRoutes.place("100521", "100522", null, content, new Date(System.currentTimeMillis() + 86400000L * 2), "");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Driver.idle();
        Intent start = shadowOf(Driver.app()).getNextStartedActivity();
        ActivityController<ToDoMainActivity> screen = Robolectric.buildActivity(ToDoMainActivity.class, start).setup();
        CloudTests.settle();
        CloudTests.tap(screen.get(), screen.get().getString(R.string.erp_todo_myTask));
        CloudTests.settle();
        // the phone is turned: the screen is made anew and its pager finds its pages again
        screen.recreate();
        final Activity main = screen.get();
        CloudTests.settle();
        CloudTests.tap(main, main.getString(R.string.erp_todo_myTask));
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                CloudTests.settle();
                return main.findViewById(R.id.icon).getVisibility() == View.VISIBLE;
            }
        });
        OfficeSession.click(main, R.id.icon);
        Activity picker = Driver.next();
        CloudTests.waitForText(picker, "吴十三");
        CloudTests.tapItem(picker, "吴十三");
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        CloudTests.waitForText(main, String.format(main.getString(R.string.erp_todo_personname_task), "吴十三"));
        scrollTo(main, content);
    }

    @Test
    public void aSearchWithoutHitsKeepsTheCountOfOpenTasks() throws Exception {
        String content = "登记访客名单" + ErpTodoRoutes.ORDERS.size();
        ErpTodoRoutes.place("100531", ErpUserConfig.getInstance().getUserCode(), null, content,
                new Date(System.currentTimeMillis() + 86400000L * 2), "");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        CloudTests.tap(main, main.getString(R.string.erp_todo_myTask));
        scrollTo(main, content);
        View page = Driver.withText(main, content);
        while (page.findViewById(R.id.txv_todo_undo_count) == null) {
            page = (View) page.getParent();
        }
        final TextView count = (TextView) page.findViewById(R.id.txv_todo_undo_count);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                CloudTests.settle();
                return count.getText().length() > 0 && !"0".equals(count.getText().toString());
            }
        });
        String before = count.getText().toString();
        OfficeSession.click(page, R.id.mytodo_search);
        View popup = shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.txv_mytodoSearch)).setText("没有这样的任务");
        OfficeSession.click(popup, R.id.btn_todo_search);
        final ExpandableListView list = (ExpandableListView) page.findViewById(R.id.todo_list);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                CloudTests.settle();
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 0;
            }
        });
        CloudTests.settle();
        assertEquals(before, count.getText().toString());
    }

    @Test
    public void theEmbeddedTaskListShowsTheUsersTasks() throws Exception {
        JSONObject item = new JSONObject();
        item.put("Type", 1);
        item.put("Code", "7901");
        item.put("Title", "审核供应商资质");
        item.put("Mark", "30");
        item.put("UserName", "孙九");
        item.put("UserID", "100509");
        item.put("BeginTime", "/Date(" + System.currentTimeMillis() + ")/");
        item.put("EndTime", "/Date(" + (System.currentTimeMillis() + 86400000L * 3) + ")/");
        ErpRoutes.addToDo(ErpUserConfig.getInstance().getUserCode(), item);
        PageWrapper page = AppFactory.instance().getPage(Driver.app(), "cmp://com.nd.erp.todo/MainTodoFragment");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = (Fragment) Class.forName(page.getClassName()).newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        CloudTests.waitForText(host, "审核供应商资质");
    }

    @Test
    public void quickHandlingAnOrderReachesTheOrderPage() {
        MapScriptable order = new MapScriptable();
        order.put("code", "T-4711");
        order.put("action", "finish");
        AppFactory.instance().triggerEvent(Driver.app(), "com.nd.erp.todo/fastHandleOrder", order);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (ErpRoutes.class) {
                    for (Map<String, String> handled : ErpRoutes.HANDLED_ORDERS) {
                        if ("T-4711".equals(handled.get("code"))) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        });
    }

    @Test
    public void anOrderIsNotPlacedWithoutAnExecutor() throws Exception {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        int before = ErpTodoRoutes.ORDERS.size();
        ((TextView) main.findViewById(R.id.todoAdd_txtContent)).setText("没有执行人的任务");
        OfficeSession.click(main, R.id.todoAdd_btnSave);
        CloudTests.settle();
        assertEquals(main.getString(R.string.erp_todo_addtodo_select_person), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ErpTodoRoutes.ORDERS.size());
    }

    @Test
    public void theExecutorRefusesAnOrderFromTheList() throws Exception {
        String content = "盘点样品" + ErpTodoRoutes.ORDERS.size();
        String code = ErpTodoRoutes.place("100540", ErpUserConfig.getInstance().getUserCode(), null, content,
                new Date(System.currentTimeMillis() + 86400000L * 3), "");
        refuseFromList(R.string.erp_todo_myTask, content, "拒单");
        waitFor(code, "Mark", "20");
    }

    @Test
    public void theIssuerRefusesTheAskedDateFromTheList() throws Exception {
        String content = "整理投标文件" + ErpTodoRoutes.ORDERS.size();
        String code = issued("100542", content);
        ErpTodoRoutes.askDelay(code, new Date(System.currentTimeMillis() + 86400000L * 9), "资料未到");
        refuseFromList(R.string.erp_todo_myAddTodo, content, "拒绝延单");
        waitFor(code, "State", "");
    }

    @Test
    public void anOrderIsPlacedWithAVoiceNote() throws Exception {
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        OfficeSession.click(main, R.id.todoAdd_btnMyAccess);
        OfficeSession.click(main, R.id.imgbtn_record);
        Activity audio = Driver.next();
        OfficeSession.click(audio, R.id.btn_start);
        Driver.waitForText(audio, "00:01"); // stop answers once a second of recording is counted
        OfficeSession.click(audio, R.id.btn_stop);
        OfficeSession.click(audio, R.id.btn_select);
        shadowOf(main).receiveResult(audio.getIntent(), shadowOf(audio).getResultCode(), shadowOf(audio).getResultIntent());
        placeWithItsAttachment(main, "听语音处理" + ErpTodoRoutes.ORDERS.size());
    }

    @Test
    public void anOrderIsPlacedWithAPhoto() throws Exception {
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        OfficeSession.click(main, R.id.todoAdd_btnMyAccess);
        tapAsOnADevice(main, R.id.imgbtn_takePhoto);
        // the camera writes its picture where it was asked (the device's media store's address) and hands it back
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        OutputStream out = Driver.app().getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        placeWithItsAttachment(main, "看照片处理" + ErpTodoRoutes.ORDERS.size());
    }

    @Test
    public void theOverdueHeaderIsShownInItsColour() throws Exception {
        String me = ErpUserConfig.getInstance().getUserCode();
        ErpRoutes.addPerson("100551", "严十", "D01", "研发部", "13800000551");
        Calendar tonight = Calendar.getInstance();
        tonight.set(Calendar.HOUR_OF_DAY, 23);
        tonight.set(Calendar.MINUTE, 59);
        tonight.set(Calendar.SECOND, 59);
        ErpTodoRoutes.place("100551", me, null, "补交出差报销", new Date(System.currentTimeMillis() - 86400000L * 2), "");
        ErpTodoRoutes.place("100551", me, null, "提交周报", tonight.getTime(), "");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        CloudTests.tap(main, main.getString(R.string.erp_todo_myTask));
        scrollTo(main, "补交出差报销");
        assertEquals(0xffff5a5a, Driver.withText(main, "超期").getCurrentTextColor());
    }

    @Test
    public void anOrdersProjectIsNamedInItsDetail() throws Exception {
        ErpRoutes.addProject("X4901", "研发平台", null);
        ErpRoutes.addProject("X4902", "移动办公", "X4901");
        ErpRoutes.addPerson("100549", "项九", "D01", "研发部", "13800000549");
        String code = ErpTodoRoutes.place("100549", ErpUserConfig.getInstance().getUserCode(), null, "核对项目预算",
                new Date(System.currentTimeMillis() + 86400000L * 3), "");
        ErpTodoRoutes.ORDERS.get(code).put("XmCode", "X4902"); // placed for the project from the ERP's other clients
        CloudTests.waitForText(openDetail(code, "核对项目预算"), "研发平台(移动办公)");
    }

    /**
     * Taps the view as on a device, which starts another app (the camera) for the target SDK that
     * the manifest names, and from N on lets no file:// address leave the app. Robolectric runs
     * every app for 24 and keeps file:// addresses in.
     */
    private static void tapAsOnADevice(Activity activity, int id) throws Exception {
        ApplicationInfo app = Driver.app().getApplicationInfo();
        int robolectric = app.targetSdkVersion;
        XmlResourceParser manifest = Driver.app().getAssets().openXmlResourceParser("AndroidManifest.xml");
        for (int e = manifest.next(); e != XmlResourceParser.END_DOCUMENT; e = manifest.next()) {
            if (e == XmlResourceParser.START_TAG && "uses-sdk".equals(manifest.getName())) {
                app.targetSdkVersion = manifest.getAttributeIntValue("http://schemas.android.com/apk/res/android", "targetSdkVersion", 0);
            }
        }
        if (app.targetSdkVersion >= Build.VERSION_CODES.N) {
            StrictMode.enableDeathOnFileUriExposure();
        }
        try {
            OfficeSession.click(activity, id);
        } finally {
            app.targetSdkVersion = robolectric;
            StrictMode.disableDeathOnFileUriExposure();
        }
    }

    /** Types the content and places the order; its attachment is kept on the server. */
    private static void placeWithItsAttachment(Activity main, String content) {
        ((TextView) main.findViewById(R.id.todoAdd_txtContent)).setText(content);
        OfficeSession.click(main, R.id.todoAdd_btnSave);
        final String placed = main.getString(R.string.erp_todo_addtodo_submit_success, ErpUserConfig.getInstance().getUserName());
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                CloudTests.settle();
                return placed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        JSONObject order = null;
        for (JSONObject o : ErpTodoRoutes.ORDERS.values()) {
            order = content.equals(o.getString("XmName")) ? o : order;
        }
        assertTrue(ErpRoutes.FILES.containsKey(order.getJSONArray("Attaches").getJSONObject(0).getString("NewFilePath")));
    }

    /** Opens the list of the tab, swipes the order's row, taps the button and gives the reason. */
    private static void refuseFromList(int tab, String content, String button) throws Exception {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        CloudTests.tap(main, main.getString(tab));
        scrollTo(main, content);
        Driver.tap(swipeLeft(main, content), button);
        View popup = shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.txtReason)).setText("本周在外地");
        OfficeSession.click(popup, R.id.confirm);
    }

    /** Waits until the stand-in's order has the value. */
    static void waitFor(final String code, final String field, final String value) {
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                CloudTests.settle();
                synchronized (ErpTodoRoutes.class) {
                    return value.equals(ErpTodoRoutes.ORDERS.get(code).getString(field));
                }
            }
        });
    }

    /** Scrolls the to-do list that holds the order with the content until its row shows, as a person does. */
    static void scrollTo(final Activity activity, final String content) throws Exception {
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                CloudTests.settle();
                for (View v : Driver.views(activity, ExpandableListView.class)) {
                    ExpandableListView list = (ExpandableListView) v;
                    for (int g = 0; list.getExpandableListAdapter() != null && g < list.getExpandableListAdapter().getGroupCount(); g++) {
                        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                            Object order = list.getExpandableListAdapter().getChild(g, c);
                            if (order instanceof EnPeopleOrder && content.equals(((EnPeopleOrder) order).getXmName())) {
                                list.setSelectedChild(g, c, true);
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        CloudTests.waitForText(activity, content);
    }

    /** Swipes the list row that shows the text to the left, as a person opens its buttons, and returns the row. */
    static View swipeLeft(Activity activity, String text) throws Exception {
        View row = Driver.withText(activity, text);
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        ViewGroup list = (ViewGroup) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        for (int x = list.getWidth() - 30; x > 20; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, y, 0));
        CloudTests.settle();
        return row;
    }

    /** Opens the order's detail as another component does, and waits for its content. */
    static Activity openDetail(String code, String content) {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todoDetail?code=" + code);
        Activity detail = Driver.next();
        CloudTests.waitForText(detail, content);
        return detail;
    }

    /** An order the signed-in user placed for the executor, due in two days. */
    static String issued(String executor, String content) {
        return ErpTodoRoutes.place(ErpUserConfig.getInstance().getUserCode(), executor, null, content,
                new Date(System.currentTimeMillis() + 86400000L * 2), "");
    }
}
