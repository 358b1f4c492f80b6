package com.nd.erp.todo;

import android.app.Activity;
import android.widget.TextView;

import com.erp.android.ErpTests;
import com.erp.android.view.SelectPerson;
import com.nd.cloudoffice.OfficeSession;
import com.nd.erp.CloudTests;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ErpRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertTrue;

/**
 * The to-do's login bootstrap: the colleagues the login imports into the local base data are
 * the ones the to-do screens offer.
 */
@RunWith(RobolectricTestRunner.class)
public class ToDoLoginTest {

    @After
    public void tearDown() throws Exception {
        ErpTests.settle();
    }

    @Test
    public void theColleaguesImportedAtLoginAreOfferedAsExecutors() throws Exception {
        ErpRoutes.addPerson("100601", "欧阳七", "D06", "财务部", "13800000601");
        ErpTests.start("todologin");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.erp.todo/todo");
        Activity main = Driver.next();
        CloudTests.settle();
        OfficeSession.click(main, R.id.tpl_person);
        Activity picker = Driver.next();
        assertTrue(picker instanceof SelectPerson);
        ((TextView) picker.findViewById(R.id.selectperson_edit)).setText("欧阳");
        CloudTests.waitForText(picker, "欧阳七");
    }
}
