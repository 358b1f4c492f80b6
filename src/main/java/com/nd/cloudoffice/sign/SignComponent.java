/*
 * Entry point that the app factory uses to open sign-in screens and to react to lifecycle, login
 * and logout events. goPage chooses the activity by page name and sends any unknown name to the
 * main sign screen, or to the Google Maps variant outside China. onInit stores the environment and
 * copies component properties into static SysContext flags that SignActivity reads later. The
 * logout handler clears the shared identity fields and resets the stored modes to 0.
 */
package com.nd.cloudoffice.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.googlemap.utils.GoogleMapUtis;
import com.nd.cloudoffice.sign.common.BaseHelper;
import com.nd.cloudoffice.joblog.utils.IniReader;
import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * 签到组件
 */
public class SignComponent extends ComponentBase
{

    @Override
    public PageWrapper getPage(Context ctx, PageUri uri)
    {
        // The main sign screen is returned for every uri.
        return new PageWrapper(SignMainActivity.class.getName());
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri)
    {
        String pageName = pageUri.getPageName();
        if ("FaceRegister".equals(pageName))
        {
            Intent intent = new Intent(ctx, SignGoToFace.class);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; an
            // Activity caller keeps its current task.
            if (!(ctx instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
        else if ("record".equals(pageName))
        {
            Intent intent = new Intent(ctx, SignRecordActivity.class);
            // The parameters are optional. When present, the person id and name are passed on
            // together with SysContext.serverDate as the day.
            Map map = pageUri.getParam();
            if (map != null)
            {
                String mPersonId = (String) map.get("mPersonId");
                String mPersonName = (String) map.get("mPersonName");
                intent.putExtra("mPersonId", mPersonId);
                intent.putExtra("mPersonName", mPersonName);
                intent.putExtra("day", SysContext.serverDate);
            }
            if (!(ctx instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
        else
        {

            Intent intent = new Intent(ctx, SignMainActivity.class);

            Map map = pageUri.getParam();
            if (map != null)
            {
                String taskId = (String) map.get("taskId");
                String module = (String) map.get("module");
                intent.putExtra("taskId", taskId);
                intent.putExtra("module", module);
            }
            // The class is replaced after the extras are set, so taskId and module reach either
            // activity.
            if (!GoogleMapUtis.isInChina(ctx))
            {
                intent.setClass(ctx, GSignMainActivity.class);
            }
            if (!(ctx instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener)
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onInit()
    {
        // The environment goes into EnvConfig first, where SignActivity's upload reads it.
        // Pre-release gets one fixed server address and every other non-AWS environment gets
        // another; AWS leaves serverUrl unchanged.
        ProtocolConstant.ENV_TYPE envType = getEnvironment();
        EnvConfig.setCurEnvType(envType);
        //测试环境
        if (envType == ProtocolConstant.ENV_TYPE.PRE_FORMAL)
        {
            SysContext.serverUrl = "http://staging.example";
        }
        //正式环境
        else if (envType != ProtocolConstant.ENV_TYPE.AWS)
        {
            SysContext.serverUrl = "http://prod.example";
        }
        // Each property defaults to false. customershow controls the customer row and
        // facerecognition enables the recognition step in SignActivity.
        SysContext.facerecognition = getPropertyBool("FaceRegister", false);
        SysContext.backbtnshow = getPropertyBool("BackBtnShow", false);
        SysContext.customershow = getPropertyBool("CustomerShow", false);
    }

    /**
     * 登陆事件
     */
    @Override
    public void loginInEvent(MapScriptable data)
    {
        // A failure in the user info refresh is only logged, so the sync service below still
        // starts.
        try
        {
            CloudPersonInfoBz.reInitUserInfo(getContext(), new CloudPersonInfoBz.OnUserExternalInfoGetListener()
            {
                @Override
                public void onUidAndOidGetted(boolean arg0)
                {
                }

                @Override
                public void onUserExternalInfoGetted(boolean arg0)
                {
                }
            }, false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            //启动云组织服务
            Intent service = new Intent(getContext(), SyncService.class);
            getContext().startService(service);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录事件回调
     */
    @Override
    public void logOutEvent(MapScriptable data)
    {
        // Clears the shared ids and range. Resetting AutoMode and LaterMode to 0 makes
        // SignActivity's isAuto and isLater return false, so saves are sent immediately until
        // those values change.
        CloudPersonInfoBz.clearPersonInfo();
        BaseHelper.orgId = null;
        BaseHelper.ucId = null;
        SysContext.personId = null;
        SysContext.range = 0;
        IniReader iniReader = new IniReader();
        iniReader.setValue(this.getContext(), "FaceMode", "0");
        iniReader.setValue(this.getContext(), "AutoMode", "0");
        iniReader.setValue(this.getContext(), "LaterMode", "0");
        iniReader.setValue(this.getContext(), "Lan", "0");
        iniReader.setValue(this.getContext(), "Lng", "0");
        super.logOutEvent(data);
    }
}
