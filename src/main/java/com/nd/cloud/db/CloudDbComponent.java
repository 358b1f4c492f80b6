/*
 * Seeds the app's database the first time the component initializes. If the fixed-name database
 * file is missing from the app's database directory, a background task copies the asset of the
 * same name there. The page-routing overrides do nothing, and getPage returns null, so startup
 * seeding is the component's only work.
 */
package com.nd.cloud.db;

import android.content.Context;

import com.nd.cloud.base.util.IoUtils;
import com.nd.cloud.base.util.Logger;
import com.nd.cloud.base.util.TaskExecutor;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CloudDbComponent extends ComponentBase {

    @Override
    public void onInit() {
        File oDbFile = getContext().getDatabasePath("com.nd.cloud.org.db") ;
        // Only existence is tested, so a file that is already present is never compared against
        // the asset, whatever its content.
        if (!oDbFile.exists()) {
            // The copy is handed to TaskExecutor rather than run inline.
            TaskExecutor.execute(new CopyDbTask());
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    // Copies the bundled database from the assets into the database directory
    class CopyDbTask implements Runnable {

        @Override
        public void run() {
            Context oContext = getContext() ;
            FileOutputStream oSteam = null ;
            InputStream oInputStream = null ;
            try {
                // The output file is opened before the asset. If the asset cannot be opened, an
                // empty file is left behind, and the catch block below deletes it.
                byte lBuffer[] = new byte[8192];
                oSteam = new FileOutputStream( oContext.getDatabasePath( "com.nd.cloud.org.db" ) ) ;
                oInputStream = oContext.getAssets().open( "com.nd.cloud.org.db" ) ;
                int nNumRead = -1 ;
                // read returns -1 only at end of stream, and each pass writes only the nNumRead
                // bytes it filled. For example, a 20000-byte asset is written as 8192, 8192 and
                // 3616 bytes.
                while (-1 != (nNumRead = oInputStream.read(lBuffer))) {
                    oSteam.write(lBuffer, 0, nNumRead);
                }
                oSteam.flush();
            } catch (IOException e) {
                // Deleting the partial file makes the existence check in onInit fail again, so the
                // copy is retried on the next initialization.
                oContext.getDatabasePath( "com.nd.cloud.org.db" ).delete() ;
                Logger.error("CloudDbComponent", "CopyDb", e);
            } finally {
                if (oSteam != null) {
                    IoUtils.close(oSteam);
                }
                if (oInputStream != null) {
                    IoUtils.close(oInputStream);
                }
            }
        }
    }
}
