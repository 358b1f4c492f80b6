/*
 * Robolectric tests of the schedule module. setUp logs in "tmuser" through ErpTests.start, and
 * tearDown settles background work so it does not spill into the next test. Pages open through
 * AppFactory component URIs and are driven by clicks, synthetic MotionEvents and wheel drags.
 * Results between activities are handed over explicitly with receiveResult, since Robolectric does
 * not route them. Assertions read screen text, the local store through the Bz classes, or rows of
 * ErpScheduleRoutes.ROWS read under that class's lock. The helpers build on each other:
 * newActivity fills a form for 09:30 to 10:30 today, scheduleWith saves it and opens the day view,
 * inTheDay scrolls to its block, and touch drags on it. The drag tests depend on that time range
 * and on the 110 px per hour scale they use.
 */
package com.nd.erp.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.android.ErpTests;
import com.nd.cloudoffice.OfficeSession;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzCalendar;
import com.nd.erp.schedule.bz.BzRepeatModel;
import com.nd.erp.schedule.entity.EnCalendar;
import com.nd.erp.schedule.service.ERPMobileService;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.erp.schedule.entity.EnRepeatModel;
import com.nd.erp.schedule.view.tm.AddEvent;
import com.nd.erp.schedule.view.tm.EventView;
import com.nd.erp.schedule.view.tm.TMFrameActivity;
import com.nd.erp.schedule.view.tm.month.MonthBackgroundView;
import com.nd.erp.schedule.view.tm.month.MonthEventTimeView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import nd.erp.android.control.wheel.WheelView;
import nd.erp.android.da.DaPerson;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;

import stubserver.ErpRoutes;
import stubserver.ErpScheduleRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as "tmuser". Tests that need another user switch later
        // through ErpTests.start or startOnAnotherDevice.
        ErpTests.start("tmuser");
    }

    @After
    public void tearDown() throws Exception {
        // Finishes pending background work so its uploads and writes do not reach the next test.
        ErpTests.settle();
    }

    @Test
    public void loginBringsTheCalendarsAndStartsTheReminderService() {
        // The service is started last in the login's own work, after the calendars are brought.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getAllStartedServices lists every intent passed to startService. Intents without
                // a component are skipped, and the rest are matched by class name.
                for (Intent i : shadowOf(Driver.app()).getAllStartedServices()) {
                    if (i.getComponent() != null && ERPMobileService.class.getName().equals(i.getComponent().getClassName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        boolean calendar = false;
        // Reads the current user's calendars from the local store, not from the screen. The flag
        // turns true if any of them has the expected name.
        for (EnCalendar c : BzCalendar.getLocalCalendar(ErpUserConfig.getInstance().getUserCode())) {
            calendar |= "我的日历".equals(c.getCalendarName());
        }
        assertTrue(calendar);
    }

    @Test
    public void scheduleOpensFromTheErpMenuEntry() {
        // Opens the schedule through the ERP menu entry's URI, which must land on TMFrameActivity.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/timeMgr");
        Activity page = Driver.next();
        assertTrue(page instanceof TMFrameActivity);
        // Robolectric records the started activity instead of launching it, so the assertion reads
        // the recorded intent's action.
        OfficeSession.click(page, R.id.log);
        assertEquals("com.erp.android.log.OneKeyLog", shadowOf(Driver.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineTheScheduleTellsWhenItLastSynced() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) Driver.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device counts as offline before the page opens and
        // reads its network status.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/timeMgr");
        Activity page = Driver.next();
        // Checks only the start of the status text, since the rest gives the last sync time, which
        // changes from run to run.
        assertTrue(((TextView) page.findViewById(R.id.lblNetStatus)).getText().toString().startsWith("网络不可用，最后同步于"));
    }

    @Test
    public void anAddedActivityIsShownInTheSchedule() throws Exception {
        final Activity add = newActivity("周会");
        assertTrue(add instanceof AddEvent);
        // Saving finishes the form at once. The settle that follows lets the local write and the
        // upload run.
        OfficeSession.click(add, R.id.addEvent_btnSave);
        assertTrue(add.isFinishing());
        ErpTests.settle();
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.timetable/mainPage");
        final Activity page = Driver.next();
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Driver.text(page).contains("周会");
            }
        });
        // codeOnServer reads the shared ROWS map, so the loop holds the ErpScheduleRoutes class
        // lock while iterating it. A ServerCode on the row with this title shows that the upload
        // arrived.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (ErpScheduleRoutes.class) {
                    return codeOnServer("周会") != null;
                }
            }
        });
    }

    @Test
    public void aRepeatPickedForANewActivityShowsOnItsForm() {
        Activity add = newActivity("晨练");
        // Opens the repeat picker, picks the option, saves, and then hands the picker's result
        // back to the form by hand.
        OfficeSession.click(add, R.id.addEvent_tpl_repeatFrequency);
        Activity repeat = Driver.next();
        Driver.tap(repeat, "每天");
        OfficeSession.click(repeat, R.id.addEvent_Save);
        shadowOf(add).receiveResult(repeat.getIntent(), Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        assertEquals("每天", ((TextView) add.findViewById(R.id.addEvent_txtRepeatFrequency)).getText().toString());
    }

    @Test
    public void anOwnActivityLongPressedInTheTimeViewOffersItsEditBar() throws Exception {
        // A nanoTime suffix keeps the title unique, because activities from earlier tests stay in
        // the shared stores.
        final String title = "晨会" + System.nanoTime();
        Activity page = scheduleWith(title);
        View block = Driver.withText(page, title);
        // Climbs from the title text to its nearest long-clickable ancestor, which is the
        // activity's block in the time view.
        while (!block.isLongClickable()) {
            block = (View) block.getParent();
        }
        block.performLongClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lyt_affair_operation).getVisibility());
    }

    @Test
    @Config(qualifiers = "h640dp") // room on the day between the bands by its edges that scroll it
    public void anOwnActivityDraggedInTheTimeViewGetsItsNewHours() throws Exception {
        final String title = "站会" + System.nanoTime();
        final Activity page = scheduleWith(title);
        // The day view has to be scrolled so that the touch coordinates below land on the block
        // and on the free hour above it.
        View block = inTheDay(page, title);
        int[] at = new int[2];
        block.getLocationInWindow(at);
        // held 0.8 s, dragged down an hour (110 px at the day's scale) and let go
        float x = at[0] + block.getWidth() / 2f;
        // Touches 10 px below the block's top, holds 800 ms so the long press fires, and moves 110
        // px down.
        touch(page, x, at[1] + 10, 110, 800);
        // a tap on the day above it sets the new hours, on the phone and on the server
        touch(page, x, at[1] - 10, 0, 0);
        // An hour's move of the 09:30 to 10:30 activity gives 10:30 to 11:30.
        waitForHours(page, title, "10:30 - 11:30");
        // Today at 10:30 local time, in epoch milliseconds, which is the unit beginOnServer
        // returns.
        final long begin = DateHelper.buildDate(DateHelper.DateFormat(new Date()) + " 10:30").getTime();
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return beginOnServer(title) == begin;
            }
        });
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void anOwnActivitysEndDraggedInTheTimeViewStretchesItsHours() throws Exception {
        String title = "例会" + System.nanoTime();
        Activity page = scheduleWith(title);
        View block = inTheDay(page, title);
        int[] at = new int[2];
        int[] end = new int[2];
        block.getLocationInWindow(at);
        touch(page, at[0] + block.getWidth() / 2f, at[1] + 10, 0, 800); // held: its end handle shows
        // Reads the handle's position only after the held touch has made the handle visible.
        page.findViewById(R.id.tm_drag_point_bottom).getLocationInWindow(end);
        touch(page, end[0] + 5, end[1] + 5, 65, 0); // the handle (5 px above 10:30) dragged past 11:00
        // A tap just above the block commits the stretch, as the tap does in the drag test.
        touch(page, at[0] + block.getWidth() / 2f, at[1] - 10, 0, 0);
        // Only the end moves: the start stays at 09:30.
        waitForHours(page, title, "09:30 - 11:00");
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void anEmptyHourHeldAndDraggedInTheTimeViewOpensTheFormForItsRange() throws Exception {
        String title = "午会" + System.nanoTime();
        Activity page = scheduleWith(title);
        View block = inTheDay(page, title);
        int[] at = new int[2];
        block.getLocationInWindow(at);
        // held on 08:30 (an hour above the activity), dragged down half an hour
        touch(page, at[0] + block.getWidth() / 2f, at[1] - 110 + 5, 55, 800);
        // The form is recorded as a started intent, not launched, so its extras can be read
        // directly.
        Intent form = shadowOf(Driver.app()).getNextStartedActivity();
        assertEquals(AddEvent.class.getName(), form.getComponent().getClassName());
        // The extras carry the range as today's date followed by HH:mm, from 08:30 to 10:00.
        assertEquals(DateHelper.DateFormat(new Date()) + " 08:30", form.getStringExtra("beginTime"));
        assertEquals(DateHelper.DateFormat(new Date()) + " 10:00", form.getStringExtra("endTime"));
    }

    @Test
    public void theEmbeddedDayListShowsTodaysActivities() throws Exception {
        Activity add = newActivity("项目评审");
        OfficeSession.click(add, R.id.addEvent_btnSave);
        ErpTests.settle();
        // Resolves the eventList page to its class name. The fragment is created by reflection and
        // placed in a bare FragmentActivity, and commitNow attaches it at once so its loading
        // starts before the wait.
        PageWrapper page = AppFactory.instance().getPage(Driver.app(), "cmp://com.nd.erp.timetable/eventList");
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = (Fragment) Class.forName(page.getClassName()).newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Driver.text(host).contains("项目评审");
            }
        });
    }

    @Test
    public void aColleaguesScheduleIsShownFromTheServer() throws Exception {
        Activity add = newActivity("季度复盘");
        OfficeSession.click(add, R.id.addEvent_btnSave);
        ErpTests.settle();
        // The colleague is "tmuser", the user who saved the activity, and is registered as a
        // person on the ERP stub so the search can find that name.
        String colleague = ErpUserConfig.getInstance().getUserCode();
        ErpRoutes.addPerson(colleague, "孙七", "D01", "研发部", "13800000003");
        // Switches to "tmviewer". From here on the page belongs to a user other than the one who
        // owns the activity.
        ErpTests.start("tmviewer");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.timetable/mainPage");
        final Activity page = Driver.next();
        OfficeSession.click(page, R.id.tm_btnSetting);
        Activity pick = Driver.next();
        ((EditText) pick.findViewById(R.id.attention_txtsearch)).setText("孙七");
        OfficeSession.click(pick, R.id.attention_btnsearch);
        final ListView people = (ListView) pick.findViewById(R.id.attention_list);
        // Polls until the search has returned exactly one person, the registered colleague.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return people.getAdapter() != null && people.getAdapter().getCount() == 1;
            }
        });
        // Picks the single result. The picker's result intent is then handed back to the schedule
        // page by hand.
        people.performItemClick(null, 0, 0);
        shadowOf(page).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Driver.text(page).contains("季度复盘");
            }
        });
    }

    @Test
    public void anActivityIsShownAndDeletedFromItsDetail() throws Exception {
        final String title = "客户拜访" + System.nanoTime();
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.timetable/timeEditPage");
        Activity add = Driver.next();
        ((EditText) add.findViewById(R.id.addEvent_txtTitle)).setText(title);
        OfficeSession.click(add, R.id.addEvent_btnSave);
        ErpTests.settle();
        // Looks up the local code of the saved activity, which the detail page needs in its URI.
        final int code = codeOf(title);
        // The detail URI takes the activity code, today's date as the view date and the owner's
        // user code.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/timeViewPage?affairCode=" + code
                + "&viewDate=" + DateHelper.DateFormat(new Date()) + "&userCode=" + ErpUserConfig.getInstance().getUserCode());
        final Activity detail = Driver.next();
        assertTrue(detail instanceof EventView);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Driver.text(detail).contains(title);
            }
        });
        // Deleting finishes the detail page and removes the local activity right away, before any
        // sync.
        OfficeSession.click(detail, R.id.eventView_delete);
        assertTrue(detail.isFinishing());
        assertNull(BzAffair.getAffair(code));
        ErpTests.settle();
        ErpTests.settle();
        // The removal reaches the server only later, so the test polls until no row with the title
        // is left.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (ErpScheduleRoutes.class) {
                    return codeOnServer(title) == null;
                }
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aColleaguesActivityTheServerFailsToGiveIsReportedAsALoadFailure() throws Exception {
        final String title = "周报会" + System.nanoTime();
        Activity add = newActivity(title);
        OfficeSession.click(add, R.id.addEvent_btnSave);
        ErpTests.settle();
        final int code = codeOf(title);
        // "tmuser" owns the activity, so "tmviewer" opens it as a colleague's activity and its
        // detail must come from the server.
        String colleague = ErpUserConfig.getInstance().getUserCode();
        ErpTests.start("tmviewer");
        // StubServer keeps its routes in the private list mRoutes, so reflection is used to read
        // the list and reorder it.
        java.lang.reflect.Field field = stubserver.StubServer.class.getDeclaredField("mRoutes");
        field.setAccessible(true);
        java.util.List<Object> routes = (java.util.List<Object>) field.get(stubserver.StubServer.get());
        stubserver.StubServer.Handler down = new stubserver.StubServer.Handler() {
            public stubserver.StubServer.Response handle(stubserver.StubServer.Request r) {
                return stubserver.StubServer.Response.error(503, "ERP/DOWN", "service down");
            }
        };
        // Both the old and the new detail paths answer 503, whichever one the page calls.
        stubserver.StubServer.get().route("*", "/ServiceHost/TimeManage/json/getAffairDetail", down);
        stubserver.StubServer.get().route("*", "/api/cloudoffice/TimeManage/getAffairDetail", down);
        // route appends at the end of the list, so each line moves the last entry to the front,
        // ahead of the routes registered earlier. After the two moves the list starts with the
        // ServiceHost route and then the api route. The finally block removes index 1 and then
        // index 0, which leaves the list as it was before.
        routes.add(0, routes.remove(routes.size() - 1));
        routes.add(0, routes.remove(routes.size() - 1));
        try {
            AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/timeViewPage?affairCode=" + code
                    + "&viewDate=" + DateHelper.DateFormat(new Date()) + "&userCode=" + colleague);
            // After the failed load the detail page closes itself, and its toast tells the user
            // the load failed.
            final Activity detail = Driver.next();
            Driver.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return detail.isFinishing();
                }
            });
            assertEquals("加载活动失败，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            routes.remove(1);
            routes.remove(0);
        }
    }

    @Test
    public void anInvitationReachesTheInviteesPhoneWhereTheyAcceptIt() throws Exception {
        final String title = "方案评审" + System.nanoTime();
        // Signs in "tminvitee" only to learn its uid, which is then registered as a person in
        // department D03.
        final String invitee = String.valueOf(UCManager.getInstance().login("tminvitee", "pwd").getUserInfo().getUid());
        ErpRoutes.addPerson(invitee, "周八", "D03", "产品部", "13800000004");
        // Continues as "tmuser" on a second device, so the invitee later opens the invitation on
        // their own device.
        ErpTests.startOnAnotherDevice("tmuser");
        // Waits until the local person table knows the invitee's department. Before that the
        // picker cannot find the name.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "D03".equals(new DaPerson().getDeptCode(invitee));
            }
        });
        Activity add = newActivity(title);
        OfficeSession.click(add, R.id.addEvent_tpl_people);
        Activity pick = Driver.next();
        ((EditText) pick.findViewById(R.id.addEvent_txtOtherInviter)).setText("周八");
        Driver.idle();
        OfficeSession.click(pick, R.id.addinvite);
        OfficeSession.click(pick, R.id.todoAdd_btnSave);
        shadowOf(add).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The added people area of the form must now show the invitee's name.
        assertNotNull(Driver.find(add.findViewById(R.id.addEvent_tpl_peopleadded), "周八"));
        OfficeSession.click(add, R.id.addEvent_tpl_place);
        Activity place = Driver.next();
        // Chooses the free-text place option and types a room, so the place comes back in the
        // picker's result.
        OfficeSession.click(place, R.id.place_other);
        ((EditText) place.findViewById(R.id.selectperson_edit)).setText("三楼会议室");
        OfficeSession.click(place, R.id.todoAdd_btnOK);
        shadowOf(add).receiveResult(place.getIntent(), Activity.RESULT_OK, shadowOf(place).getResultIntent());
        OfficeSession.click(add, R.id.addEvent_btnSave);
        // A BespeakState of 0 on the invitee's invitation row means the invitation is stored on
        // the server and not yet answered.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                JSONObject invitation = invitationOnServer(title, invitee);
                return invitation != null && invitation.getIntValue("BespeakState") == 0;
            }
        });

        // Switches to the invitee's device. The invitation must reach it through sync before the
        // title shows in their schedule.
        ErpTests.startOnAnotherDevice("tminvitee");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.timetable/mainPage");
        final Activity page = Driver.next();
        Driver.waitForText(page, title);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/timeViewPage?affairCode=" + codeOf(title)
                + "&viewDate=" + DateHelper.DateFormat(new Date()) + "&userCode=" + invitee);
        final Activity detail = Driver.next();
        // The accept button shows only after the detail has loaded the invitation for this user.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.eventView_accept).getVisibility() == View.VISIBLE;
            }
        });
        OfficeSession.click(detail, R.id.eventView_accept);
        assertTrue(detail.isFinishing());
        // Accepting finishes the page. The server row's BespeakState then becomes 1.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return invitationOnServer(title, invitee).getIntValue("BespeakState") == 1;
            }
        });
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: room for the day's list under the month grid
    public void theMonthViewShowsTheDaysActivitiesUnderItsGrid() throws Exception {
        final String title = "月会" + System.nanoTime();
        Activity page = scheduleWith(title);
        OfficeSession.click(page, R.id.tm_btnSchedule); // opens the day, week and month chooser
        OfficeSession.click(page, R.id.tmFrame_btnMonth);
        OfficeSession.click(page, R.id.tm_btnFreshen); // its loading band, hidden after, takes no room from the month
        ErpTests.settle();
        // The screen draws the grid (Robolectric draws nothing by itself); 今天 then lists the day.
        View screen = page.getWindow().getDecorView();
        // Draws the whole window into a bitmap of the window's size. This drawing is what gives
        // the month grid its layout values.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        OfficeSession.click(page, R.id.tm_btnToday);
        ErpTests.settle();
        Driver.waitForText(page, title);
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void theMonthViewOpenedTheFirstTimeListsATappedDayUnderItsGrid() throws Exception {
        String title = "初会" + System.nanoTime();
        Activity page = scheduleWith(title);
        MonthEventTimeView.actHeight = 0; // as in a fresh program: no month grid drawn, no day chosen
        MonthEventTimeView.isAddRecent = false;
        MonthBackgroundView.checkIndex(-1, null);
        OfficeSession.click(page, R.id.tm_btnSchedule);
        OfficeSession.click(page, R.id.tmFrame_btnMonth);
        ErpTests.settle();
        // The screen draws the grid after its data came (Robolectric draws nothing by itself).
        View screen = page.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // Date.getDate gives the day of the month.
        int today = new Date().getDate();
        // Taps a different day first (day 2 when today is the 1st, otherwise day 1), so the tap on
        // today moves the selection away from another day.
        tapDay(page, today == 1 ? 2 : 1);
        tapDay(page, today);
        Driver.waitForText(page, title);
        View list = Driver.withText(page, title);
        // Climbs from the listed title to the ScrollView that holds the day's list.
        while (!(list instanceof ScrollView)) {
            list = (View) list.getParent();
        }
        int[] grid = new int[2];
        int[] at = new int[2];
        ((View) list.getParent()).getLocationInWindow(grid);
        list.getLocationInWindow(at);
        // The list's top must lie at or below the top of its parent plus the grid height the month
        // view measured, that is, under the grid.
        assertTrue(at[1] >= grid[1] + MonthEventTimeView.actHeight);
    }

    @Test
    public void aWeeklyActivityChangedFromADayInAnotherMonthOnStartsOnThatDay() throws Exception {
        String me = ErpUserConfig.getInstance().getUserCode();
        Date today = DateHelper.getDate(new Date());
        // Starts a weekly series today at 09:00 to 10:00 and stores it locally.
        EnComplexAffair series = weekly("周例会" + System.nanoTime(), me, today);
        assertTrue(BzAffair.AddAffair(series));
        // from a day forty days on, always in a later month, the series is changed for that day and after
        Date day = DateHelper.Add(today, Calendar.DATE, 40);
        // The changed series keeps today as its start. repeatModifyLater has to move it to the
        // chosen day.
        EnComplexAffair later = weekly(series.getAffair().getTitle() + "改", me, today);
        // Passes a clone of day, so any change the call makes to its date argument leaves day
        // intact for the asserts.
        assertTrue(BzAffair.repeatAffairModifyLater(later, series, (Date) day.clone()));
        // Expects the changed activity to keep its hours and begin on the chosen day.
        assertEquals(DateHelper.DateFormat(day) + " 09:00", DateHelper.format("yyyy-MM-dd HH:mm", later.getAffair().getBeginTime()));
        assertEquals(DateHelper.DateFormat(day) + " 10:00", DateHelper.format("yyyy-MM-dd HH:mm", later.getAffair().getEndTime()));
    }

    @Test
    public void aDayOfARepeatingActivityMarkedAsTheUsersToDoIsShownInTheSchedule() throws Exception {
        String me = ErpUserConfig.getInstance().getUserCode();
        String title = "周例会" + System.nanoTime();
        Date today = DateHelper.getDate(new Date());
        EnComplexAffair series = weekly(title, me, DateHelper.Add(today, Calendar.DATE, -14)); // every second week: today is one of its days
        assertTrue(BzAffair.AddAffair(series));
        // today's day of the series comes marked as the person's to-do (model state 0), as a sync brings it
        EnRepeatModel todo = new EnRepeatModel();
        todo.setRepeatCode(series.getRepeat().getRepeatCode());
        todo.setUserId(me);
        todo.setModelDate(today);
        todo.setModelState(0);
        // A result above 0 means the model row was stored.
        assertTrue(BzRepeatModel.add(todo) > 0);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.timetable/mainPage");
        Driver.waitForText(Driver.next(), title);
    }

    /** A weekly activity of the person from 09:00 to 10:00, starting on the day, without an end. */
    private static EnComplexAffair weekly(String title, String person, Date day) {
        EnAffair affair = new EnAffair();
        affair.setTitle(title);
        affair.setUserID(person);
        affair.setMemoUserID(person);
        // The begin and end are day plus 9 and 10 hours, which gives 09:00 to 10:00 when day is at
        // midnight.
        affair.setBeginTime(DateHelper.Add(day, Calendar.HOUR_OF_DAY, 9));
        affair.setEndTime(DateHelper.Add(day, Calendar.HOUR_OF_DAY, 10));
        affair.setIsCanEdit(1);
        affair.setIsAvailability(1);
        affair.setIsMemoAvailability(1);
        affair.setIsRepeat(1);
        EnAffairRepeat repeat = new EnAffairRepeat();
        repeat.setUserID(person);
        repeat.setRepeatMode(2);
        repeat.setRepeatSpace(1);
        // The repeat value is the weekday number of the start day, as DateHelper.dayOfWeek returns
        // it.
        repeat.setRepeatValue(String.valueOf(DateHelper.dayOfWeek(day)));
        repeat.setBeginDate(day);
        repeat.setEndDate(DateHelper.Add(day, Calendar.YEAR, 1));
        repeat.setAddTime(new Date());
        EnComplexAffair vo = new EnComplexAffair();
        vo.setAffair(affair);
        vo.setRepeat(repeat);
        return vo;
    }

    /** Taps the day of the month shown in the month view's grid, a second after the last tap. */
    private static void tapDay(Activity page, int day) throws Exception {
        int[] grid = new int[2];
        page.findViewById(R.id.tmDayTimeView_layout).getLocationInWindow(grid);
        // Maps the day to its grid cell, using startDay from the month view. For example, with
        // startDay 3 day 1 falls in cell 2: column 2 of row 0, and day 8 falls in cell 9: column 2
        // of row 1.
        int cell = day + MonthEventTimeView.startDay - 2;
        // Touches the centre of the cell: half a cell past the column start plus splitWidth
        // across, and half a row past the row start below the grid's top.
        touch(page, MonthEventTimeView.splitWidth + MonthEventTimeView.dayWidth * (cell % 7 + 0.5f),
                grid[1] + MonthEventTimeView.dayHeight * (cell / 7 + 0.5f), 0, 0);
        // Advances the main looper's clock by one second, so consecutive taps are a second apart.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ErpTests.settle();
    }

    /**
     * Opens the form of a new activity with the title, from 09:30 to 10:30 today, picked as a person
     * does: the start's date, hour and minute wheels turned to it, then the shortcut 1小时.
     */
    private static Activity newActivity(String title) {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.timetable/timeEditPage");
        Activity add = Driver.next();
        ((EditText) add.findViewById(R.id.addEvent_txtTitle)).setText(title);
        OfficeSession.click(add, R.id.addEvent_tpl_startDate);
        Activity pick = Driver.next();
        String shown = ((TextView) pick.findViewById(R.id.selectDate_showTimeBar)).getText().toString();
        WheelView hour = (WheelView) pick.findViewById(R.id.selectDate_hour);
        WheelView minute = (WheelView) pick.findViewById(R.id.selectDate_minu);
        // Leaves the date wheel alone when the shown start is already today, and otherwise turns
        // it back one step.
        turn((WheelView) pick.findViewById(R.id.selectDate_date), shown.startsWith(DateHelper.DateFormat(new Date())) ? 0 : -1);
        // Turns each wheel by the difference between its current item and the target: hour item 9,
        // and minute item 2, which is 30.
        turn(hour, 9 - hour.getCurrentItem());
        turn(minute, 2 - minute.getCurrentItem()); // 00, 15, 30, 45
        OfficeSession.click(pick, R.id.selectDate_btnConfirm);
        shadowOf(add).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The one-hour shortcut sets the end an hour after the 09:30 start, that is, 10:30.
        Driver.tap(add, "1小时");
        return add;
    }

    /** Turns the wheel by the steps (back for fewer than 0), as a finger drags it. */
    private static void turn(WheelView wheel, int steps) {
        int height = wheel.getHeight() / 5; // one of the five items it shows
        long t = SystemClock.uptimeMillis();
        // Moving the finger up advances the wheel. For steps 2 and an item height of 40 px, the
        // finger goes from y 0 to y -80. Negative steps move it down and turn the wheel back.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, -steps * height, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, -steps * height, 0));
    }

    /** Adds the activity for today and opens the schedule, which shows it in the day view. */
    private static Activity scheduleWith(String title) throws Exception {
        Activity add = newActivity(title);
        OfficeSession.click(add, R.id.addEvent_btnSave);
        // Settles after saving, so the stored activity is already there when the schedule loads.
        ErpTests.settle();
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.timetable/mainPage");
        Activity page = Driver.next();
        Driver.waitForText(page, title);
        return page;
    }

    /**
     * The activity's block in the day view, once the day has scrolled itself to the present hour
     * and a finger has scrolled the block 190 px under the day's top.
     */
    private static View inTheDay(Activity page, String title) throws Exception {
        // Settles first, so the day view has finished scrolling itself to the present hour before
        // this scroll replaces it.
        ErpTests.settle();
        View block = Driver.withText(page, title);
        while (!block.isLongClickable()) {
            block = (View) block.getParent();
        }
        ((View) block.getParent().getParent()).scrollTo(0, block.getTop() - 190);
        Driver.idle();
        return block;
    }

    /** A finger put on the page, held for the time, moved down by dy in steps of 5 px and lifted. */
    private static void touch(Activity page, float x, float y, int dy, long hold) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding advances the main looper by the hold time, so long-press timers fire while the
        // finger is down.
        if (hold > 0) {
            ShadowLooper.idleMainLooper(hold, TimeUnit.MILLISECONDS);
        }
        // Moves in 5 px steps from 0 to dy inclusive, with event times after the hold. dy 0 sends
        // one move on the spot, and dy 110 sends 23 moves.
        for (int d = 0; d <= dy; d += 5) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + d, MotionEvent.ACTION_MOVE, x, y + d, 0));
        }
        // Lifts the finger 50 ms after the last move, at the final position.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + dy + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Waits until the day view shows the activity with the hours. */
    private static void waitForHours(final Activity page, final String title, final String hours) {
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                View moved = Driver.withText(page, title);
                // The title can vanish while the view redraws, so the climb stops on null and the
                // poll just returns false.
                while (moved != null && !moved.isLongClickable()) {
                    moved = (View) moved.getParent();
                }
                return moved != null && Driver.find(moved, hours) != null;
            }
        });
    }

    /** The invitation of the person to the activity that the stand-in holds, or null. */
    private static JSONObject invitationOnServer(String title, String invitee) {
        synchronized (ErpScheduleRoutes.class) {
            for (java.util.Map.Entry<String, JSONObject> e : ErpScheduleRoutes.ROWS.entrySet()) {
                // Each key is split on "/". The second part selects the kind of row, and the first
                // part with "/0/" and the row's AffairCode locates the activity row. For example,
                // a key "A/4/x" looks up "A/0/" plus its AffairCode.
                String[] key = e.getKey().split("/");
                JSONObject affair = ErpScheduleRoutes.ROWS.get(key[0] + "/0/" + e.getValue().getString("AffairCode"));
                if ("4".equals(key[1]) && invitee.equals(e.getValue().getString("InceptUserID"))
                        && affair != null && title.equals(affair.getString("Title"))) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    /** When the activity begins on the stand-in (its row keeps local time in the .NET form), or 0. */
    private static long beginOnServer(String title) {
        synchronized (ErpScheduleRoutes.class) {
            for (java.util.Map.Entry<String, JSONObject> e : ErpScheduleRoutes.ROWS.entrySet()) {
                String[] key = e.getKey().split("/");
                JSONObject affair = ErpScheduleRoutes.ROWS.get(key[0] + "/0/" + e.getValue().getString("AffairCode"));
                if ("1".equals(key[1]) && affair != null && title.equals(affair.getString("Title"))) {
                    // Strips every non-digit from BeginTime, which leaves the milliseconds. It
                    // then subtracts the default zone's raw offset, because the row holds local
                    // time.
                    return Long.parseLong(e.getValue().getString("BeginTime").replaceAll("\\D", ""))
                            - java.util.TimeZone.getDefault().getRawOffset();
                }
            }
            return 0;
        }
    }

    private static int codeOf(String title) {
        // Searches local activities from yesterday to two days on, so an activity saved today is
        // found. If none has the title, it throws AssertionError.
        for (EnAffair a : BzAffair.getAffairList(ErpUserConfig.getInstance().getUserCode(),
                DateHelper.Add(new Date(), Calendar.DATE, -1), DateHelper.Add(new Date(), Calendar.DATE, 2))) {
            if (title.equals(a.getTitle())) {
                return a.getAffairCode();
            }
        }
        throw new AssertionError("no activity " + title);
    }

    private static Object codeOnServer(String title) {
        // Reads the shared ROWS map without locking, so callers hold the ErpScheduleRoutes class
        // lock. It returns the first matching row's ServerCode, or null when no row has the title.
        for (JSONObject row : ErpScheduleRoutes.ROWS.values()) {
            if (title.equals(row.getString("Title"))) {
                return row.get("ServerCode");
            }
        }
        return null;
    }
}
