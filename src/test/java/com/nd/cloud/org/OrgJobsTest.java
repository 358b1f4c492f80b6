/*
 * Robolectric tests that drive the organisation component the way a user would, against an
 * in-process stub server (OrgRoutes) whose JSON rows stay live across calls. A test usually edits
 * member, department or company rows first, then calls signIn, which overwrites LUserRight for the
 * signed-in member only. It opens pages by URI through AppFactory, takes each started screen from
 * Driver.next() and acts on its views with the OrgSession helpers. Finally it polls with waitFor
 * until the server rows, the local PeopleDao database or a later screen show the change. Rows that
 * later tests read by name are put back at the end of a test or in a finally block.
 */
package com.nd.cloud.org;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.base.activity.CoChoiceDateActivity;
import com.nd.cloud.base.activity.CoChoiceDateTimeActivity;
import com.nd.cloud.base.activity.CoChoiceTimeActivity;
import com.nd.cloud.org.activity.CoOrgCompanyEditActivity;
import com.nd.cloud.org.activity.CoOrgCompanyInfoActivity;
import com.nd.cloud.org.activity.CoOrgCompanyMgrActivity;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloud.org.activity.CoOrgDepartmentCreateActivity;
import com.nd.cloud.org.activity.CoOrgHomeActivity;
import com.nd.cloud.org.activity.CoOrgEditTextActivity;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.activity.CoOrgPeopleEditActivity;
import com.nd.cloud.org.activity.CoOrgPeopleInfoActivity;
import com.nd.cloud.org.activity.CoOrgUndistributedActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.view.OrgMemberView;
import com.nd.cloudoffice.OfficeSession;
import com.nd.sdp.uc.LoginActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.OrgRoutes;
import testsupport.Driver;

import static com.nd.cloud.org.OrgSession.signIn;
import static com.nd.cloud.org.OrgSession.tapRow;
import static com.nd.cloud.org.OrgSession.tapText;
import static com.nd.cloud.org.OrgSession.waitFor;
import static com.nd.cloud.org.OrgSession.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The organisation's jobs, each from the page or screen the program opens it from.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgJobsTest {

    /**
     * Page names are appended to this prefix, some with a query string, for example
     * "displayPeopleById?org_people_id=" followed by the person id.
     */
    private static final String ORG = "cmp://com.nd.cloudoffice.org/";

    /** Opens the organisation home and waits for its tree (an empty company gets the model's departments). */
    private static Activity home() {
        // goPage starts the screen from the application context; Driver.next() then hands back the
        // activity it started.
        AppFactory.instance().goPage(Driver.app(), ORG + "entrance");
        Activity home = Driver.next();
        assertTrue(home instanceof CoOrgHomeActivity);
        // Waiting for the "未分配" row means the tree has loaded, so callers can look up department
        // rows at once.
        OrgSession.waitForRow((ListView) home.findViewById(R.id.lv_org), "未分配");
        return home;
    }

    /** Opens a page for a result from a plain screen; the screen opened comes back. */
    private static Activity pageForResult(String page) {
        // A bare Activity built and set up by Robolectric stands in as the caller, so the result
        // stays on the picker's shadow, where the tests read it.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPageForResult(ORG + page, new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                // The request code is never checked; the tests read the result from the opened
                // screen's shadow, not from the caller.
                return 7;
            }
        });
        return Driver.next();
    }

    /**
     * Linear scan of the stub server's departments by DepName that returns the first match. It
     * returns null when none matches, which newDepartmentIsSavedOnTheServer polls on until the
     * save arrives.
     */
    private static JSONObject department(String name) {
        for (JSONObject d : OrgRoutes.departments().values()) {
            if (name.equals(d.getString("DepName"))) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheDepartmentsAndThoseInNoDepartment() throws Exception {
        OrgSession.signIn("org-alice", true);
        Activity home = home();
        // Guards the loop below, so the test can't pass by looking at no departments at all.
        assertTrue(OrgRoutes.departments().size() > 0);
        for (JSONObject d : OrgRoutes.departments().values()) {
            // Only rows with FDepCode 0 are looked for in the home list; each must show as its
            // name followed by " (".
            if (d.getLongValue("FDepCode") == 0) {
                OrgSession.waitForRow((ListView) home.findViewById(R.id.lv_org), d.getString("DepName") + " (");
            }
        }
    }

    @Test
    public void departmentPickerHandsBackTheDepartmentTicked() throws Exception {
        signIn("org-alice", true);
        // home() returns only once the tree shows; finishing it leaves the picker as the next
        // screen Driver.next() returns.
        home().finish();
        Activity picker = pageForResult("choiceDepartment");
        assertTrue(picker instanceof CoOrgDepartmentChoiceActivity);
        ListView list = (ListView) picker.findViewById(R.id.lv_org);
        // Ticking a row's checkbox is enough: the next line expects the picker to finish straight
        // away, without a confirm button.
        OfficeSession.click(OrgSession.waitForRow(list, "销售部"), R.id.cb_checked);
        assertTrue(picker.isFinishing());
        OrgDepartment picked = (OrgDepartment) shadowOf(picker).getResultIntent().getSerializableExtra("result");
        assertEquals("销售部", picked.getDepName());
        // The picked DepId must match the stub server's own row for the same name, not just the
        // label.
        assertEquals(department("销售部").getLongValue("DepId"), picked.getDepId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void peoplePickerHandsBackThePeopleTicked() throws Exception {
        // Bob's LState is set to 1, the same value as the state=1 the picker is opened with,
        // before the picker loads its people.
        OrgSession.member("org-bob").put("LState", 1);
        signIn("org-alice", true);
        Activity picker = pageForResult("choicePeople?multiple_choice=true&state=1");
        assertTrue(picker instanceof CoOrgPeopleChoiceActivity);
        ListView all = (ListView) picker.findViewById(R.id.lv_allPeople);
        tapRow(all, "org-bob");
        tapRow(all, "org-alice");
        // The confirm label carries the number ticked, "确定(2)" after the two taps above.
        tapText(picker, "确定(2)");
        assertTrue(picker.isFinishing());
        List<OrgPeople> picked = (List<OrgPeople>) shadowOf(picker).getResultIntent().getSerializableExtra("result");
        assertEquals(2, picked.size());
        // Bob was tapped first and is expected at index 0, so the result keeps the order of
        // ticking.
        assertEquals("org-bob", picked.get(0).getSPersonName());
    }

    @Test
    public void dateAndTimePagesOpenTheirPickers() throws Exception {
        // Signed in without administrator rights; opening these pickers is expected to need none.
        signIn("org-alice", false);
        AppFactory.instance().goPage(Driver.app(), ORG + "choiceDate");
        assertTrue(Driver.next() instanceof CoChoiceDateActivity);
        AppFactory.instance().goPage(Driver.app(), ORG + "choiceTime");
        assertTrue(Driver.next() instanceof CoChoiceTimeActivity);
        AppFactory.instance().goPage(Driver.app(), ORG + "choiceDateTime");
        assertTrue(Driver.next() instanceof CoChoiceDateTimeActivity);
    }

    @Test
    public void memberCardMarksTheMemberLeft() throws Exception {
        // The row is final and read inside the callback below; it is the server's live object, so
        // the poll sees the server's change.
        final JSONObject bob = OrgSession.member("org-bob");
        bob.put("LState", 1);
        signIn("org-alice", true);
        AppFactory.instance().goPage(Driver.app(), ORG + "displayPeopleById?org_people_id=" + bob.getString("PersonId"));
        Activity card = Driver.next();
        assertTrue(card instanceof CoOrgPeopleInfoActivity);
        waitForText(card, "org-bob");
        // The right-hand title button opens the card's action pop-up, which tapInPopup then
        // searches.
        OfficeSession.click(card, R.id.btn_right);
        OrgSession.tapInPopup(card, "离职");
        OrgSession.answerDialog("OK");
        // Passes once the leave request has moved the server row from LState 1 to 2.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bob.getIntValue("LState") == 2;
            }
        });
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the card's rows and its send button
    public void aMembersCardOpensAChatWithThem() throws Exception {
        JSONObject dan = OrgSession.member("org-dan");
        dan.put("LState", 1);
        signIn("org-alice", false);
        AppFactory.instance().goPage(Driver.app(), ORG + "displayPeopleById?org_people_id=" + dan.getString("PersonId"));
        Activity card = Driver.next();
        waitForText(card, "org-dan");
        // The send button on the card opens the chat screen taken from Driver.next() just below.
        OfficeSession.click(card, R.id.btn_send);
        final com.nd.module_im.im.activity.ChatActivity chat = (com.nd.module_im.im.activity.ChatActivity) Driver.next();
        // The fragment fills its conversation in later, so contact id and title are read only
        // after it is set.
        waitFor(() -> chat.getChatFragment().getConversation() != null);
        assertEquals(dan.getString("LUcPeocode"), chat.getChatFragment().getContactId());
        // titled with the member's name, which the card did not pass
        waitFor(() -> chat.getToolbar().getTitle().toString().contains("org-dan"));
    }

    @Test
    public void newDepartmentIsSavedOnTheServer() throws Exception {
        signIn("org-alice", true);
        Activity home = home();
        tapText(home, "管理");
        tapText(home, "新建部门");
        Activity create = Driver.next();
        assertTrue(create instanceof CoOrgDepartmentCreateActivity);
        // The nanoTime suffix makes the name unique, so department(name) can't match a department
        // left on the shared server by an earlier run.
        final String name = "Support " + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_department_name)).setText(name);
        OfficeSession.click(create, R.id.btn_right);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return department(name) != null;
            }
        });
        // A department created from home's manage mode is expected at top level, that is with
        // FDepCode 0.
        assertEquals(0, department(name).getLongValue("FDepCode"));
    }

    @Test
    public void membersWhoLeftAreDeletedFromTheirList() throws Exception {
        final JSONObject carol = OrgSession.member("org-carol");
        // LState 2 puts carol among those who left, which home lists under the "离职 (" row.
        carol.put("LState", 2);
        signIn("org-alice", true);
        Activity home = home();
        ListView list = (ListView) home.findViewById(R.id.lv_org);
        OfficeSession.click(OrgSession.waitForRow(list, "离职 ("), R.id.cb_checked);
        Activity left = Driver.next();
        assertTrue(left instanceof CoOrgUndistributedActivity);
        AdapterView<?> grid = (AdapterView<?>) left.findViewById(R.id.gv_members);
        OrgSession.waitForRow(grid, "org-carol");
        // The grid's last cell is clicked by position, count - 1, with the same value passed as
        // the id. Carol's cell is then looked up again, because rowOf lays the grid out anew,
        // before her delete view is clicked.
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        ((com.nd.cloud.org.view.OrgMemberView) OrgSession.waitForRow(grid, "org-carol")).getDeleteView().performClick();
        // The title button saves; the poll passes once carol's PersonId is gone from the server's
        // people.
        OfficeSession.click(left, R.id.btn_right);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !OrgRoutes.people().containsKey(carol.getLong("PersonId"));
            }
        });
    }

    @Test
    public void syncServiceBringsTheLocalDatabaseUpToDate() throws Exception {
        final JSONObject alice = signIn("org-alice", false);
        final JSONObject dave = OrgSession.member("org-dave");
        // The service is created and sent one start command (flags 0, start id 1), as the system
        // would start it.
        Robolectric.buildService(SyncService.class, new Intent()).create().startCommand(0, 1);
        // Dave's row is fetched after signIn, whose own sync has already run. So the poll counts
        // on this service's sync to put his uc id into the local database under alice's company.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PeopleDao.getUcIdByPId(alice.getLongValue("ComId"), dave.getLongValue("PersonId")) == dave.getLongValue("LUcPeocode");
            }
        });
    }

    @Test
    public void industryAndScaleNamesAreResolvedForOtherComponents() throws Exception {
        signIn("org-alice", false);
        // The public data loads in the background after sign-in; until scale 1 has a name, the
        // event below would have nothing to resolve.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PublicDataStore.getInstance().getScaleName(1) != null;
            }
        });
        MapScriptable param = new MapScriptable();
        param.put("IndustryId", 11);
        param.put("ScaleId", 1);
        // triggerEventSync returns one answer per handler; only the first is checked. Industry 11
        // and scale 1 must come back as the labels the stub server serves.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(Driver.app(), "resolveIndustryAndScale", param);
        assertEquals("软件", answers[0].get("IndustryName"));
        assertEquals("1-20", answers[0].get("ScaleName"));
    }

    /** Types a text on the text editing screen that the screen opened, saves it and hands it back. */
    private static void editText(Activity caller, String text) {
        // The editor is the screen started last, by the caller's click just before this call.
        Activity edit = Driver.next();
        assertTrue(edit instanceof CoOrgEditTextActivity);
        ((EditText) edit.findViewById(R.id.et_text)).setText(text);
        OfficeSession.click(edit, R.id.btn_right);
        // Saving finishes the editor, but Robolectric does not deliver its result by itself;
        // handBack passes it to the caller's onActivityResult.
        assertTrue(edit.isFinishing());
        OrgSession.handBack(caller, edit);
    }

    @Test
    public void memberEditSavesTheNewName() throws Exception {
        final JSONObject bob = OrgSession.member("org-bob");
        signIn("org-alice", true);
        AppFactory.instance().goPage(Driver.app(), ORG + "displayPeopleById?org_people_id=" + bob.getString("PersonId"));
        Activity card = Driver.next();
        waitForText(card, bob.getString("SPersonName"));
        OfficeSession.click(card, R.id.btn_right);
        OrgSession.tapInPopup(card, "编辑");
        Activity edit = Driver.next();
        assertTrue(edit instanceof CoOrgPeopleEditActivity);
        // Clicking the name opens the text editor that editText fills in and saves.
        OfficeSession.click(edit, R.id.tv_name);
        editText(edit, "Bobby");
        // The second title-button click saves the member with the name the editor handed back.
        OfficeSession.click(edit, R.id.btn_right);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Bobby".equals(bob.getString("SPersonName"));
            }
        });
        // Puts the shared server row back, because later tests find bob by the name "org-bob".
        bob.put("SPersonName", "org-bob");
    }

    @Test
    public void leavingTheCompanySignsOut() throws Exception {
        // Making alice an administrator keeps erin, signed in as a non-administrator, from meeting
        // the only-administrator refusal tested next.
        OrgSession.member("org-alice").put("LUserRight", 1);
        final JSONObject erin = signIn("org-erin", false);
        AppFactory.instance().goPage(Driver.app(), ORG + "displayCompanyById?org_company_id=" + OrgRoutes.COM_ID);
        Activity company = Driver.next();
        assertTrue(company instanceof CoOrgCompanyInfoActivity);
        waitForText(company, "示例企业");
        OfficeSession.click(company, R.id.btn_right);
        OrgSession.tapInPopup(company, "离职");
        OrgSession.answerDialog("OK");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // nextOrNull is polled, since the login screen opens only after the leave request
                // comes back.
                return Driver.nextOrNull() instanceof LoginActivity;
            }
        });
        // Leaving must also take erin off the server's people, not just sign her out.
        assertTrue(!OrgRoutes.people().containsKey(erin.getLong("PersonId")));
    }

    @Test
    public void theOnlyAdministratorMustHandTheAdministrationOnBeforeLeaving() throws Exception {
        // Every person loses administrator rights; signIn below gives them back to alice alone, so
        // she is the only administrator.
        for (JSONObject p : OrgRoutes.people().values()) {
            p.put("LUserRight", 0);
        }
        // Fetching bob makes sure his account and member row exist before alice signs in.
        OrgSession.member("org-bob");
        final JSONObject alice = signIn("org-alice", true);
        AppFactory.instance().goPage(Driver.app(), ORG + "enterprisePage");
        Activity company = Driver.next();
        waitForText(company, "示例企业");
        OfficeSession.click(company, R.id.btn_right);
        OrgSession.tapInPopup(company, "离职");
        OrgSession.answerDialog("OK");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three checks must hold at once: a dialog exists, the company screen has
                // drawn text, and the showing dialog carries the refusal.
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                        && Driver.text(company).length() > 0 && OrgSession.dialogShows("请先转让管理权再退出企业");
            }
        });
        // The refusal must leave alice on the server.
        assertTrue(OrgRoutes.people().containsKey(alice.getLong("PersonId")));
    }

    @Test
    public void companyAdministrationAddsAnAdministrator() throws Exception {
        final JSONObject bob = OrgSession.member("org-bob");
        // Bob starts as a non-administrator in LState 1, the state a member must be in to be
        // listed in the picker.
        bob.put("LUserRight", 0);
        bob.put("LState", 1);
        signIn("org-alice", true);
        Activity home = home();
        waitForText(home, "软件");
        OfficeSession.click(home, R.id.ll_company_layout);
        Activity mgr = Driver.next();
        assertTrue(mgr instanceof CoOrgCompanyMgrActivity);
        AdapterView<?> admins = (AdapterView<?>) mgr.findViewById(R.id.gv_admins);
        OrgSession.waitForRow(admins, "org-alice");
        // The test treats the cell two from the end of the administrators' grid as the add
        // control; position and id are both that index.
        int add = admins.getCount() - 2;
        admins.performItemClick(admins.getChildAt(add), add, add);
        Activity picker = Driver.next();
        assertTrue(picker instanceof CoOrgPeopleChoiceActivity);
        ListView all = (ListView) picker.findViewById(R.id.lv_allPeople);
        OrgSession.waitForRow(all, "org-bob");
        // the administrators already are not offered
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            Object row = all.getAdapter().getItem(i);
            assertTrue(!(row instanceof OrgPeople) || !"org-alice".equals(((OrgPeople) row).getSPersonName()));
        }
        tapRow(all, "org-bob");
        // Robolectric does not route the picker's result by itself, so it is handed to the
        // management screen.
        OrgSession.handBack(mgr, picker);
        OrgSession.waitForToast("管理员已添加");
        assertEquals(1, bob.getIntValue("LUserRight"));
    }

    @Test
    public void companyAdministrationSetsThePrincipal() throws Exception {
        final JSONObject bob = OrgSession.member("org-bob");
        bob.put("LState", 1);
        // LCharge is kept as a string on the server; "0" and "1" are the two values this test sets
        // and waits for.
        bob.put("LCharge", "0");
        signIn("org-alice", true);
        Activity home = home();
        waitForText(home, "软件");
        OfficeSession.click(home, R.id.ll_company_layout);
        Activity mgr = Driver.next();
        AdapterView<?> principal = (AdapterView<?>) mgr.findViewById(R.id.gv_principal);
        // For the principal grid, the add control is taken to be the last cell.
        int add = principal.getCount() - 1;
        principal.performItemClick(principal.getChildAt(add), add, add);
        Activity picker = Driver.next();
        tapRow((ListView) picker.findViewById(R.id.lv_allPeople), "org-bob");
        OrgSession.handBack(mgr, picker);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(bob.getString("LCharge"));
            }
        });
        OrgSession.waitForRow(principal, "org-bob");
        // the page opened again shows the principal, and its delete badge takes it off (the sync
        // that the save started is skipped while the sign-in's still runs: the test syncs itself)
        OrgSession.sync();
        Activity home2 = home();
        waitForText(home2, "软件");
        OfficeSession.click(home2, R.id.ll_company_layout);
        Activity again = Driver.next();
        OrgMemberView shown = (OrgMemberView) OrgSession.waitForRow((AdapterView<?>) again.findViewById(R.id.gv_principal), "org-bob");
        // Settles pending work, so the badge's state is final before tappable checks it.
        Driver.idle();
        OfficeSession.tappable(shown.getDeleteView());
        shown.getDeleteView().performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(bob.getString("LCharge"));
            }
        });
    }

    /** Alice, an administrator, opens her company's profile from the organisation's home. */
    private static Activity companyEdit() throws Exception {
        signIn("org-alice", true);
        Activity home = home();
        waitForText(home, "软件");
        OfficeSession.click(home, R.id.ll_company_layout);
        Activity mgr = Driver.next();
        // The same layout id on the management screen leads on to the company profile editor.
        OfficeSession.click(mgr, R.id.ll_company_layout);
        Activity edit = Driver.next();
        waitForText(edit, "示例企业");
        return edit;
    }

    @Test
    public void companyProfileEditSavesTheName() throws Exception {
        Activity edit = companyEdit();
        assertTrue(edit instanceof CoOrgCompanyEditActivity);
        ((android.view.View) edit.findViewById(R.id.tv_name).getParent()).performClick();
        editText(edit, "Demo Company Ltd");
        OfficeSession.click(edit, R.id.btn_right);
        // The finally block restores the name even when the wait fails, because other tests wait
        // for "示例企业".
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "Demo Company Ltd".equals(OrgRoutes.company().getString("SComName"));
                }
            });
        } finally {
            OrgRoutes.company().put("SComName", "示例企业");
        }
    }

    @Test
    public void companyProfileEditSavesAMajorIndustryWithoutTheOldParent() throws Exception {
        // FIndId 1 stands for an earlier parent industry; the save must send 0 in its place.
        OrgRoutes.company().put("FIndId", 1);
        Activity edit = companyEdit();
        ((android.view.View) edit.findViewById(R.id.tv_industry).getParent()).performClick();
        final Activity picker = Driver.next();
        tapRow((ListView) picker.findViewById(R.id.lv_industry), "教育");
        // The picker finishes by itself once a row is tapped, but only after pending work, hence
        // the wait before handing its result back.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        OrgSession.handBack(edit, picker);
        OfficeSession.click(edit, R.id.btn_right);
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Choosing "教育" is expected to save IndId 3 on the server.
                    return 3 == OrgRoutes.company().getIntValue("IndId");
                }
            });
            assertEquals(0, OrgRoutes.company().getIntValue("FIndId"));
        } finally {
            // Restores industry 11 as "软件", the pair the company is loaded with elsewhere, and
            // removes the FIndId this test added.
            OrgRoutes.company().put("IndId", 11);
            OrgRoutes.company().put("SIndName", "软件");
            OrgRoutes.company().remove("FIndId");
        }
    }

    /** A touch on the list at list coordinates, with the screen coordinates a finger gives. */
    private static void touch(ListView list, long downTime, long time, int action, float x, float y) {
        // The list's screen position is needed because MotionEvent.obtain takes raw screen
        // coordinates.
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        android.view.MotionEvent ev = android.view.MotionEvent.obtain(downTime, time, action, at[0] + x, at[1] + y, 0);
        // Offsetting by the list's position brings getX/getY back to list coordinates while
        // getRawX/getRawY keep screen ones. For example, a list at screen y 100 and y = 50 gives a
        // raw y of 150 and a local y of 50.
        ev.offsetLocation(-at[0], -at[1]);
        list.dispatchTouchEvent(ev);
    }

    @Test
    public void draggingADepartmentAboveAnotherMovesItThere() throws Exception {
        signIn("org-alice", true);
        Activity home = home();
        tapText(home, "管理");
        ListView list = (ListView) home.findViewById(R.id.lv_org);
        android.view.View from = OrgSession.waitForRow(list, "销售部 (");
        // The dragged row's vertical middle, so pointToPosition hits that row.
        float fromY = from.getTop() + from.getHeight() / 2f;
        // Two pixels below the target row's top, above its middle, so the drop lands before it.
        float toY = OrgSession.waitForRow(list, "行政部 (").getTop() + 2;
        long t = android.os.SystemClock.uptimeMillis();
        // The finger lifts over 行政部; the drag-sort library then reports the move to the
        // adapter (its gesture tracking is not driven here). Nothing runs between the two, so the
        // tree the server sends after the cached one can't swap the adapter that saw the finger.
        touch(list, t, t, android.view.MotionEvent.ACTION_UP, 100, toY);
        ((com.mobeta.android.dslv.DragSortListView) list).moveItem(list.pointToPosition(100, (int) fromY), list.pointToPosition(100, (int) toY));
        // The move asks for confirmation; "确定" accepts it and starts the save.
        OrgSession.answerDialog("确定");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The move counts as saved once the server's LOrder puts 销售部 before 行政部.
                return department("销售部").getIntValue("LOrder") < department("行政部").getIntValue("LOrder");
            }
        });
    }

    @Test
    public void updateOrganizationEventSyncsTheLocalDatabase() throws Exception {
        final JSONObject alice = signIn("org-alice", false);
        final JSONObject fred = OrgSession.member("org-fred");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Fred's row is fetched after signIn's sync, so each poll first checks whether the
                // event's sync has put his uc id in the local database.
                if (PeopleDao.getUcIdByPId(alice.getLongValue("ComId"), fred.getLongValue("PersonId")) == fred.getLongValue("LUcPeocode")) {
                    return true;
                }
                // While the sync that the login started runs, the event returns at once: ask again.
                AppFactory.instance().triggerEvent(Driver.app(), "updateOrganization", new MapScriptable());
                return false;
            }
        });
    }

    @Test
    public void aDepartmentWithoutANameIsRefused() throws Exception {
        signIn("org-alice", true);
        Activity home = home();
        // The department count before the attempt; the refused save must not change it.
        int before = OrgRoutes.departments().size();
        tapText(home, "管理");
        tapText(home, "新建部门");
        Activity create = Driver.next();
        OfficeSession.click(create, R.id.btn_right);
        // Saving with the name field left empty must give this toast.
        OrgSession.waitForToast("部门名称不能为空");
        assertEquals(before, OrgRoutes.departments().size());
    }

    @Test
    public void companyProfileEditOffersNoSaveBeforeAChange() throws Exception {
        Activity edit = companyEdit();
        // the loaded company shows as in the yellow pages; showing it is no change
        assertTrue(((android.widget.Switch) edit.findViewById(R.id.sv_yellow_page)).isChecked());
        // The save button starts disabled and stays so while nothing is changed.
        assertTrue(!edit.findViewById(R.id.btn_right).isEnabled());
    }

    @Test
    public void companyAdministrationCountsTheAddedAdministrator() throws Exception {
        JSONObject bob = OrgSession.member("org-bob");
        bob.put("LUserRight", 0);
        bob.put("LState", 1);
        signIn("org-alice", true);
        Activity home = home();
        waitForText(home, "软件");
        OfficeSession.click(home, R.id.ll_company_layout);
        Activity mgr = Driver.next();
        AdapterView<?> admins = (AdapterView<?>) mgr.findViewById(R.id.gv_admins);
        OrgSession.waitForRow(admins, "org-alice");
        // The add control is again taken as the cell two from the end.
        int add = admins.getCount() - 2;
        admins.performItemClick(admins.getChildAt(add), add, add);
        Activity picker = Driver.next();
        tapRow((ListView) picker.findViewById(R.id.lv_allPeople), "org-bob");
        OrgSession.handBack(mgr, picker);
        OrgSession.waitForToast("管理员已添加");
        // The header is expected to count add + 1, that is count - 1 of the grid before the add.
        // For example, a grid of 3 cells gives add 1 and "管理员(2)".
        waitForText(mgr, "管理员(" + (add + 1) + ")");
    }

    @Test
    public void aDateSentAsMillisecondsIsRead() {
        // The date arrives as a JSON number of epoch milliseconds, not as a formatted string.
        OrgPeople p = com.nd.cloud.base.util.JsonUtil.deserialize(OrgPeople.class,
                "{\"DByDate\":1400000000000,\"SPersonName\":\"org-bob\"}");
        // Exact milliseconds must survive the read, with no time-zone or rounding change.
        assertEquals(1400000000000L, p.getDByDate().getTime());
        assertEquals("org-bob", p.getSPersonName());
    }

    @Test
    public void aKeptDateReadsBackAsTheSameDate() throws Exception {
        OrgPeople bob = new OrgPeople();
        bob.setDByDate(new java.util.Date(1400000000000L));
        // The disk cache is taken from the application context; the second argument is passed
        // through as given.
        com.nd.cloud.base.util.JsonDiskCache cache = com.nd.cloud.base.util.JsonDiskCache.getInstance(Driver.app(), 7);
        cache.put("org-bob", bob);
        // Writing and reading back through the cache must keep the same millisecond value.
        assertEquals(1400000000000L, cache.get("org-bob", OrgPeople.class).getDByDate().getTime());
    }
}
