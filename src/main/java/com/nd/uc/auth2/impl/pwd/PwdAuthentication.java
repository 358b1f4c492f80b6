/*
 * Drives password-based authorisation against the auth2 service at the base URL from Auth2Manager.
 * auth and updateAuth first ask whether a password already exists, then show PasswordViewManager's
 * password view and chain requests through nested callbacks: getting a ticket for an entered
 * password, setting a password, or both. Each network step is a blocking private method that a
 * matching *Sync method runs as a RequestCommand, turning its result or exception into the
 * caller's callback. Passwords are sent only as the salted MD5 hex string from encryptMD5WithSalt.
 * The existence answer is kept in two instance fields shared by both entry points.
 */
package com.nd.uc.auth2.impl.pwd;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.uc.auth2.Auth2Manager;
import com.nd.uc.auth2.I2Authentication;
import com.nd.uc.auth2.IAuthCallback;
import com.nd.uc.auth2.IExistsPwdCallback;
import com.nd.uc.auth2.IUpdateAuthCallback;
import com.nd.uc.auth2.gridpasswordview.IPasswordCallback;
import com.nd.uc.auth2.gridpasswordview.PasswordViewManager;
import com.nd.uc.auth2.impl.Ticket;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码授权
 */
public class PwdAuthentication implements I2Authentication {

    private static final String TAG = "PwdAuthentication";

    /**
     * Becomes true once a check has returned true; while it is false, existsPwdCache asks the
     * server again.
     */
    private boolean mInitExistsPwdCache = false;
    /**
     * Last answer from existsPwd, returned without a request while mInitExistsPwdCache is true.
     */
    private boolean mExistsPwdCache = false;

    public PwdAuthentication() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only a true answer is kept, because the flag copies the result. After a false answer (no
     * password yet), each call repeats the network check. After a true answer, no further request
     * is made for the life of this object. A ResourceException from existsPwd propagates and
     * leaves nothing cached.
     */
    private boolean existsPwdCache() throws ResourceException {
        if (!mInitExistsPwdCache) {
            mExistsPwdCache = existsPwd();
            mInitExistsPwdCache = mExistsPwdCache;
        }
        return mExistsPwdCache;
    }

    /**
     * Runs the cached existence check as a RequestCommand and hands the boolean to the callback's
     * onSuccess, or the failure to onFailed.
     */
    private void existsPwdSync(final IExistsPwdCallback existsPwdCallback) {
        new RequestCommand<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean execute() throws Exception {
                return existsPwdCache();
            }
        }.post(new CommandCallback<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Only a ResourceException is passed on; any other exception type reaches onFailed
                // as null, so callbacks must accept a null argument.
                ResourceException e1 = null;
                if (e instanceof ResourceException) {
                    e1 = (ResourceException) e;
                }

                existsPwdCallback.onFailed(e1);
            }

            @Override
            public void onSuccess(Boolean object) {
                existsPwdCallback.onSuccess(object);
            }
        });
    }

    /**
     * Posts the salted hash and app id to auth2/ticket/password and reads the reply as a Ticket. A
     * dependent ticket is attached only when both dependentSessionId and dependentTicket are
     * non-empty; if either is null or empty, the request goes out without one. Network or server
     * errors surface as ResourceException.
     */
    private Ticket getPwdTicket(String pwd, String dependentSessionId, String dependentTicket) throws ResourceException {
        ClientResource clientResource = new ClientResource(Auth2Manager.getInstance().getBaseUrl() + "auth2/ticket/password");
        PwdRequest pwdRequest = new PwdRequest();
        // Only the salted hash goes into the body, never the entered text.
        pwdRequest.setPassword(encryptMD5WithSalt(pwd));
        pwdRequest.setSdpAppId(Auth2Manager.getInstance().getAppId());
        if (!TextUtils.isEmpty(dependentSessionId) && !TextUtils.isEmpty(dependentTicket)) {
            Ticket ticket = new Ticket();
            ticket.setSessionId(dependentSessionId);
            ticket.setTicket(dependentTicket);
            pwdRequest.setDependentTicket(ticket);
        }

        clientResource.addField(pwdRequest);
        // The response body is mapped onto Ticket through its session_id and ticket JSON names.
        return clientResource.post(Ticket.class);
    }

    /**
     * Asynchronous wrapper for getPwdTicket. On success the callback receives the returned session
     * id and ticket strings; on failure it receives a ResourceException, or null for any other
     * exception type.
     */
    private void getPwdTicketSync(final String pwd, final String dependentSessionId, final String dependentTicket, final IAuthCallback authCallback) {
        new RequestCommand<Ticket>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Ticket execute() throws Exception {
                return getPwdTicket(pwd, dependentSessionId, dependentTicket);
            }
        }.post(new CommandCallback<Ticket>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFail(Exception e) {
                ResourceException e1 = null;
                if (e instanceof ResourceException) {
                    e1 = (ResourceException) e;
                }

                authCallback.onFailed(e1);
            }

            @Override
            public void onSuccess(Ticket ticket) {
                authCallback.onSuccess(ticket.getSessionId(), ticket.getTicket());
            }
        });
    }

    /**
     * Posts the salted hash to auth2/password, attaching a dependent ticket by the same rule as
     * getPwdTicket but sending no app id. The response body is not read, so success means only
     * that no ResourceException was thrown.
     */
    private void setPwd(String pwd, String dependentSessionId, String dependentTicket) throws ResourceException {
        ClientResource clientResource = new ClientResource(Auth2Manager.getInstance().getBaseUrl() + "auth2/password");
        SetPwdRequest setPwdRequest = new SetPwdRequest();
        setPwdRequest.setPassword(encryptMD5WithSalt(pwd));
        if (!TextUtils.isEmpty(dependentSessionId) && !TextUtils.isEmpty(dependentTicket)) {
            Ticket ticket = new Ticket();
            ticket.setSessionId(dependentSessionId);
            ticket.setTicket(dependentTicket);
            setPwdRequest.setDependentTicket(ticket);
        }

        clientResource.addField(setPwdRequest);
        clientResource.post();
    }

    /**
     * Asynchronous wrapper for setPwd; as in the other wrappers, non-ResourceException failures
     * arrive at onFailed as null.
     */
    private void setPwdSync(final String pwd, final String dependentSessionId, final String dependentTicket, final IUpdateAuthCallback updateAuthCallback) {
        new RequestCommand<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void execute() throws Exception {
                setPwd(pwd, dependentSessionId, dependentTicket);
                // RequestCommand<Void> needs a return value, and IUpdateAuthCallback.onSuccess
                // takes no argument, so null is returned.
                return null;
            }
        }.post(new CommandCallback<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFail(Exception e) {
                ResourceException e1 = null;
                if (e instanceof ResourceException) {
                    e1 = (ResourceException) e;
                }

                updateAuthCallback.onFailed(e1);
            }

            @Override
            public void onSuccess(Void aVoid) {
                updateAuthCallback.onSuccess();
            }
        });
    }

    /**
     * 加盐MD5加密
     */
    public static String encryptMD5WithSalt(String src) {
        // Hashes the src bytes, then four fixed bytes, then the salt bytes, as one MD5 input, and
        // returns the 16-byte digest as 32 lowercase hex characters. String.getBytes uses the
        // platform default charset, so a non-ASCII password hashes according to that charset. A
        // null src throws NullPointerException before the try block is reached.
        char digits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        byte salt[] = "SALT_PLACEHOLDER".getBytes();
        byte srcBytes[] = src.getBytes();
        // With n source bytes and s salt bytes the buffer is n + 4 + s long; for example, a 5-byte
        // password with a 10-byte salt gives 19 bytes, and the copy loops fill every slot exactly
        // once.
        byte[] rawBytes = new byte[srcBytes.length + 4 + salt.length];
        int raw_bytes_cnt = 0;
        for (int i = 0; i < srcBytes.length; ++i) {
            rawBytes[raw_bytes_cnt++] = srcBytes[i];
        }
        // The four fixed bytes sit between the password and the salt; changing them or their order
        // changes every hash this method produces.
        rawBytes[raw_bytes_cnt++] = (byte) 0xa3;
        rawBytes[raw_bytes_cnt++] = (byte) 0xac;
        rawBytes[raw_bytes_cnt++] = (byte) 0xa1;
        rawBytes[raw_bytes_cnt++] = (byte) 0xa3;
        // The salt is copied last, so raw_bytes_cnt finishes equal to rawBytes.length.
        for (int i = 0, sl = salt.length; i < sl; ++i) {
            rawBytes[raw_bytes_cnt++] = salt[i];
        }
        String ret = "";
        try {
            // If obtaining or running the digest throws, the exception is logged and an empty
            // string is returned instead of a hash.
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(rawBytes);
            byte[] md = mdTemp.digest();
            char[] dst = new char[md.length * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The >>> operator binds tighter than &, so this is (byte0 >>> 4) & 0xf, and the
                // mask drops the sign extension of negative bytes. For example, the byte 0xA7
                // (-89) gives the high nibble 0xa and the low nibble 0x7, written as a7.
                dst[k++] = digits[byte0 >>> 4 & 0xf];
                dst[k++] = digits[byte0 & 0xf];
            }
            ret = new String(dst);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            ret = "";
            ret = ret.toLowerCase();
        }
        return ret;
    }

    /**
     * Reads auth2/password/exists and returns the boolean under status. A body that is not JSON,
     * or that has no boolean status, raises JSONException, which is logged and rethrown as
     * ResourceException so callers see a single failure type. The method is protected, so a
     * subclass can replace the check that existsPwdCache caches.
     */
    protected boolean existsPwd() throws ResourceException {
        ClientResource clientResource = new ClientResource(Auth2Manager.getInstance().getBaseUrl() + "auth2/password/exists");
        String jsonResult = clientResource.get();
        boolean exists = false;
        try {
            JSONObject json = new JSONObject(jsonResult);
            exists = json.getBoolean("status");
        } catch (JSONException e) {
            Logger.e(TAG, "existsPwd:" + e.getMessage());
            throw new ResourceException(e);
        }

        return exists;
    }

    /**
     * Each path ends in callback through onSuccess(sessionId, ticket), onFailed or onCancel. The
     * sessionId and ticket arguments are not used for the existence check; they are passed on as
     * the dependent ticket of the password-ticket request.
     */
    @Override
    public void auth(final Activity activity, final String sessionId, final String ticket, final IAuthCallback callback) {
        existsPwdSync(new IExistsPwdCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFailed(ResourceException e) {
                callback.onFailed(e);
            }

            @Override
            public void onSuccess(boolean exists) {
                // Existing password: the view is shown with false, and the entered password is
                // exchanged directly for a ticket.
                if (exists) {
                    PasswordViewManager.getInstance().showPasswordView(activity, false, new IPasswordCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                        @Override
                        public void onSuccess(final String pwd) {
                            getPwdTicketSync(pwd, sessionId, ticket, callback);
                        }
                    });
                } else {
                    // No password yet: the view is shown with true, and the entered password is
                    // first saved with no dependent ticket before it is used to request a ticket.
                    // A failure while saving stops the flow before any ticket request is made.
                    PasswordViewManager.getInstance().showPasswordView(activity, true, new IPasswordCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                        @Override
                        public void onSuccess(final String pwd) {
                            setPwdSync(pwd, null, null, new IUpdateAuthCallback() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    callback.onCancel();
                                }

                                @Override
                                public void onFailed(ResourceException e) {
                                    callback.onFailed(e);
                                }

                                @Override
                                public void onSuccess() {
                                    // The ticket request uses the same pwd that setPwdSync has
                                    // just sent.
                                    getPwdTicketSync(pwd, sessionId, ticket, callback);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates or changes the password and reports callback.onSuccess() without a ticket. When a
     * password already exists, the old password must first yield a ticket. That ticket, not the
     * sessionId and ticket arguments, becomes the dependent ticket when the new password is set.
     */
    @Override
    public void updateAuth(final Activity activity, final String sessionId, final String ticket,
                           final IUpdateAuthCallback callback) {
        existsPwdSync(new IExistsPwdCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFailed(ResourceException e) {
                callback.onFailed(e);
            }

            @Override
            public void onSuccess(boolean exists) {
                if (exists) {
                    PasswordViewManager.getInstance().showPasswordView(activity, false, new IPasswordCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                        @Override
                        public void onSuccess(final String oldPwd) {
                            // The old password is checked by requesting a ticket with it. If this
                            // request fails, callback.onFailed is called and the new-password view
                            // is never shown.
                            getPwdTicketSync(oldPwd, sessionId, ticket, new IAuthCallback() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    callback.onCancel();
                                }

                                @Override
                                public void onFailed(ResourceException e) {
                                    callback.onFailed(e);
                                }

                                @Override
                                public void onSuccess(final String dependentSessionId, final String dependentTicket) {
                                    // Second prompt, shown with true as in the no-password branch
                                    // of auth.
                                    PasswordViewManager.getInstance().showPasswordView(activity, true, new IPasswordCallback() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onCancel();
                                        }

                                        @Override
                                        public void onSuccess(String newPwd) {
                                            // dependentSessionId and dependentTicket come from the
                                            // ticket just issued for the old password.
                                            setPwdSync(newPwd, dependentSessionId, dependentTicket, new IUpdateAuthCallback() {
                                                {
                                                    if (Boolean.FALSE) {
                                                        System.out.println(Hack.class);
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    callback.onCancel();
                                                }

                                                @Override
                                                public void onFailed(ResourceException e) {
                                                    callback.onFailed(e);
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    callback.onSuccess();
                                                }
                                            });
                                        }
                                    });

                                }
                            });
                        }
                    });
                } else {
                    // No password yet: there is nothing to verify, so the new password is set
                    // without a dependent ticket, and the sessionId and ticket arguments are not
                    // used.
                    PasswordViewManager.getInstance().showPasswordView(activity, true, new IPasswordCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                        @Override
                        public void onSuccess(String newPwd) {
                            setPwdSync(newPwd, null, null, new IUpdateAuthCallback() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    callback.onCancel();
                                }

                                @Override
                                public void onFailed(ResourceException e) {
                                    callback.onFailed(e);
                                }

                                @Override
                                public void onSuccess() {
                                    callback.onSuccess();
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
