/*
 * Sets up the local SQLite store for sign-in data and starts the reminder service. Construction
 * reads the app's versionCode as the database version, then opens and closes a connection through
 * SingEx. It next creates the tables through DatabaseHelper and finally starts TimerService.
 * getInstance keeps one shared instance, so through it this setup runs once per process.
 */
package com.nd.cloudoffice.sign.db;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import com.nd.cloudoffice.sign.domain.SingEx;
import com.nd.cloudoffice.sign.service.TimerService;

import java.util.Calendar;
import java.util.Locale;

public class DatabaseSign {
    private SingEx singEx;
    private static DatabaseSign instance;
    private AlarmManager alarmManager;
    /**
     * Passed to DatabaseHelper as the schema version; stays 1 if the package lookup fails.
     */
    private int dbVersion = 1;
    
    /**
     * Reminder rows hold a time string, one short flag column per weekday and an ison flag.
     */
    private final String CREATE_TABLE = "create table if not exists signRemind(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, time varchar(20), monday varchar(2), tuesday " +
            "varchar(2), wednesday varchar(2), thursday varchar(2), friday varchar(2), " +
            "saturday varchar(2), sunday varchar(2), ison varchar(2))";
    /**
     * Sign-in rows hold location, memo, attached file paths and an isUp flag, all as text columns.
     */
    private final String CREATE_SINGTABLE = "create table if not exists signInData(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT,RecordId varchar(20), PersonId varchar(20), " +
            "CustomerId varchar(20), SCustName nvarchar(30),AddressId varchar(20), DSign varchar" +
            "(20), STime varchar(20), SAddress nvarchar(400), Lat varchar(20), Lng varchar(20), " +
            "SMemo nvarchar(500),SFilePaths varchar(100),SMid varchar(50),isUp varchar(2))";
    private final String CREATE_CUSTOMERTABLE = "create table if not exists customer(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, SCustName varchar(100))";
    //本地离线签到保存数据库
    private final String CREATE_SINGTABLE_LOCAL = "create table if not exists signDatalocal(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "RecordId varchar(20), PersonId varchar(20), CustomerId varchar(20)," +
            "SPersonName varchar(50)," +
            "SCustName nvarchar(30),  " +
            "DSignValue varchar(20)," +
            "STimeValue varchar(20), " +
            "SAddress nvarchar(400),BDel varchar(10), Lat varchar(20), Lng varchar(20), " +
            "SMemo nvarchar(500),SFilePaths varchar(200),SMid varchar(50))";
    
    private final String CREATE_TEAMTABLE_LOCAL = "create table if not exists signTeamFirst(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "RecordId varchar(20),UcUid varchar(20), PersonId varchar(20), CustomerId varchar(20)," +
            "SPersonName varchar(50)," +
            "SCustName nvarchar(30),  " +
            "DSignValue varchar(20)," +
            "STimeValue varchar(20), " +
            "SAddress nvarchar(400),BDel varchar(10), Lat varchar(20), Lng varchar(20), " +
            "SMemo nvarchar(500),SFilePaths varchar(200),SMid varchar(50))";
        
    //保存指定时间签到记录
    private final String CREATE_SINGRECORDTABLE = "create table if not exists signRecord(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, PersonId varchar(20),  " +
            "DSign varchar(20),  RecordJson text)";
    //保存时间段签到记录
    private final String CREATE_SINGRECORDTIMESTABLE = "create table if not exists signRecordTimes(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, PersonId varchar(20),  " +
            "mSDate varchar(20),  mEDate varchar(20),  RecordJson text)";
    
    //保存团队签到记录
    private final String CREATE_SINGTEAMSORTTABLE =  "create table if not exists signTeamSort(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, UcUid varchar(20),  " +
            "DSign varchar(20),  TeamJson text)";

    private Calendar calendar = Calendar.getInstance(Locale.CHINESE);
    Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    
    public DatabaseSign(Context paramContext) {
        singEx = new SingEx(paramContext);
        PackageManager manager;
        try {
            manager = paramContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(paramContext
                            .getPackageName(), 0);
            // versionCode becomes the version passed to DatabaseHelper, so a higher app
            // versionCode raises the database version.
            dbVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // createDB and createTable catch and log their own exceptions, so the service is still
        // started even if table setup fails.
        this.createDB();
        this.createTable(paramContext);
        this.setReminder(true,paramContext);
    }


    /**
     * Casts the binder to TimerService.TimerBinder, so it suits only a binding to TimerService;
     * timerService is cleared when the connection drops.
     */
    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            timerService = ((TimerService.TimerBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            timerService = null;
        }
    };
    private TimerService timerService;

    public static DatabaseSign getInstance(Context paramContext) {
        if (instance == null)
            instance = new DatabaseSign(paramContext);
        return instance;
    }

    /**
     * 执行定时提醒设置
     * @param bind
     *              是否启动定时服务
     */
    private void setReminder(boolean bind,Context paramContext) {
        if (bind) {
            Intent i = new Intent(paramContext,TimerService.class);
            // Each construction sends another start request; Android keeps one running
            // TimerService and delivers each request to its onStartCommand. With bind false the
            // method does nothing.
            paramContext.startService(i);
        }
    }

    /** 数据库创建 */
    void createDB() {
        try {
            this.singEx.openDBConnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed in finally whether or not opening succeeded, so this call
            // touches the database without keeping it open.
            this.singEx.closeDBConnect();
        }
    }

    /** 表结构创建 */
    void createTable(Context paramContext) {
        DatabaseHelper localDatabaseHelper = null;
        SQLiteDatabase localSQLiteDatabase = null;
        try {
            localDatabaseHelper = new DatabaseHelper(paramContext,
                    "DBSign", dbVersion);
            localSQLiteDatabase = localDatabaseHelper.getWritableDatabase();
            // Every statement uses "if not exists", so running them on each construction leaves
            // existing tables and data untouched; they share one try, so an error stops the
            // statements after it.
            localSQLiteDatabase.execSQL(CREATE_TABLE); // 提醒表
            localSQLiteDatabase.execSQL(CREATE_SINGTABLE); // 签到表
            localSQLiteDatabase.execSQL(CREATE_CUSTOMERTABLE);//数据库中的客户数据
            localSQLiteDatabase.execSQL(CREATE_TEAMTABLE_LOCAL);
            localSQLiteDatabase.execSQL(CREATE_SINGRECORDTABLE);  //保存指定时间签到记录表
            localSQLiteDatabase.execSQL(CREATE_SINGRECORDTIMESTABLE);  //保存时间段签到签退本地数据表
            localSQLiteDatabase.execSQL(CREATE_SINGTEAMSORTTABLE);  //保存团队查询表
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the database and the helper are closed here, so no handle outlives this method
            // even when a statement fails.
            if (localSQLiteDatabase != null)
                localSQLiteDatabase.close();
            if (localDatabaseHelper != null)
                localDatabaseHelper.close();
        }
    }

}
