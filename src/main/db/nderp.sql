-- The ERP app's local database (assets/databases/nderp.zip holds it as erp.db; make-nderp.py
-- builds it from this file). ERP base: base data, schedule, sync and reminders.
PRAGMA user_version = 49;
CREATE TABLE db_guid (guid TEXT);
CREATE TABLE Department (sDepCode TEXT, sDepName TEXT, sFDepCode TEXT, sDepPY TEXT, lDepGrade INT);
CREATE TABLE Person (sPersonCode TEXT, sPersonName TEXT, sDepCode TEXT, sPersonPY TEXT, sClassCode TEXT, lPeoCode INTEGER);
CREATE TABLE Project (sXmCode TEXT, sXmName TEXT, sXmFCode TEXT, sXmPY TEXT, lXmGrade INT, bIsFinish INT, bdel INT);
CREATE TABLE OftenPerson (sUserID TEXT, sPersonCode TEXT, lNum INT);
CREATE TABLE OftenProject (sUserID TEXT, sXmCode TEXT, lNum INT);
CREATE TABLE CurrentUser (sPersonCode TEXT, sPersonName TEXT, sDepCode TEXT, sDepName TEXT);
CREATE TABLE UsingLog (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, sUserID TEXT, lType INT, dDate TEXT, Memo TEXT, sVersion TEXT, sSDK TEXT, IsUpLoad INT);
CREATE TABLE MeetingRoom (sRoomName TEXT);
CREATE TABLE TM_UserConfig (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, UserID TEXT, LoadMode INT, BeginTime TEXT, EndTime TEXT, AddTime TEXT, DefaultXm TEXT);
CREATE TABLE TM_Affair (AffairCode INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, Address TEXT, Memo TEXT, ParentCode INT, UserID TEXT, AgentUserID TEXT, IsRepeat INT, IsUsingCheck INT, IsAvailability INT, AddTime TEXT, OldSchemeCode INT, XMCode TEXT, XMFCode TEXT, MeetingPurpose TEXT, IsUsingMeetingDecision INT);
CREATE TABLE TM_AffairAssistant (AffairAssistantCode INTEGER PRIMARY KEY AUTOINCREMENT, AffairCode INT, UserID TEXT, BeginTime TEXT, EndTime TEXT, CalendarCode INT, ShareType INT, DruckerType INT, LevelType INT, IsAffairType INT, IsRemind INT, IsUsingKpi INT, IsAvailability INT, IsCanEdit INT, AddTime TEXT, EventCodeSign TEXT, EventCodeEditSign TEXT, EventEditTime TEXT);
CREATE TABLE TM_AlarmClock (ClockCode INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, UserID TEXT, ClockType INT, ClockTime TEXT, ClockSource INT, RepeatMode INT, RepeatValue TEXT, RepeatBeginDate TEXT, RepeatEndDate TEXT, SpaceMinute INT, SpaceBtime TEXT, SpaceEtime TEXT, AddTime TEXT, SourceCode INT);
CREATE TABLE TM_AffairAssistantWithAlarmClo (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, AffairAssistantCode INT, AlarmClockCode INT, UserID TEXT, AddTime TEXT);
CREATE TABLE TM_AffairBespeak (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, AffairCode INT, InitiateUserID TEXT, InceptUserID TEXT, BespeakState INT, AddTime TEXT);
CREATE TABLE TM_AffairMeetingBespeak (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, AffairCode INT, InitiateUserID TEXT, InceptUserID TEXT, BespeakState INT, Memo TEXT, AddTime TEXT);
CREATE TABLE TM_AffairMeetingDecision (MeetingDecisionItemCode INTEGER PRIMARY KEY AUTOINCREMENT, AffairCode INT, Title TEXT, NeedHigherResolution INT, NeedDiscuss INT, AddUserID TEXT, AddTime TEXT);
CREATE TABLE TM_AffairRepeat (RepeatCode INTEGER PRIMARY KEY AUTOINCREMENT, AffairCode INT, UserID TEXT, RepeatMode INT, RepeatValue TEXT, RepeatSpace INT, BeginDate TEXT, EndDate TEXT, AddTime TEXT);
CREATE TABLE TM_AffairType (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, AffairAssistantCode INT, TypeCode TEXT, SourceCode TEXT, AddTime TEXT);
CREATE TABLE TM_Calendar (CalendarCode INTEGER PRIMARY KEY AUTOINCREMENT, CalendarName TEXT, ShareType INT, UserID TEXT, CalendarType INT, ColorType INT, IsShow INT, IsDelete INT, DeleteTime TEXT, AddTime TEXT);
CREATE TABLE TM_CalendarAttention (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, CalendarCode INT, AttentionUserID TEXT, BeAttentionUserID TEXT, ColorType INT, IsShow INT, AddTime TEXT);
CREATE TABLE TM_RepeatModel (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, ModelAffairCode INT, RepeatCode INT, UserId TEXT, ModelDate TEXT, AddTime TEXT, ModelState INT);
CREATE TABLE TM_Message (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, lType INT, lSourceCode INT, sTitle TEXT, sUserID TEXT, dTime TEXT, isRead INT, isAlarm INT);
CREATE TABLE alarm (code INTEGER PRIMARY KEY AUTOINCREMENT, ClockCode INT, ClockTime TEXT, AlarmType INT, DelayTime TEXT, isAlarmed INT, isActionSnooze INT, isActionClear INT, snoozeCount INT);
CREATE TABLE TM_MapCode (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, lServerCode TEXT, lClientCode TEXT, lTableNameCode INT, sPersonCode TEXT, ColumnName TEXT, UNIQUE (lServerCode, lTableNameCode, ColumnName, sPersonCode));
CREATE TABLE TM_MobileSyncClient (lSyncMainCode INTEGER PRIMARY KEY AUTOINCREMENT, lSycnMainCode INT, dAddTime TEXT, lSyncState INT, sPersonCode TEXT, lSyncType INT, failTimes INT DEFAULT 0, lastSyncTime TEXT);
CREATE TABLE TM_MobileSyncClientSlave (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, lSyncMainCode INT, lTableNameCode INT, sTableCode TEXT, sTableCode2 TEXT, sTableCode3 TEXT, dAddTime TEXT, lType INT, lSyncState INT);
CREATE TABLE TM_MobileSyncClientPerson (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, lSyncMainCode INT, sPersonCode TEXT, dAddTime TEXT);
CREATE TABLE TM_SyncTableName (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, lTableNameCode INT, TableName TEXT);
CREATE TABLE TM_SyncTableDetail (AutoCode INTEGER PRIMARY KEY AUTOINCREMENT, lTableNameCode INT, ColumnName TEXT, IsPrimaryKey INT, IsIdentity INT, sForeignTableCode TEXT, sForeignColumnName TEXT);
-- ERP to-do: the to-do orders of the user, their feedback, and the user's last to-do sync times.
CREATE TABLE WPeopleOrder (code INTEGER, sXmName TEXT, sMark TEXT, sState TEXT, lXMPercent REAL, dDemDate TEXT, sDepDemandTemp TEXT, sInDepCode TEXT, sInPersoncode TEXT, sMpeople TEXT, sOuDepCode TEXT, sOuPersonCode TEXT, sOuPeople TEXT, lFcode INT, userID TEXT, sXmCode TEXT, lType TEXT, dFDate TEXT, dDate TEXT, lDelayTimes INT, sOrderClass TEXT, sInPersonName TEXT, sPersoncode TEXT);
CREATE TABLE YPeopleFeedback (autoCode INTEGER, lcode INTEGER, sMemo TEXT, dFdate TEXT, dFTime TEXT, userID TEXT);
CREATE TABLE LoginUser (sPersonCode TEXT, dLastTodoTime TEXT, dLastSyncTodoServerTime TEXT);
-- The tables that sync names by code, their keys, and the codes that point at other tables.
INSERT INTO TM_SyncTableName (lTableNameCode, TableName) VALUES (0,'TM_Affair'),(1,'TM_AffairAssistant'),(2,'TM_AlarmClock'),
 (3,'TM_AffairAssistantWithAlarmClo'),(4,'TM_AffairBespeak'),(5,'TM_AffairMeetingBespeak'),(6,'TM_AffairMeetingDecision'),
 (7,'TM_AffairRepeat'),(8,'TM_AffairType'),(9,'TM_Calendar'),(10,'TM_CalendarAttention'),(11,'TM_RepeatModel');
INSERT INTO TM_SyncTableDetail (lTableNameCode, ColumnName, IsPrimaryKey, IsIdentity, sForeignTableCode, sForeignColumnName) VALUES
 (0,'AffairCode',1,1,'',''),
 (1,'AffairAssistantCode',1,1,'',''),(1,'AffairCode',0,0,'0','AffairCode'),(1,'CalendarCode',0,0,'9','CalendarCode'),
 (2,'ClockCode',1,1,'',''),
 (3,'AutoCode',1,1,'',''),(3,'AffairAssistantCode',0,0,'1','AffairAssistantCode'),(3,'AlarmClockCode',0,0,'2','ClockCode'),
 (4,'AutoCode',1,1,'',''),(4,'AffairCode',0,0,'0','AffairCode'),
 (5,'AutoCode',1,1,'',''),(5,'AffairCode',0,0,'0','AffairCode'),
 (6,'MeetingDecisionItemCode',1,1,'',''),(6,'AffairCode',0,0,'0','AffairCode'),
 (7,'RepeatCode',1,1,'',''),(7,'AffairCode',0,0,'0','AffairCode'),
 (8,'AutoCode',1,1,'',''),(8,'AffairAssistantCode',0,0,'1','AffairAssistantCode'),
 (9,'CalendarCode',1,1,'',''),
 (10,'AutoCode',1,1,'',''),(10,'CalendarCode',0,0,'9','CalendarCode'),
 (11,'AutoCode',1,1,'',''),(11,'ModelAffairCode',0,0,'0','AffairCode'),(11,'RepeatCode',0,0,'7','RepeatCode');
