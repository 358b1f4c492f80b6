/*
 * Stores and reads one user's string settings in a SharedPreferences file named after that user's
 * code. Both methods fall back to the current user's code from ErpUserConfig when no person code
 * is given. The getter wraps a stored value in an EnUserKeyPairConfig. The setter writes a value
 * synchronously under its key name.
 */
package nd.erp.android.da;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.data.SharedPreferencesHelper;

/**
 * 类描述：按用户保存的键值对配置
 */
public class DaUserKeyPairConfig  {
    private static final String getKeyPairConfigName(String sPersonCode){
        // Builds the per-user file name, so person code "A01" gives "KeyPairConfig_A01" and each
        // user's keys stay apart.
        return "KeyPairConfig_"+sPersonCode;
    }
    public EnUserKeyPairConfig getUserKeyPairConfig(String sPersonCode,String keyName){
        if(TextUtils.isEmpty(sPersonCode))
            sPersonCode= ErpUserConfig.getInstance().getUserCode();
        SharedPreferencesHelper helper=new SharedPreferencesHelper(AppFactory.instance().getApplicationContext(),getKeyPairConfigName(sPersonCode));
        EnUserKeyPairConfig result=null;
        String val=helper.getStringValue(keyName);
        // A missing or empty stored value gives null rather than an entity, so a value saved as ""
        // reads back as null.
        if(!TextUtils.isEmpty(val)){
            result=new EnUserKeyPairConfig();
            result.setsPersoncode(sPersonCode);
            result.setKeyName(keyName);
            result.setValue(val);
        }
        return result;
    }
    public boolean setEnUserKeyPairConfig(EnUserKeyPairConfig config){
        boolean result=false;
        String sPersonCode=config.getsPersoncode();
        if(TextUtils.isEmpty(sPersonCode))
            sPersonCode= ErpUserConfig.getInstance().getUserCode();
        // An empty key name skips the write and returns false; config itself must be non-null or
        // the earlier getter call throws.
        if(!TextUtils.isEmpty(config.getKeyName())){
            SharedPreferencesHelper sh=new SharedPreferencesHelper(AppFactory.instance().getApplicationContext(),getKeyPairConfigName(sPersonCode));
            SharedPreferences.Editor editor=sh.getSharedPreferences().edit();
            editor.putString(config.getKeyName(),config.getValue());
            // commit() writes synchronously and its boolean success becomes the return value.
            result=editor.commit();
        }
        return result;
    }
}
