/*
 * Stores one user's local data in an SQLite file inside a directory built from the user name, and
 * keeps that file's schema current across releases. A fresh database gets every table at once from
 * onCreate. An existing file is walked forward in onUpgrade through blocks keyed on its old
 * version, and each block adds the tables and columns of that step. A public static field holds
 * one shared helper: getInstance builds it on the first call, and closeHelper closes it and clears
 * the field so the next call builds a new one. Most statements run in their own try, so a failing
 * one is printed and the rest still run.
 */
package com.welbelor.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.manager.http.HttpUserInfoManager;
import com.welbelor.manager.xmpp.XmppManager;

/**
 * The superclass constructor takes a directory path as well as the file name, cursor factory and
 * version. The two overrides below receive the SQLiteDatabase to build or to migrate.
 */
public class UserDBHelper extends XSQLiteOpenHelper {
    /**
     * Passed to the superclass as the schema version. onUpgrade tests oldVersion against
     * thresholds up to 19, and no block is keyed on 17 or 18, so a file at 17 or 18 runs only the
     * "oldVersion < 19" block. onCreate builds the final schema directly, without the upgrade
     * steps, so a table or column added in a new upgrade block also belongs in onCreate.
     */
    private static final int VERSION = 19; // 数据库版本
    /**
     * Only the file name. The constructor joins it to a per-user directory, so each user name gets
     * a file with this same name in its own folder.
     */
    private static final String NAME = "welbelor.db";

    /**
     * Formed once, when the class loads, as "/data/data/com." followed by CommonData.versionName.
     * Every per-user directory in the constructor starts with this prefix.
     */
    public static final String DATAPATH = "/data/data/" + "com." + CommonData.versionName;

    // 单例，确保只有一个实例
    public static UserDBHelper dbOpenHelper = null;

    /**
     * Each username gets its own directory. For username "u1", the file is welbelor.db under
     * DATAPATH + "/profile/u1/database". The null cursor factory selects the default cursor.
     */
    public UserDBHelper(Context context, String username) {
        // Arguments follow the superclass order: directory, file name, cursor factory, version.
        // The username is joined to the path unchanged, so the exact same string must be passed
        // every time to reach the same file.
        super(
                context,
                // databasePath 数据库路径
                DATAPATH + "/profile/" + username + "/database",
                // 数据库名称
                NAME,
                // 游标工厂类
                null,
                // 版本
                VERSION);
    }

    /**
     * Builds the shared helper lazily. The uid matters only on the call that creates it. Once the
     * field is set, later calls return the existing helper whatever uid they pass. For example,
     * getInstance(ctx, "a") followed by getInstance(ctx, "b") gives the helper for a's directory
     * both times, until closeHelper clears the field. Being static synchronized, concurrent first
     * calls build only one instance.
     */
    public static synchronized UserDBHelper getInstance(Context context, String uid) {
        // 检查用户数据库是否已创建
        if (dbOpenHelper == null) {
            dbOpenHelper = new UserDBHelper(context, uid);
        }
        // Every caller gets this same object, so a closeHelper from any of them closes it for all.
        return dbOpenHelper;
    }

    /**
     * Acts on the static field, not on the instance it is called through. After it runs, the next
     * getInstance builds a fresh helper with the uid given at that call, which is how another
     * user's file is reached. When the field is already null, the call does nothing.
     */
    public synchronized void closeHelper() {
        // 检查用户数据库是否已创建
        if (dbOpenHelper != null) {
            dbOpenHelper.close();
            // Clearing the field after close stops getInstance from handing out the closed helper.
            dbOpenHelper = null;
        }
    }

    /**
     * Builds the whole current schema in one pass. Each CREATE uses IF NOT EXISTS, so an existing
     * table is left as it is. Each statement also sits in its own try, so a failing one is printed
     * and the following tables are still created, and no statement's exception leaves the method.
     * The column lists here must match the final state that onUpgrade reaches, since both paths
     * have to end with the same tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 我的好友
        try {
            // Every table in this class uses an AUTOINCREMENT ID, so SQLite never hands out again
            // the ID of a deleted row.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_FriendList(" + "ID INTEGER primary key autoincrement, "
                    + "uid integer, " + "subscription varchar(10)" + ")");
        } catch (Exception e) {
            // Only prints the trace. The database can end up without this table while onCreate
            // still returns normally.
            e.printStackTrace();
        }

        // 新朋友
        try {
            // SQLite has no boolean storage class. BOOLEAN gives the column numeric affinity, so
            // values such as 0 and 1 are kept as integers.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_NewFriends(" + "ID INTEGER primary key autoincrement, "
                    + "uid varchar(30), " + // 用户uid
                    "type varchar(15), " + // 邀请的类型
                    "status varchar(300), " + // 对方自我介绍
                    "isViewed BOOLEAN" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 用户个人信息表，包括普通用户，老师，家长，管理员
        try {
            // Declared lengths such as varchar(30) are not enforced by SQLite: the column gets
            // TEXT affinity and longer strings are stored whole. cardID and the seven columns from
            // workUnit to tabs are the ones onUpgrade adds at steps 12 and 16, so this list and
            // those blocks must stay in step.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_UserProfile(" + "ID INTEGER primary key autoincrement, "
                    + "uid varchar(30), " + // UID
                    "name varchar(30), " + // 真实姓名
                    "namepp varchar(180), " + // 姓名拼音
                    "avatar TEXT, " + // 头像地址
                    "gender integer, " + // 性别
                    "signature varchar(300), " + // 签名
                    "nick varchar(30), " + // 昵称
                    "nickpp varchar(180), " + // 昵称拼音
                    "mobile varchar(30), " + // 手机号
                    "country varchar(30), " + // 国家
                    "province varchar(30), " + // 省
                    "city varchar(30), " + // 市
                    "district varchar(30), " + // 区
                    "modificationDate varchar(15), " + // 最后修改时间
                    "birthday DATE, " + // 生日
                    "sno varchar(30), " + // 学号
                    "cardID text, " + // 身份证号
                    "workUnit text, " + // workUnit
                    "title text, " + // title
                    "subject text, " + // subject
                    "role text, " + // role
                    "phase text, " + // phase
                    "effectValue text, " + // effectValue
                    "tabs text" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 班级信息
        try {
            // Older files get unitName through the oldVersion == 1 block only. They get unitID,
            // teacherID, teacherAvatar, memberCount, maxUsers and createDate through the ALTERs at
            // step 8.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_Classes(" + "ID INTEGER primary key autoincrement, "
                    + "classID integer, " + // 班级id
                    "className varchar(30), " + // 班级名称
                    "avatar TEXT, " + // 头像地址
                    "grade integer, " + // 年级
                    "identification BOOLEAN, " + // 认证
                    "introduction TEXT, " + // 班级介绍
                    "isEffective BOOLEAN, " + // 班级是否有效
                    "modifyDate varchar(15), " + // 班级修改时间
                    "phase integer, " + // 班级所属小初高
                    "schoolSystem integer, " + // 班级学制
                    "roomName varchar(50), " + // 聊天室名称
                    "teacher varchar(30), " + // 班主任
                    "classNum Integer, " + // 班级序号
                    "unitName TEXT, " + // 单位名称
                    "unitID varchar(15), " + // 单位id
                    "teacherID integer, "
                    // 那么表中teacherID是帐号id而不是teacherID 还有teacherAvatar也是一样的吗？
                    + "teacherAvatar TEXT, " + // 班主任头像地址
                    "memberCount integer, " + // 班级人数
                    "maxUsers integer, " + // 班级容量
                    "createDate varchar(15)" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 我的最近联系人
        try {
            // Must stay identical to the table that the "oldVersion < 19" block rebuilds, because
            // that block copies rows by naming exactly these columns, noticeMe included.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_RecentlyContacts(" + "ID INTEGER primary key autoincrement, "
                    + "uid TEXT, " + "noRead integer, " + "type integer, " + "content varchar(30), "
                    + "lastTime varchar(15), " + "msgID varchar(100), " + "noticeMe TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 聊天信息
        try {
            // The order of these columns up to chatType is relied on by the positional INSERT ...
            // SELECT at step 16. notice comes last because step 19 appends it after that copy.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_MsgHistory(" + "ID INTEGER primary key autoincrement, "
                    + "msgID varchar(100), " + // 消息ID
                    "fromUID varchar(30), " + // 消息发送者ID
                    "chatID varchar(30), " + // 单聊：发送者id 群聊和公众部：公众id
                    "msgType integer, " + // 消息类型(20000文本消息,10000图片)
                    "content TEXT, " + // 文本消息
                    "src TEXT, " + // 图片、语音、视频消息原地址,被人发给我,我没缓存到则该字段为服务器地址
                    "localPath TEXT, " + // 图片、语音、视频消息本地地址，被人发给我，我缓存后则该字段为本地地址，待发送视频，语音的本地地址
                    "createDate varchar(15), " + // 消息创建时间
                    "sendStatus integer, " + // 消息发送状态(999:发送中,0:未发送,1:已读发送成功,2:一条消息新消息提示)
                    "width integer, " +
                    // 消息为图片消息：宽
                    "height "
                    + "integer, "
                    +
                    // 消息为图片消息：高
                    "playTime "
                    + "integer, "
                    +
                    // 消息为语音消息：时长
                    "played integer, "
                    +
                    // 消息为语音消息：是否播放过
                    "percent "
                    + "varchar(4), "
                    +
                    // 视频消息：播放进度
                    "chatType TEXT, " + // 聊天类型（singleChat，groupChat，headline，service）
                    "notice TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建COF_Image表，存放动态图片
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS COF_Image(" + "ID INTEGER primary key autoincrement, "
                    + "localTopicID integer, " + "topicID integer, " + "width integer, " + "height integer, "
                    + "thumbnail TEXT, " + "original TEXT, " + "localPath TEXT, " + "uploaded BOOLEAN" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建COF_Praise表，存放动态点赞信息
        try {
            // Older files get createDate at step 7 and HSType at step 14.
            db.execSQL("CREATE TABLE IF NOT EXISTS COF_Praise(" + "ID INTEGER primary key autoincrement, "
                    + "praiseID integer, " + "localTopicID integer, " + "topicID integer, "
                    + "username varchar(30), " + "name varchar(300), " + "uploaded BOOLEAN, "
                    + "createDate varchar(15), " + "HSType TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建COF_Topic表，存放动态主题信息
        try {
            // Older files get these columns through ALTERs: recNames from the version-1 block
            // only, model, url and title at step 9, HSType and unfold at step 13, and isSyncEdu at
            // step 16.
            db.execSQL("CREATE TABLE IF NOT EXISTS COF_Topic(" + "ID INTEGER primary key autoincrement, "
                    + "topicID integer, " + "classID integer, " + "createrID varchar(30), "
                    + "createrName varchar(300), " + "avatar TEXT, " + "type integer, " + "area integer, "
                    + "receivers TEXT, " + "description TEXT, " + "uploaded BOOLEAN, " + "isCommited BOOLEAN, "
                    + "createDate varchar(15), " + "recNames TEXT, " + "model integer, " + "HSType TEXT, "
                    + "unfold TEXT, " + "isSyncEdu BOOLEAN, " + "url TEXT, " + "title TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建COF_Reply表，存放动态评论
        try {
            // Older files get createDate at step 7 and HSType at step 14, the same as COF_Praise.
            db.execSQL("CREATE TABLE IF NOT EXISTS COF_Reply(" + "ID INTEGER primary key autoincrement, "
                    + "localTopicID integer, " + "topicID integer, " + "replyID integer, " + "type integer, "
                    + "replierID varchar(30), " + "replierName varchar(300), " + "targetID varchar(30), "
                    + "targetName varchar(300), " + "content TEXT, " + "uploaded BOOLEAN, "
                    + "createDate varchar(15), " + "HSType TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建COF_Warn表，存放动态通知信息
        try {
            // Step 7 adds topicID, infoType, infoID, infoCreaterID, infoCreateDate and isViewed
            // under the spelling COF_WARN. Step 13 adds cofType, and step 15 adds infoCreaterName,
            // infoCreaterAvatar, topicDescription, content and topicImage. SQLite matches table
            // names without regard to case, so both spellings reach this table.
            db.execSQL("CREATE TABLE IF NOT EXISTS COF_Warn(" + "ID INTEGER primary key autoincrement, "
                    + "classID integer, " + "topicType integer, " + "topicID integer, " + "infoType integer, "
                    + "infoID integer, " + "infoCreaterID TEXT, " + "infoCreateDate TEXT, "
                    + "isViewed integer, " + "cofType TEXT, " + "infoCreaterName TEXT, "
                    + "infoCreaterAvatar TEXT, " + "topicDescription TEXT, " + "content TEXT, "
                    + "topicImage TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建XS_Family_Relation表，存放家长，学生信息
        try {
            // rechange and cardID are the two columns that step 11 adds to older files.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_Family_Relation(" + "ID INTEGER primary key autoincrement, "
                    + "studentID varchar(20), " + // studentID 学生id
                    "parentID varchar(20), " + // parentID 家长id
                    "relation integer, " + // relation 学生或家长
                    "stuClassIDs text, " + // stuClassIDs 学生班级id编号
                    "createDate varchar(15), " + "rechange text, " +
                    // 暂时使用
                    "cardID "
                    + "text"
                    +
                    // 身份证号
                    ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建XS_Classes_Relation表，存入加入班级关系
        try {
            // archives reaches older files at step 12.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_Classes_Relation(" + "ID INTEGER primary key autoincrement, "
                    + "classID integer, " + // classID 班群编号
                    "role "
                    + "integer, " // role 老师学生
                    + "subject integer, " + // subject 老师所教科目(老师，学生应该没用 直接从表中delete roomID)
                    "archives "
                    + "BOOLEAN" // 归档
                    + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 通讯录对应表
        try {
            // The same statement runs again in the "oldVersion < 3" block, so fresh and upgraded
            // files get the same table.
            db.execSQL("CREATE TABLE IF NOT EXISTS Contact_Mate(" + "ID INTEGER primary key autoincrement,"
                    + "uid varchar(30), " + // uid
                    "name TEXT, " + // 名字
                    "status integer, " + // 关系状态
                    "mobile varchar(50)" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建XS_Group_UserList表，存群成员列表
        try {
            // A file below version 3 gets this exact table, with admin, from step 3. Step 8's
            // ALTER adding admin then fails as a duplicate column inside its own try.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_Group_UserList(" + "ID INTEGER primary key autoincrement, "
                    + "groupid varchar(100), " + "owner varchar(10), " + "nick varchar(100), "
                    + "xuexinid varchar(100), " + "admin varchar(4)" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建XS_PubAccountList表，存公众号列表
        try {
            // Step 6 creates the identical table, menu included. For such files, step 8's ALTER
            // adding menu fails as a duplicate and is caught.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_PubAccountList(" + "ID INTEGER primary key autoincrement, "
                    + "accountid text, " + "accountReceive integer, " + "accountName text, "
                    + "accountGroup integer, " + "accountType integer, " + "accountAvatar text, "
                    + "accountAdmin text, " + "authenticate text, " + "introduction text, " + "isAuth integer, "
                    + "modifiedDate varchar(20), " + "menu text" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建XS_Notification表，存通知
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_Notification(" + "ID INTEGER primary key autoincrement, "
                    + "uid varchar(30), " + "noRead integer, " + "type text" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建groupList表 存放动态群发的群列表
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_SNS_List(" + "ID INTEGER primary key autoincrement, "
                    + "snsID integer, " + "role integer" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建表SNS_Info 存放动态群信息
        try {
            // Matches the step-8 create word for word. A file upgraded from below 8 gets this
            // exact table, and the recommend and identification ALTERs at steps 13 and 15 then
            // fail as duplicates and are caught.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_SNS_Info(" + "ID INTEGER primary key autoincrement, "
                    + "snsID integer, " + "snsName TEXT, " + "avatar TEXT, " + // 字段,写头像地址
                    "type integer, " + "modifyDate varchar(15), " + "subject integer, " + "introduction Text, "
                    + "createDate varchar(15), " + "groupID Text, "
                    + "ownerID Text, "
                    // 圈主id
                    + "owner Text, "
                    // 圈主hx id
                    + "ownerAvatar Text, "
                    // 圈主头像
                    + "unitName TEXT, " + "unitID varchar(15), " + "version integer, "
                    + "memberCount integer, "
                    // 圈子人数
                    + "maxUsers integer, "
                    // 圈子容量
                    + "recommend integer, "
                    // 是否推荐
                    + "identification TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建XS_Group_List表，存放群列表
        try {
            // Step 8 creates this table with groupid only and step 13 appends groupNotice, giving
            // the same two columns declared here.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_Group_List(" + "ID INTEGER primary key autoincrement, "
                    + "groupid varchar(30), " + // groupid 群id
                    "groupNotice "
                    + "integer" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建XS_Group_Info表，存放群信息
        try {
            // Step 8 creates this table already holding groupNotice and disabled. For files that
            // went through step 8, the ALTERs for those columns at steps 15 and 19 fail as
            // duplicates and are caught.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_Group_Info(" + "ID INTEGER primary key autoincrement, "
                    + "groupid varchar(30), " + "groupName varchar(300), " + "maxUsers integer, "
                    + "groupType integer, " + "version integer, " + "groupNotice TEXT ," + "disabled TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 草稿
        try {
            // Step 13 creates the same table, notice included. Step 19 also tries to add notice,
            // for files whose table lacks it.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_Draft(" + "ID INTEGER primary key autoincrement, "
                    + "type  TEXT, " + // 草稿类型 t表示朋友圈，c表示评论
                    "infoID  TEXT, " + // 草稿具体信息，朋友圈草稿为主题ID ，评论草稿为“主题ID-接受人”，如果为普通朋友圈草稿为空字符串
                    "content  varchar(15), " + // 草稿内容
                    "createDate  varchar(15), " + // 创建日期
                    "notice "
                    + "TEXT" // 提醒谁
                    + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // http版本信息
        try {
            // Step 13 creates the same table.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_HTTP_Version(" + "ID INTEGER primary key autoincrement, "
                    + "name  TEXT, " + // 版本名称
                    "version  "
                    + "TEXT"
                    +
                    // 版本号
                    ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置项（键值对）
        try {
            // Step 13 creates the same table. key carries no UNIQUE constraint, so the schema
            // itself allows two rows with the same key.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_SET(" + "ID INTEGER primary key autoincrement, " + "key  TEXT, "
                    + "value  TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 教据卡id和二维码
        try {
            // Step 15 creates the same table.
            db.execSQL("CREATE TABLE IF NOT EXISTS XS_AnswerCard_QR(" + "ID INTEGER primary key autoincrement, "
                    + "answerID TEXT, " + "QRCord   TEXT" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The six EduCircle tables below match step 16's statements exactly. A row inserted
            // without createDate, uploaded, unfold, isLike, isShare or effectValue gets the
            // DEFAULT 0 in that column.
            db.execSQL(" CREATE TABLE IF NOT EXISTS EduCircle_Topics (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "topicID TEXT," + "creator TEXT," + "creatorName TEXT," + "creatorAvatar TEXT,"
                    + "topicType TEXT," + "topicTitle TEXT," + "topicContent TEXT," + "topicURL TEXT,"
                    + "images TEXT," + "countLike TEXT," + "countShare TEXT," + "countReply TEXT,"
                    + "allowReply TEXT," + "createDate TEXT DEFAULT 0," + "uploaded TEXT DEFAULT 0,"
                    + "unfold TEXT DEFAULT 0," + "isLike TEXT DEFAULT 0," + "isShare  TEXT DEFAULT 0,"
                    + "effectValue TEXT DEFAULT 0," + "city TEXT," + "province TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // width and height are TEXT here, unlike the integer width and height in COF_Image, so
            // comparisons and ordering on them follow text rules.
            db.execSQL(" CREATE TABLE IF NOT EXISTS EduCircle_Image (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "topicID TEXT," + "localTopicID TEXT," + " width TEXT," + "height TEXT,"
                    + "thumbnail TEXT," + "localPath TEXT," + "uploaded TEXT DEFAULT 0)");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS EduCircle_Reply (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "replyID TEXT," + "topicID TEXT," + "localTopicID TEXT," + "creator TEXT,"
                    + "creatorName TEXT," + "replyPID TEXT," + "replyContent TEXT,"
                    + "uploaded TEXT DEFAULT 0," + "pEduReply TEXT,"
                    + // 父级动态评论id
                    "createDate TEXT DEFAULT 0) ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            db.execSQL(" CREATE TABLE IF NOT EXISTS EduCircle_Like (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "likeID TEXT," + "topicID TEXT," + "localTopicID TEXT," + "creator TEXT,"
                    + "creatorName TEXT," + "uploaded TEXT DEFAULT 0," + "createDate TEXT DEFAULT 0)");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            db.execSQL(" CREATE TABLE IF NOT EXISTS EduCircle_Share (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "shareID TEXT," + "topicID TEXT," + "localTopicID TEXT," + "creator TEXT,"
                    + "creatorName TEXT," + "sharePlatform TEXT," + "uploaded TEXT DEFAULT 0,"
                    + "createDate TEXT DEFAULT 0)");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS EduCircle_Warn (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "topicID INTEGER," + "topicType INTEGER," + "topicContent TEXT," + "topicImage TEXT,"
                    + "creator TEXT," + "creatorName TEXT," + "creatorAvatar TEXT," + "warnType INTEGER,"
                    + "replyContent TEXT," + "createDate TEXT," + "isViewed TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves an existing file forward step by step. Every "oldVersion < N" block with N above the
     * old version runs, in ascending N. A file at 12 runs the blocks for 13, 14, 15, 16 and 19,
     * while one at 2 runs every block except the version-1 block. Later blocks rely on earlier
     * ones (columns added at 10 and 13 are copied at 16), so the blocks must stay in ascending
     * order. Reruns are tolerated: each CREATE uses IF NOT EXISTS, and a duplicate ALTER only
     * throws into its catch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // This block runs only for exactly version 1, unlike the oldVersion < N blocks below. Each
        // ALTER has its own try, so the second runs even if the first throws. Only
        // SQLiteException is caught here. The message check looks for SQLite's duplicate column
        // text.
        if (oldVersion == 1) {
            try {
                // This is the only place unitName is added to an existing XS_Classes. A file at
                // version 2 or later never reaches it.
                db.execSQL("ALTER TABLE XS_Classes ADD unitName TEXT");
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_Topic ADD recNames TEXT");

            } catch (SQLiteException e) {
                // The message text is SQLite's error. Finding "duplicate column name" means
                // recNames is already there. The setVersion(2) on the next line is later replaced
                // by the setVersion(newVersion) at the end of this method.
                if (e.getMessage().indexOf("duplicate column name") > -1) {
                    db.setVersion(2);
                }
            }

        }

        if (oldVersion < 3) {
            try {
                // The empty catch drops any failure without printing it.
                db.execSQL("ALTER TABLE XS_FriendList ADD createDate varchar(15)");
            } catch (Exception e) {

            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS Contact_Mate(" + "ID INTEGER primary key autoincrement,"
                        + "uid varchar(30), " + // uid
                        "name TEXT, " + // 名字
                        "status integer, " + // 关系状态
                        "mobile varchar(50)" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_Group_UserList(" + "ID INTEGER primary key autoincrement, "
                        + "groupid varchar(100), " + "owner varchar(10), " + "nick varchar(100), "
                        + "xuexinid varchar(100), " + "admin varchar(4)" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For a file below 3, the block above already added createDate. This ALTER then fails as a
        // duplicate column and the empty catch discards it. A file at exactly 3 gets the column
        // here.
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE XS_FriendList ADD createDate varchar(15)");
            } catch (Exception e) {

            }
        }

        if (oldVersion < 6) {
            try {
                // The table is created with menu already present, so step 8's ALTER adding menu
                // fails as a duplicate on files that pass through here.
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_PubAccountList(" + "ID INTEGER primary key autoincrement, "
                        + "accountid text, " + "accountReceive integer, " + "accountName text, "
                        + "accountGroup integer, " + "accountType integer, " + "accountAvatar text, "
                        + "accountAdmin text, " + "authenticate text, " + "introduction text, " + "isAuth integer, "
                        + "modifiedDate varchar(20), " + "menu text" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 7) {
            try {
                db.execSQL("ALTER TABLE COF_Praise ADD createDate varchar(15)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_Reply ADD createDate varchar(15)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // These six ALTERs run separately, so a column that already exists stops only its
                // own add. SQLite resolves COF_WARN and COF_Warn to the same table.
                db.execSQL("ALTER TABLE COF_WARN ADD topicID integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_WARN ADD infoType integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_WARN ADD infoID integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_WARN ADD infoCreaterID text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_WARN ADD infoCreateDate text");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE COF_WARN ADD isViewed integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 8) {
            try {
                // XS_PubAccount_MsgHistory and XS_Group_MsgHistory are only altered, copied and
                // dropped in this class. When one is absent, each statement on it throws a "no
                // such table" error into its catch.
                db.execSQL("ALTER TABLE XS_PubAccount_MsgHistory ADD altSrc text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_PubAccountList ADD menu text");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE XS_Classes ADD unitID varchar(15)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_Classes ADD teacherID integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_Classes ADD teacherAvatar TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_Classes ADD memberCount integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_Classes ADD maxUsers integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_Classes ADD createDate varchar(15)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE XS_Group_UserList ADD admin varchar(4)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // XS_SNS_Discovery is created here with number and content, gains type at step 10,
                // and is renamed XS_SNS_Recommend at step 13. A file below 8 goes through all
                // three, in that order.
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_SNS_Discovery(" + "ID INTEGER primary key autoincrement, "
                        + "number integer, " + "content TEXT" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_SNS_Info(" + "ID INTEGER primary key autoincrement, "
                        + "snsID integer, " + "snsName TEXT, " + "avatar TEXT, " + // 字段,写头像地址
                        "type integer, " + "modifyDate varchar(15), " + "subject integer, " + "introduction Text, "
                        + "createDate varchar(15), " + "groupID Text, "
                        + "ownerID Text, "
                        // 圈主id
                        + "owner Text, "
                        // 圈主hx id
                        + "ownerAvatar Text, "
                        // 圈主头像
                        + "unitName TEXT, " + "unitID varchar(15), " + "version integer, "
                        + "memberCount integer, "
                        // 圈子人数
                        + "maxUsers integer, "
                        // 圈子容量
                        + "recommend integer, "
                        // 是否推荐
                        + "identification TEXT" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Created with groupid only. Step 13 appends groupNotice, so both paths end with
                // the two columns that onCreate declares.
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS XS_Group_List(" + "ID INTEGER primary key autoincrement, " + // groupid
                                "groupid varchar(30)" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Created already holding groupNotice and disabled. For files below 8, the ALTERs
                // for those columns at steps 15 and 19 fail as duplicates and are caught.
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_Group_Info(" + "ID INTEGER primary key autoincrement, "
                        + "groupid varchar(30), " + "groupName varchar(300), " + "maxUsers integer, "
                        + "groupType integer, " + "version integer, " + "groupNotice TEXT ," + "disabled TEXT" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("update XS_PubAccount_MsgHistory set = 6 where msgType= 1");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (oldVersion < 9) {
            try {
                // model, url and title match the COF_Topic columns declared in onCreate.
                db.execSQL("ALTER TABLE COF_Topic ADD model integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_Topic ADD url TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_Topic ADD title TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 10) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_ADs(" + "ID INTEGER primary key autoincrement, "
                        + "version  integer, " + "url  TEXT, " + "stime  varchar(15), " + "etime  varchar(15), "
                        + "title  TEXT, " + "pic   TEXT" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // type is added before the step-13 rename, so XS_SNS_Recommend keeps it.
                db.execSQL("ALTER TABLE XS_SNS_Discovery ADD type integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // percent goes onto all three message tables here. The step-16 copy selects
                // percent by name from XS_PubAccount_MsgHistory and XS_Group_MsgHistory and places
                // it into XS_MsgHistory.
                db.execSQL("ALTER TABLE XS_MsgHistory ADD percent varchar(4)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_Group_MsgHistory ADD percent varchar(4)");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_PubAccount_MsgHistory ADD percent varchar(4)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 11) {
            try {
                // rechange and cardID match the last two columns of XS_Family_Relation in
                // onCreate.
                db.execSQL("ALTER TABLE XS_Family_Relation ADD rechange text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_Family_Relation ADD  cardID text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_Classes_Relation ADD  attendance BOOLEAN");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 12) {
            try {
                db.execSQL("ALTER TABLE XS_UserProfile ADD cardID text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // archives matches the last column of XS_Classes_Relation in onCreate.
                db.execSQL("ALTER TABLE XS_Classes_Relation ADD archives BOOLEAN");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 13) {
            try {
                // Created with notice already present. Step 19's ALTER adding notice then fails as
                // a duplicate for these files and is caught.
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_Draft(" + "ID INTEGER primary key autoincrement, "
                        + "type  TEXT, " + "infoID  TEXT, " + "content  varchar(15), " + "createDate  varchar(15), "
                        + "notice " + "TEXT" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Renaming keeps every row and column, including type from step 10.
                db.execSQL("alter table XS_SNS_Discovery rename to XS_SNS_Recommend");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // On a table created at step 8, recommend already exists and this fails into the
                // catch. Only a table from before step 8 gains the column here, declared text.
                db.execSQL("ALTER TABLE XS_SNS_Info ADD recommend text");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_HTTP_Version(" + "ID INTEGER primary key autoincrement, "
                        + "name  TEXT, " + "version  TEXT" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_SET(" + "ID INTEGER primary key autoincrement, "
                        + "key  TEXT, " + "value  TEXT" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // chatType is added to all three message tables here. Step 16 fills it with an
                // UPDATE and copies it by name.
                db.execSQL("ALTER TABLE XS_MsgHistory ADD chatType TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE XS_Group_MsgHistory ADD chatType TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE XS_PubAccount_MsgHistory ADD chatType TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // HSType and unfold match the COF_Topic columns in onCreate.
                db.execSQL("ALTER TABLE COF_Topic ADD HSType TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_Topic ADD unfold TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE COF_WARN ADD cofType TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("alter table COF_WARN rename to COF_Warn");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE XS_Group_List ADD groupNotice integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 14) {
            try {
                // HSType on COF_Praise and COF_Reply matches onCreate.
                db.execSQL("ALTER TABLE COF_Praise ADD HSType TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_Reply ADD HSType TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (oldVersion < 15) {
            try {
                db.execSQL("ALTER TABLE XS_Group_Info ADD groupNotice TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE COF_Warn ADD infoCreaterName TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE COF_Warn ADD infoCreaterAvatar TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE COF_Warn ADD topicDescription TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE COF_Warn ADD content TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE COF_Warn ADD topicImage  TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_SNS_Info ADD identification  TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_AnswerCard_QR(" + "ID INTEGER primary key autoincrement, "
                        + "answerID TEXT, " + "QRCord   TEXT" + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Sets version to 0 on every row of XS_SNS_Info, since there is no WHERE clause.
                db.execSQL("update XS_SNS_Info set version = 0 ");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (oldVersion < 16) {
            try {
                // These seven ALTERs, together with cardID from step 12, bring older
                // XS_UserProfile tables to the column list in onCreate.
                db.execSQL("ALTER TABLE XS_UserProfile ADD workUnit TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_UserProfile ADD title TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_UserProfile ADD subject TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_UserProfile ADD role TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_UserProfile ADD phase TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_UserProfile ADD effectValue TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE XS_UserProfile ADD tabs TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // isSyncEdu completes COF_Topic as onCreate declares it.
                db.execSQL("ALTER TABLE COF_Topic ADD isSyncEdu BOOLEAN");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This statement and the five EduCircle creates after it are identical to those in
                // onCreate.
                db.execSQL(" CREATE TABLE IF NOT EXISTS EduCircle_Topics (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "topicID TEXT," + "creator TEXT," + "creatorName TEXT," + "creatorAvatar TEXT,"
                        + "topicType TEXT," + "topicTitle TEXT," + "topicContent TEXT," + "topicURL TEXT,"
                        + "images TEXT," + "countLike TEXT," + "countShare TEXT," + "countReply TEXT,"
                        + "allowReply TEXT," + "createDate TEXT DEFAULT 0," + "uploaded TEXT DEFAULT 0,"
                        + "unfold TEXT DEFAULT 0," + "isLike TEXT DEFAULT 0," + "isShare  TEXT DEFAULT 0,"
                        + "effectValue TEXT DEFAULT 0," + "city TEXT," + "province TEXT)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL(" CREATE TABLE IF NOT EXISTS EduCircle_Image (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "topicID TEXT," + "localTopicID TEXT," + " width TEXT," + "height TEXT,"
                        + "thumbnail TEXT," + "localPath TEXT," + "uploaded TEXT DEFAULT 0)");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS EduCircle_Reply (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "replyID TEXT," + "topicID TEXT," + "localTopicID TEXT," + "creator TEXT,"
                        + "creatorName TEXT," + "replyPID TEXT," + "replyContent TEXT,"
                        + "uploaded TEXT DEFAULT 0," + "pEduReply TEXT,"
                        + // 父级动态评论id
                        "createDate TEXT DEFAULT 0) ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL(" CREATE TABLE IF NOT EXISTS EduCircle_Like (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "likeID TEXT," + "topicID TEXT," + "localTopicID TEXT," + "creator TEXT,"
                        + "creatorName TEXT," + "uploaded TEXT DEFAULT 0," + "createDate TEXT DEFAULT 0)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL(" CREATE TABLE IF NOT EXISTS EduCircle_Share (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "shareID TEXT," + "topicID TEXT," + "localTopicID TEXT," + "creator TEXT,"
                        + "creatorName TEXT," + "sharePlatform TEXT," + "uploaded TEXT DEFAULT 0,"
                        + "createDate TEXT DEFAULT 0)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS EduCircle_Warn (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "topicID INTEGER," + "topicType INTEGER," + "topicContent TEXT," + "topicImage TEXT,"
                        + "creator TEXT," + "creatorName TEXT," + "creatorAvatar TEXT," + "warnType INTEGER,"
                        + "replyContent TEXT," + "createDate TEXT," + "isViewed TEXT)");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Only rows whose type is 'normal' become 'singleChat'. Rows of any other type are
                // left unchanged.
                db.execSQL("update XS_RecentlyContacts set type='singleChat' where type ='normal'");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Tags every existing XS_MsgHistory row as 'singleChat'. This must run before the
                // copies below, or it would also relabel the copied public-account and group rows.
                db.execSQL("update XS_MsgHistory set chatType='singleChat'");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Setting chatType on the source tables before copying means each copied row
                // arrives already tagged 'headline' or 'groupChat'.
                db.execSQL("update XS_PubAccount_MsgHistory set chatType='headline'");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("update XS_Group_MsgHistory set chatType='groupChat'");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // With no column list, the 16 selected values fill XS_MsgHistory's columns in
                // declaration order. null goes into ID, so AUTOINCREMENT gives each copied row a
                // fresh ID that cannot clash with an existing one, and accountid lands in chatID.
                // The values line up because at this point XS_MsgHistory has exactly these 16
                // columns; notice is appended later, at step 19.
                db.execSQL(
                        "INSERT INTO XS_MsgHistory SELECT null,msgID,fromUID,accountid,msgType,content,src,localPath,createDate,sendStatus,width,height,playTime,played,percent,chatType FROM XS_PubAccount_MsgHistory");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The same positional copy for group messages, with groupid in the chatID
                // position.
                db.execSQL(
                        "INSERT INTO XS_MsgHistory SELECT null,msgID,fromUID,groupid,msgType,content,src,localPath,createDate,sendStatus,width,height,playTime,played,percent,chatType FROM XS_Group_MsgHistory");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The drops come after both copies, so copied rows already live in XS_MsgHistory.
                // IF EXISTS makes the drop a no-op when the table is absent.
                db.execSQL("DROP TABLE IF EXISTS XS_PubAccount_MsgHistory");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("DROP TABLE IF EXISTS XS_Group_MsgHistory");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs initUserInfo on a separate thread, so the upgrade does not wait for it. It runs
            // alongside the rest of onUpgrade, including step 19 and the final setVersion. Its
            // context comes from XmppManager.getmContext(), not from this helper. Any exception is
            // printed and the thread ends.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        HttpUserInfoManager
                                .initUserInfo(XmppManager.getmContext(), WelbelorApplication.welbelorQueue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

        // 添加草稿箱强提醒人notice
        if (oldVersion < 19) {
            try {
                db.execSQL("ALTER TABLE XS_Draft ADD  notice TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // notice is appended as the last XS_MsgHistory column, after the step-16
                // positional copy has already run.
                db.execSQL("ALTER TABLE XS_MsgHistory ADD notice TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // noticeMe must exist on the old table before the rebuild below, because the copy
                // names noticeMe in its SELECT. If the column already exists, this ALTER fails
                // into its catch and the column is still there.
                db.execSQL("ALTER TABLE XS_RecentlyContacts ADD noticeMe TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //重建XS_RecentlyContacts 表
            try {
                // Rebuilds the table in four steps: rename it, create it anew with onCreate's
                // columns, copy rows by an explicit column list, then drop the old table. All four
                // share one try, so a failure skips the remaining steps. If the copy throws, for
                // example, the new table stays empty and the rows remain in
                // XS_RecentlyContactsOld.
                db.execSQL("ALTER TABLE XS_RecentlyContacts RENAME TO XS_RecentlyContactsOld");
                db.execSQL("CREATE TABLE IF NOT EXISTS XS_RecentlyContacts(" + "ID INTEGER primary key autoincrement, "
                        + "uid TEXT, " + "noRead integer, " + "type integer, " + "content varchar(30), "
                        + "lastTime varchar(15), " + "msgID varchar(100), " + "noticeMe TEXT" + ")");
                // Copying ID explicitly keeps each row's identity. AUTOINCREMENT then numbers new
                // rows after the highest copied ID.
                db.execSQL("INSERT INTO XS_RecentlyContacts (ID,uid,noRead,type,content,lastTime,msgID,noticeMe) SELECT ID,uid,noRead,type,content,lastTime,msgID,noticeMe FROM XS_RecentlyContactsOld");
                db.execSQL("DROP TABLE XS_RecentlyContactsOld");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //修改XS_Group_Info 表
            try {
                // disabled completes XS_Group_Info as onCreate declares it. Files whose table came
                // from step 8 already have it, so for them this fails into the catch.
                db.execSQL("ALTER TABLE XS_Group_Info ADD  disabled TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 一定要重新设置数据库版本信息,否则每次启动都回去调用onUpgrade方法
        db.setVersion(newVersion);

    }

}
