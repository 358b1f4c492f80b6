/*
 * Exercises the HR profile pages under Robolectric against stub routes: the HR home, the staff
 * list with its sort, search and filter, quick adding, full file editing, saved lists and
 * education attachments. The static helpers build on each other. home signs in and waits until the
 * person id matches, employees opens the staff list from that home, and pickDepartment, fill and
 * typeAndSave drive the file form. Tests seed the stubs first, through UcRoutes.register,
 * OrgRoutes.department or edits to the JSON object fileNamed returns, and expect the pages to load
 * those edits. After saving, they poll the same stubs with HrTests.waitFor, because the pages
 * store their changes asynchronously.
 */
package com.nd.cloudoffice.hrprofile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.hrprofile.activity.HrProFileEmployeeActivity;
import com.nd.cloudoffice.hrprofile.activity.HrProFileMainActivity;
import com.nd.smartcan.appfactory.AppFactory;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCategoryActivity;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateActivity;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateCategoryActivity;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.activity.HrProFilePropertyActivity;
import com.nd.cloudoffice.hrprofile.widget.CustomerAccessoryView;

import com.nd.cloud.org.dao.DepartmentDao;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.runnable.SyncOrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.concurrent.Callable;

import nd.sdp.cloudoffice.HrTests;
import nd.sdp.cloudoffice.hr.contract.view.ContractActivity;
import nd.sdp.cloudoffice.hr.stat.view.HrStatActivity;
import stubserver.HrRoutes;
import stubserver.OrgRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HrProfileJobsTest {

    /** Signs in (the HR profile's calls carry the member the sign-in looked up) and opens the HR home. */
    static Activity home(String user, String... rights) {
        // HrTests.start returns the signed-in member's id. The wait compares it as a string with
        // CloudPersonInfoBz.getPersonId, so the home is opened only after the member id the calls
        // carry belongs to this sign-in.
        final long me = HrTests.start(user, rights);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(me).equals(CloudPersonInfoBz.getPersonId());
            }
        });
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.hrprofile/mainPage");
        Activity home = Driver.next();
        assertTrue(home instanceof HrProFileMainActivity);
        return home;
    }

    @Test
    public void homeOpensContractsAndStatistics() {
        // Only this test passes a right to the sign-in; every call through employees passes none.
        Activity home = home("hr7-home", HrRoutes.RIGHT_LIST);
        // The home stays open between the two taps, so its second entry is tapped on the same
        // instance. Each Driver.next is expected to yield the page its click started.
        HrTests.click(HrTests.shows(home, "劳动合同"));
        assertTrue(Driver.next() instanceof ContractActivity);
        HrTests.click(HrTests.shows(home, "数据分析"));
        assertTrue(Driver.next() instanceof HrStatActivity);
    }

    /** Sorts the staff list by name, last first (the test colleagues' names sort last). */
    static void sortByNameDescending(final Activity list) {
        // the first page is in before the sorted one is asked for
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count includes header and footer views, so staff rows exist only once it
                // exceeds those two together.
                ListView rows = (ListView) list.findViewById(android.R.id.list);
                return rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        HrTests.click(HrTests.shows(list, "排序"));
        // The sort choices appear in a popup window, so the options are looked up inside its
        // content view rather than in the activity.
        View sort = org.robolectric.Shadows.shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        HrTests.click(HrTests.inside(sort, "按姓名"));
        HrTests.click(HrTests.inside(sort, "降序"));
    }

    @Test
    public void employeeListShowsTheStaffSorted() {
        // The colleague is registered before signing in and opening the list, so the name can
        // appear among the staff rows.
        UcRoutes.register("hr7-list-colleague", "pwd", "龘档案员工甲");
        Activity home = home("hr7-employees");
        HrTests.click(HrTests.shows(home, "员工档案"));
        Activity list = Driver.next();
        assertTrue(list instanceof HrProFileEmployeeActivity);
        HrTests.shows(list, "全部员工");
        sortByNameDescending(list);
        HrTests.shows(list, "龘档案员工甲");
    }

    /**
     * Opens the staff list from a fresh home with no rights. It waits for the "全部员工" label before
     * handing the list to the caller.
     */
    static Activity employees(String user) {
        HrTests.click(HrTests.shows(home(user), "员工档案"));
        Activity list = Driver.next();
        HrTests.shows(list, "全部员工");
        return list;
    }

    @Test
    public void searchingByNameOpensTheFile() {
        UcRoutes.register("hr7-search-colleague", "pwd", "查找员工乙");
        Activity list = employees("hr7-search");
        HrTests.click(list.findViewById(R.id.image_search));
        Activity search = Driver.next();
        ((EditText) search.findViewById(R.id.xe_search)).setText("查找员工");
        HrTests.click(HrTests.shows(search, "查找员工乙"));
        Activity file = Driver.next();
        assertTrue(file instanceof HrProFileCreateMoreActivity);
        HrTests.shows(file, "查找员工乙");
    }

    @Test
    public void quickAddingAnEmployee() {
        // The department is created in the stub organisation before sign-in, so the pickers can
        // offer it later.
        OrgRoutes.department("人事部");
        Activity list = employees("hr7-quick-add");
        HrTests.click(list.findViewById(R.id.add));
        Activity create = Driver.next();
        assertTrue(create instanceof HrProFileCreateActivity);
        HrTests.type(create, "姓名", "新员工丙");
        HrTests.type(create, "手机号码", "13800007001");
        // The same department is picked for both the company field and the department field.
        pickDepartment(create, R.id.company, "人事部");
        pickDepartment(create, R.id.department, "人事部");
        HrTests.click(create.findViewById(R.id.complete_button));
        // Completing the form saves asynchronously, so the test polls the stub until a file with
        // the new name exists and then checks the mobile number stored as sygMobile.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fileNamed("新员工丙") != null;
            }
        });
        assertEquals("13800007001", fileNamed("新员工丙").getString("sygMobile"));
    }

    /** Opens the department picker of the field and picks the department. */
    static void pickDepartment(Activity form, int field, final String department) {
        // The picker can list the department only after the local organisation store holds it. The
        // wait therefore reruns the sync and rescans the stored departments of OrgRoutes.COM_ID
        // until the name turns up.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // the organisation's own sync, as its pickers run it: the sign-in's is skipped while an earlier one still runs
                SyncOrg.getInstance().execute();
                for (OrgDepartment d : DepartmentDao.queryDepartments(OrgRoutes.COM_ID)) {
                    if (department.equals(d.getDepName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // tapRight on the field's select text opens the department picker as the next activity.
        HrTests.tapRight(form.findViewById(field).findViewById(R.id.text_select));
        Activity picker = Driver.next();
        View row = rowOf(HrTests.shows(picker, department));
        // The choice is made through the row's checkbox, which rowOf reaches from the matched
        // text.
        HrTests.click(row.findViewById(com.nd.cloud.org.R.id.cb_checked));
        // returnResult passes the picker's result back to the form that started it.
        HrTests.returnResult(form, picker);
    }

    /**
     * Climbs the parents of v until it reaches the view directly inside a ListView, which is the
     * list row holding v. v must sit inside a ListView.
     */
    static View rowOf(View v) {
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Scans the stub people for an SPersonName equal to name and returns that person's staff file,
     * looked up by PersonId. It returns null when nobody matches; with duplicate names, the first
     * match in the map's iteration order wins.
     */
    static JSONObject fileNamed(String name) {
        for (JSONObject p : OrgRoutes.people().values()) {
            if (name.equals(p.getString("SPersonName"))) {
                return HrRoutes.staffFile(p.getLongValue("PersonId"));
            }
        }
        return null;
    }

    @Test
    public void editingTheFullFileStoresIt() {
        OrgRoutes.department("档案研发部");
        UcRoutes.register("hr7-file-colleague", "pwd", "龘完善员工丁");
        Activity list = employees("hr7-file");
        sortByNameDescending(list);
        HrTests.click(HrTests.shows(list, "龘完善员工丁"));
        // A row in the staff list opens the full file page, so the cast holds here just as in the
        // search test.
        final HrProFileCreateMoreActivity file = (HrProFileCreateMoreActivity) Driver.next();
        HrTests.shows(file, "龘完善员工丁");
        typeAndSave(file, "13800007002", "档案研发部");
        // The wait holds until both values fill sets have been stored: the ID card under
        // hrPersonbase and the position under wzzzl. Only then is the department read.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject f = fileNamed("龘完善员工丁");
                return "11010519491231002X".equals(f.getJSONObject("hrPersonbase").getString("sidcard"))
                        && "工程师".equals(f.getJSONObject("wzzzl").getString("szwName"));
            }
        });
        assertEquals("档案研发部", fileNamed("龘完善员工丁").getJSONObject("wzzzl").getString("sdepName"));
    }

    /** Types the phone and the ID card, picks the department and 工程师, and saves. */
    private static void typeAndSave(final HrProFileCreateMoreActivity file, String phone, String department) {
        fill(file, phone, department);
        HrTests.click(file.findViewById(R.id.title_bar_save));
    }

    /** Types the phone and the ID card, and picks the department and 工程师. */
    private static void fill(final HrProFileCreateMoreActivity file, String phone, String department) {
        HrTests.type(file, "手机号码", phone);
        HrTests.type(file, "身份证号", "11010519491231002X");
        // The position choices must be loaded before the position dialog is opened further down,
        // so the wait holds until getPositionItems is no longer null.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.getPositionItems() != null;
            }
        });
        // The department and position fields sit under the "工作资料" tab, so that tab is selected
        // before picking.
        HrTests.click(HrTests.shows(file, "工作资料"));
        pickDepartment(file, R.id.department, department);
        HrTests.tapRight(file.findViewById(R.id.position).findViewById(R.id.text_select));
        // The position choices show in a dialog, and 工程师 is chosen from the latest one.
        HrTests.click(HrTests.inside(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "工程师"));
    }

    /** Saving right after picking a new photo, before it is uploaded, keeps the head picture the file had. */
    @Test
    public void savingBeforeThePhotoIsUploadedKeepsTheHeadPicture() throws Exception {
        OrgRoutes.department("档案头像部");
        UcRoutes.register("hr7-head-colleague", "pwd", "龘头像员工壬");
        Activity list = employees("hr7-head");
        sortByNameDescending(list);
        View name = HrTests.shows(list, "龘头像员工壬");
        // The stub file is given a head picture URL before the page opens, so the page starts from
        // that picture.
        fileNamed("龘头像员工壬").put("sheadPic", "https://cs.example/head-壬.jpg");
        HrTests.click(name);
        final HrProFileCreateMoreActivity file = (HrProFileCreateMoreActivity) Driver.next();
        HrTests.shows(file, "龘头像员工壬");
        fill(file, "13800007004", "档案头像部");
        // Camera and storage permissions are granted beforehand, so choosing 拍照 can go on to start
        // a capture intent.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HrTests.click(HrTests.shows(file, "基本信息"));
        HrTests.click(file.findViewById(R.id.rv_avatar));
        Driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(file).getNextStartedActivityForResult();
        // Other activities may also have been started for result; the loop skips them until it
        // reaches the ACTION_IMAGE_CAPTURE intent.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            camera = shadowOf(file).getNextStartedActivityForResult();
        }
        // A 4x4 JPEG is written to the output URI named by the capture intent, as a camera would
        // write it, before the result is delivered as RESULT_OK.
        OutputStream out = Driver.app().getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        shadowOf(file).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The click on save comes right after the photo result, with no wait in between; this is
        // the timing the test checks.
        file.findViewById(R.id.title_bar_save).performClick();
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.isFinishing();
            }
        });
        // The stored head picture must still be the URL set before the file was opened.
        assertEquals("https://cs.example/head-壬.jpg", fileNamed("龘头像员工壬").getString("sheadPic"));
    }

    @Test
    public void aFileWithoutPersonalDetailsStoresTheIdCardTyped() {
        OrgRoutes.department("档案基本部");
        UcRoutes.register("hr7-base-colleague", "pwd", "龘基本员工辛");
        Activity list = employees("hr7-base");
        sortByNameDescending(list);
        View name = HrTests.shows(list, "龘基本员工辛");
        // Without hrPersonbase, the page loads a file that has no personal details. After saving,
        // the wait below expects that object to exist again and to hold the typed ID card.
        fileNamed("龘基本员工辛").remove("hrPersonbase");
        HrTests.click(name);
        final HrProFileCreateMoreActivity file = (HrProFileCreateMoreActivity) Driver.next();
        HrTests.shows(file, "龘基本员工辛");
        typeAndSave(file, "13800007003", "档案基本部");
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject base = fileNamed("龘基本员工辛").getJSONObject("hrPersonbase");
                return base != null && "11010519491231002X".equals(base.getString("sidcard"));
            }
        });
    }

    @Test
    public void savedListsAreMadeAndDeleted() {
        Activity list = employees("hr7-lists");
        // The saved lists are looked up in the stub under this member id.
        final long me = HrTests.personId();
        HrTests.click(list.findViewById(R.id.icon_category));
        Activity lists = Driver.next();
        assertTrue(lists instanceof HrProFileCategoryActivity);
        HrTests.click(lists.findViewById(R.id.add_category));
        final Activity create = Driver.next();
        assertTrue(create instanceof HrProFileCreateCategoryActivity);
        // The create page must show its "工号" field before the title is typed and saved.
        HrTests.shows(create, "工号");
        ((EditText) create.findViewById(R.id.category_title)).setText("销售名单");
        HrTests.click(create.findViewById(R.id.title_bar_sure));
        // The create page finishes after saving, and only then does the stub get checked for the
        // new list name.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.isFinishing();
            }
        });
        assertTrue(HrRoutes.listNames(me).contains("销售名单"));
        // The category page receives the create page's result, so its new row is shown before that
        // row's delete button is pressed.
        HrTests.returnResult(lists, create);
        HrTests.click(rowOf(HrTests.shows(lists, "销售名单")).findViewById(R.id.btn_delete));
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !HrRoutes.listNames(me).contains("销售名单");
            }
        });
    }

    @Test
    public void aListShowsTheFieldsChosen() {
        Activity list = employees("hr7-list-fields");
        final long me = HrTests.personId();
        HrTests.click(list.findViewById(R.id.icon_category));
        Activity lists = Driver.next();
        HrTests.click(lists.findViewById(R.id.add_category));
        final Activity create = Driver.next();
        HrTests.shows(create, "工号");
        android.view.ViewGroup tags = (android.view.ViewGroup) create.findViewById(R.id.tagview);
        // Tapping the last tag in the tag view opens the field chooser, as the next assertion
        // checks.
        HrTests.click(tags.getChildAt(tags.getChildCount() - 1).findViewById(com.erp.common.R.id.tagView));
        Activity fields = Driver.next();
        assertTrue(fields instanceof HrProFilePropertyActivity);
        HrTests.click(HrTests.shows(fields, "身份证号"));
        HrTests.click(fields.findViewById(R.id.title_bar_sure));
        // Handing the chooser's result back makes the create page show the chosen 身份证号 field
        // before the list is saved.
        HrTests.returnResult(create, fields);
        HrTests.shows(create, "身份证号");
        ((EditText) create.findViewById(R.id.category_title)).setText("证件名单");
        HrTests.click(create.findViewById(R.id.title_bar_sure));
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.isFinishing();
            }
        });
        // The chosen 身份证号 field is stored in the saved list under the key hb.sidcard.
        assertTrue(HrRoutes.listFields(me, "证件名单").contains("hb.sidcard"));
    }

    @Test
    public void anUntickedFilterShowsEveryoneAgain() {
        UcRoutes.register("hr7-filter-colleague", "pwd", "龘筛选员工己");
        final Activity list = employees("hr7-filter");
        sortByNameDescending(list);
        HrTests.shows(list, "龘筛选员工己");
        HrTests.click(HrTests.shows(list, "筛选"));
        View filter = org.robolectric.Shadows.shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        HrTests.click(HrTests.inside(filter, "近一周"));
        HrTests.click(filter.findViewById(R.id.tv_confirm));
        // Under the 近一周 filter, the list keeps only its header and footer views. Tapping the same
        // option again unticks it, and the colleague's row must then come back.
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView rows = (ListView) list.findViewById(android.R.id.list);
                return rows.getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        HrTests.click(HrTests.shows(list, "筛选"));
        filter = org.robolectric.Shadows.shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        HrTests.click(HrTests.inside(filter, "近一周"));
        HrTests.click(filter.findViewById(R.id.tv_confirm));
        HrTests.shows(list, "龘筛选员工己");
    }

    @Test
    public void aLoadedEducationAttachmentCanBeDeleted() {
        UcRoutes.register("hr7-edu-colleague", "pwd", "龘附件员工庚");
        Activity list = employees("hr7-edu");
        sortByNameDescending(list);
        View name = HrTests.shows(list, "龘附件员工庚");
        // An education entry with one picture attachment is added to the stub file before the page
        // opens it.
        JSONObject attach = new JSONObject();
        attach.put("attachName", "diploma.jpg");
        attach.put("attachUrl", "http://files.example.com/diploma.jpg");
        JSONArray attachs = new JSONArray();
        attachs.add(attach);
        JSONObject edu = new JSONObject();
        edu.put("id", 1);
        edu.put("sschool", "档案大学");
        edu.put("attachJsonArray", attachs);
        fileNamed("龘附件员工庚").getJSONArray("edus").add(edu);
        HrTests.click(name);
        Activity file = Driver.next();
        HrTests.shows(file, "龘附件员工庚");
        HrTests.click(HrTests.shows(file, "教育经历"));
        View row = HrTests.shows(file, "档案大学");
        // Climbs from the school text to the nearest ancestor that holds the entry's accessory
        // view.
        while (row.findViewById(R.id.accessory) == null) {
            row = (View) row.getParent();
        }
        android.widget.GridView pictures = ((CustomerAccessoryView) row.findViewById(R.id.accessory)).getmGridView();
        assertEquals(1, pictures.getAdapter().getCount());
        HrTests.click(pictures.getChildAt(0).findViewById(R.id.delete_markView));
        // The count is checked straight after the tap, without polling, so it must fall from 1 to
        // 0 within that tap.
        assertEquals(0, pictures.getAdapter().getCount());
    }
}
