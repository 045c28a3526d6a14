/*
 * Holds the SQLite CREATE TABLE statements for a local client database as string constants, one
 * per table. Nothing in the class runs them, so a caller must execute each one against the
 * database. Every statement uses IF NOT EXISTS, so running it again against an existing table
 * changes nothing and never alters that table's columns. Every table gets an ID INTEGER PRIMARY
 * KEY AUTOINCREMENT column, and no statement declares UNIQUE or foreign-key constraints, so links
 * between tables rest only on matching column values.
 */
package com.welbelor.db.sql;

/**
 * The class has only static final String fields and no methods. SQLite does not enforce varchar(n)
 * lengths, so a varchar(15) column still keeps longer text in full.
 */
public class WelbeLorSQL {
	//学信网sql简化
	public static final String XS_CLASSES="CREATE TABLE IF NOT EXISTS XS_Classes(ID INTEGER primary key autoincrement, classID integer, className varchar(30), avatar " +
			"TEXT, grade integer, identification BOOLEAN, introduction TEXT, isEffective BOOLEAN, modifyDate varchar(15), phase integer, schoolSystem integer, roomName " +
			"varchar(50), teacher varchar(30), classNum Integer, unitName TEXT, unitID varchar(15), teacherID integer, teacherAvatar TEXT, memberCount integer, maxUsers integer, createDate varchar(15))";
	/**
	 * In SQLite, BOOLEAN columns such as archives get NUMERIC affinity, so true and false are
	 * stored as 1 and 0.
	 */
	public static final String XS_CLASSES_RELATION="CREATE TABLE IF NOT EXISTS XS_Classes_Relation(ID INTEGER primary key autoincrement, classID integer, role integer, " +
			"subject integer, archives BOOLEAN)";
	/**
	 * Date columns such as lastDate are varchar(15) here, as in most tables in this class, so
	 * dates are stored as strings and compare as text, not as date values.
	 */
	public static final String XS_LOGINLIST="CREATE TABLE IF NOT EXISTS XS_LoginList(ID INTEGER primary key autoincrement, uid VARCHAR(30), password TEXT, " +
			"lastDate varchar(15), mobile varchar(15))";

	/**
	 * uid is integer here but varchar(30) in XS_NewFriends and XS_UserProfile. With INTEGER
	 * affinity, a numeric uid string inserted here is stored as a number.
	 */
	public static final String XS_FRIENDLIST="CREATE TABLE IF NOT EXISTS XS_FriendList(ID INTEGER primary key autoincrement, uid integer, subscription varchar(10))";
	/**
	 * The status column is sized varchar(300), but SQLite does not enforce that limit.
	 */
	public static final String XS_NEWFRIENDS="CREATE TABLE IF NOT EXISTS XS_NewFriends(ID INTEGER primary key autoincrement, uid varchar(30), type varchar(15), " +
			"status varchar(300), isViewed BOOLEAN)";
	/**
	 * birthday is declared DATE, which SQLite maps to NUMERIC affinity, so a non-numeric date
	 * string stays text while a plain number is stored numerically.
	 */
	public static final String XS_USERPROFILE="CREATE TABLE IF NOT EXISTS XS_UserProfile(ID INTEGER primary key autoincrement, uid varchar(30), name varchar(30), " +
			"namepp varchar(180), avatar TEXT, gender integer, signature varchar(300), nick varchar(30), nickpp varchar(180), mobile varchar(30), country varchar(30), " +
			"province varchar(30), city varchar(30), district varchar(30), modificationDate varchar(15), birthday DATE, sno varchar(30), cardID text, workUnit text, " +
			"title text, subject text, role text, phase text, effectValue text, tabs text)";

	//---------------------------------------------扬帆教育圈----------------------------------------------
	public static final String XS_EduCircle_Topics=" CREATE TABLE IF NOT EXISTS EduCircle_Topics " +
			"(ID INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"topicID TEXT," +
	 		"creator TEXT," +
	 		"creatorName TEXT," +
	 		"creatorAvatar TEXT," +
	 		"topicType TEXT," + //话题类型（0： 图文话题， 文字话题， 链接话题）
	 		"topicTitle TEXT," +
	 		"topicContent TEXT," +
	 		"topicURL TEXT," +
	 		"images TEXT," +
	 		"countLike TEXT," + //赞的数量
	 		"countShare TEXT," + //转发的数量
	 		"countReply TEXT," + //回复的数量
	 		"allowReply TEXT," + //是否允许评论，（0：不允许，1：允许）
	 		"createDate TEXT DEFAULT 0," +
	 		"uploaded TEXT DEFAULT 0," +
	 		"unfold TEXT DEFAULT 0," +
	 		"isLike TEXT DEFAULT 0," +
	 		"isShare  TEXT DEFAULT 0," +
	 		"effectValue TEXT DEFAULT 0," +
	 		"city TEXT,"+
	 		"province TEXT"+")";
	
	
	//教育圈点赞表
	public static final String XS_EduCircle_Like=" CREATE TABLE IF NOT EXISTS EduCircle_Like (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
	 		"likeID TEXT," +
	 		"topicID TEXT," +
	 		"localTopicID TEXT,"+
	 		"creator TEXT," +
	 		"creatorName TEXT," +
	 		"uploaded TEXT DEFAULT 0," +
	 		"createDate TEXT DEFAULT 0"+")";
			
	
	//教育圈回复表
	public static final String XS_EduCircle_Reply="CREATE TABLE IF NOT EXISTS EduCircle_Reply (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
	 		"replyID TEXT," +
	 		"topicID TEXT," +
	 		"localTopicID TEXT,"+
	 		"creator TEXT," +
	 		"creatorName TEXT," +
	 		"replyPID TEXT," +
	 		"replyContent TEXT," +
	 		"uploaded TEXT DEFAULT 0," +
	 		"pEduReply TEXT," +
	 		"createDate TEXT DEFAULT 0)"+" ";
	
	//教育圈转发表
	public static final String XS_EduCircle_Share=" CREATE TABLE IF NOT EXISTS EduCircle_Share (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
	 		"shareID TEXT," +
	 		"topicID TEXT," +
	 		"localTopicID TEXT,"+
	 		"creator TEXT," +
	 		"creatorName TEXT," +
	 		"sharePlatform TEXT," + //转发平台
	 		"uploaded TEXT DEFAULT 0," +
	 		"createDate TEXT DEFAULT 0"+")";
	
	//教育圈话题图片表
	public static final String XS_EduCircle_Image=" CREATE TABLE IF NOT EXISTS EduCircle_Image (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
	 		"topicID TEXT," +
	 		"localTopicID TEXT,"+
	 		" width TEXT," +
	 		"height TEXT," +
	 		"thumbnail TEXT," +
	 		"localPath TEXT," +
	 		"uploaded TEXT DEFAULT 0"+")";
	
	/**
	 * Like the other EduCircle constants, the table name has no XS_ prefix. In the earlier
	 * EduCircle tables, a TEXT column with DEFAULT 0 stores the text '0'. Here, by contrast,
	 * topicID and topicType are INTEGER and no column has a DEFAULT, so createDate and isViewed
	 * stay NULL unless the insert sets them.
	 */
	public static final String XS_EduCircle_Warn="CREATE TABLE IF NOT EXISTS EduCircle_Warn (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
	 		"topicID INTEGER," +
	 		"topicType INTEGER," + //0:图文，1:纯文字，2:外链
	 		"topicContent TEXT," +	
	 		"topicImage TEXT," + //话题的第一张图片
	 		"creator TEXT," +
	 		"creatorName TEXT,"+
	 		"creatorAvatar TEXT," +	
	 		"warnType INTEGER," + //0:点赞、1:评论、2:转发	
	 		"replyContent TEXT," +
	 		"createDate TEXT," +
	 		"isViewed TEXT"+")";
	
	//--------------------------------------------------------------------------------------------------------
	public static final String XS_SNS_Info="CREATE TABLE IF NOT EXISTS XS_SNS_Info(ID INTEGER primary key autoincrement, snsID integer, snsName TEXT, avatar TEXT, " +
			"type integer, modifyDate varchar(15), subject integer, introduction Text, createDate varchar(15), groupID Text, ownerID Text, owner Text, ownerAvatar Text, " +
			"unitName TEXT, unitID varchar(15), version integer, memberCount integer, maxUsers integer, recommend integer, identification TEXT)";
	/**
	 * The table has only snsID and role. Because no foreign key is declared, the snsID column it
	 * shares with XS_SNS_Info is the only link between the two tables.
	 */
	public static final String XS_SNS_List="CREATE TABLE IF NOT EXISTS XS_SNS_List(ID INTEGER primary key autoincrement, snsID integer, role integer)";
	
	/**
	 * stuClassIDs is a single text column, so any set of class IDs for one student is held as one
	 * string.
	 */
	public static final String XS_FAMILY_RELATION="CREATE TABLE IF NOT EXISTS XS_Family_Relation(ID INTEGER primary key autoincrement, studentID varchar(20), " +
			"parentID varchar(20), relation integer, stuClassIDs text, createDate varchar(15), rechange text, cardID text)";
	/**
	 * This statement creates XS_Group_List with only a groupid column.
	 */
	public static final String XS_GROUP_LIST="CREATE TABLE IF NOT EXISTS XS_Group_List(ID INTEGER primary key autoincrement, groupid varchar(30))";
	/**
	 * This statement creates the same XS_Group_List table as XS_GROUP_LIST, plus a groupNotice
	 * column. Because of IF NOT EXISTS, whichever of the two runs first decides the columns, and
	 * the other does nothing, so running this one later does not add groupNotice to an existing
	 * table.
	 */
	public static final String XS_GROUP_LIST_NEW="CREATE TABLE IF NOT EXISTS XS_Group_List(ID INTEGER primary key autoincrement, groupid varchar(30), groupNotice integer)";
	/**
	 * groupNotice is TEXT here, while XS_GROUP_LIST_NEW declares a groupNotice column as integer.
	 */
	public static final String XS_GROUP_INFO="CREATE TABLE IF NOT EXISTS XS_Group_Info(ID INTEGER primary key autoincrement, groupid varchar(30), groupName varchar(300), " +
			"maxUsers integer, groupType integer, version integer, groupNotice TEXT ,disabled TEXT)";
	
	/**
	 * The columns are close to those of EduCircle_Image, but width, height and both topic IDs are
	 * integer, uploaded is BOOLEAN, and there is an extra original column.
	 */
	public static final String COF_IMAGE="CREATE TABLE IF NOT EXISTS COF_Image(ID INTEGER primary key autoincrement, localTopicID integer, topicID integer, " +
			"width integer, height integer, thumbnail TEXT, original TEXT, localPath TEXT, uploaded BOOLEAN)";
	/**
	 * replierID and targetID are varchar(30), matching the varchar(30) uid columns elsewhere.
	 * HSType is also present in COF_Praise and COF_Topic.
	 */
	public static final String COF_REPLY="CREATE TABLE IF NOT EXISTS COF_Reply(ID INTEGER primary key autoincrement, localTopicID integer, topicID integer, " +
			"replyID integer, type integer, replierID varchar(30), replierName varchar(300), targetID varchar(30), targetName varchar(300), content TEXT, uploaded BOOLEAN, " +
			"createDate varchar(15), HSType TEXT)";
	/**
	 * Nothing makes praiseID or the pair of topicID and username unique, so the table can hold
	 * more than one row per user and topic.
	 */
	public static final String COF_PRAISE="CREATE TABLE IF NOT EXISTS COF_Praise(ID INTEGER primary key autoincrement, praiseID integer, localTopicID integer, " +
			"topicID integer, username varchar(30), name varchar(300), uploaded BOOLEAN, createDate varchar(15), HSType TEXT)";
	/**
	 * The statement breaks mid-declaration across string pieces, as in createrName with
	 * varchar(300), and title with TEXT. Each joined piece must keep a space between a column's
	 * name and its type, or the SQL will not parse.
	 */
	public static final String COF_TOPIC="CREATE TABLE IF NOT EXISTS COF_Topic(ID INTEGER primary key autoincrement, " +//CREATE创建  IF not exists COF_Topic(表名) .ID主键自增序
			"topicID integer, classID integer, createrID varchar(30), createrName " + //topicID integer 就是兴趣圈返回的id
			"varchar(300), avatar TEXT, type integer, area integer, receivers TEXT, " +
			"description TEXT, uploaded BOOLEAN, isCommited BOOLEAN, createDate varchar(15), recNames TEXT, model integer, HSType TEXT, unfold TEXT, isSyncEdu BOOLEAN, url TEXT, title" +
			" TEXT)";
	/**
	 * SQLite table names are not case-sensitive, so COF_WARN here and COF_Warn in COF_WARN_NEW are
	 * the same table. Whichever statement runs first fixes the columns, so running COF_WARN_NEW
	 * afterwards does not add cofType or the columns that follow it.
	 */
	public static final String COF_WARN="CREATE TABLE IF NOT EXISTS COF_WARN(ID INTEGER primary key autoincrement, classID integer, topicType integer, " +
			"topicID integer, infoType integer, infoID integer, infoCreaterID TEXT, infoCreateDate TEXT, isViewed integer)";
	//新的
	public static final String COF_WARN_NEW="CREATE TABLE IF NOT EXISTS COF_Warn(ID INTEGER primary key autoincrement, classID integer, topicType integer, " +
			"topicID integer, infoType integer, infoID integer, infoCreaterID TEXT, infoCreateDate TEXT, isViewed integer, cofType TEXT, infoCreaterName TEXT, " +
			"infoCreaterAvatar TEXT, topicDescription TEXT, content TEXT, topicImage TEXT)";
	/**
	 * This constant creates a table named Contact_Mate, not a COF_ table.
	 */
	public static final String COF_CONTACT_UPLOAD="CREATE TABLE IF NOT EXISTS Contact_Mate(ID INTEGER primary key autoincrement,uid varchar(30), name TEXT, status " +
			"integer, mobile varchar(50))";

	/**
	 * Nothing makes answerID unique, so several QRCord rows can exist for one answerID.
	 */
	public static final String XS_AnswerCard_QR="CREATE TABLE IF NOT EXISTS XS_AnswerCard_QR(ID INTEGER primary key autoincrement, answerID TEXT, QRCord   TEXT)";


	//兴趣圈加入版本
	public static final String XS_HTTP_Version="CREATE TABLE IF NOT EXISTS XS_HTTP_Version(" +
			"ID INTEGER primary key autoincrement, " +
			"name  TEXT," +
			" version  TEXT)";
	/**
	 * The table holds key and value pairs. Because key has no UNIQUE constraint, inserting a key
	 * that already exists adds a second row instead of replacing the first.
	 */
	public static final String XS_SET="CREATE TABLE IF NOT EXISTS XS_SET(" +
			"ID INTEGER primary key autoincrement, " +
			"key  TEXT," +
			" value  TEXT)";
	/**
	 * stime and etime are varchar(15) strings, so any comparison against the current time is a
	 * text comparison.
	 */
	public static final String XS_ADs="CREATE TABLE IF NOT EXISTS XS_ADs(" +
			"ID INTEGER primary key autoincrement, " +
			"version  integer," +
			" url  TEXT," +
			" stime  varchar(15)," +
			" etime  varchar(15)," +
			" title  TEXT," +
			" pic   TEXT)";

	/**
	 * The columns are the same as in LAUNCH_IMG_NEW, but the table name is XS_launch_Img. Because
	 * the names differ, rows written to one table are not visible through the other.
	 */
	public static final String LAUNCH_IMG="CREATE TABLE IF NOT EXISTS XS_launch_Img(ID INTEGER primary key autoincrement, version TEXT, scale TEXT, uri TEXT, " +
			"stime TEXT, etime TEXT, duration TEXT)";

	/**
	 * This statement creates XS_LaunchImage, a table separate from XS_launch_Img, with identical
	 * columns.
	 */
	public static final String LAUNCH_IMG_NEW="CREATE TABLE IF NOT EXISTS XS_LaunchImage(ID INTEGER primary key autoincrement, version TEXT, scale TEXT, uri TEXT, " +
			"stime TEXT, etime TEXT, duration TEXT)";



	/**
	 * content is declared varchar(15), but SQLite keeps longer draft text in full.
	 */
	public static final String XS_Draft="CREATE TABLE IF NOT EXISTS XS_Draft(" +
			"ID INTEGER primary key autoincrement, " +
			"type  TEXT," +
			" infoID  TEXT," +
			" content  varchar(15)," +
			" createDate  varchar(15)," +
			" notice TEXT)";

	/**
	 * This constant creates a table named XS_Recommend, without the SNS part of the constant's
	 * name.
	 */
	public static final String XS_SNS_Recommend="CREATE TABLE IF NOT EXISTS XS_Recommend(ID INTEGER primary key autoincrement, number integer, content TEXT, type " +
			"integer)";
	/**
	 * The table has the same number and content columns as XS_Recommend but no type column.
	 */
	public static final String XS_SNS_Discovery="CREATE TABLE IF NOT EXISTS XS_SNS_Discovery(ID INTEGER primary key autoincrement, number integer, content TEXT)";

	//聊天表
	public static final String XS_MSGHISTORY="CREATE TABLE IF NOT EXISTS XS_MsgHistory(ID INTEGER primary key autoincrement, msgID varchar(100), fromUID varchar" +
			"(30)," +
			" chatID varchar(30), msgType integer, content TEXT, src " +
			"TEXT," +
			" localPath TEXT, createDate varchar(15), sendStatus integer, width integer, height integer, playTime integer, played integer, percent varchar(4)" +
			", chatType " +
			"TEXT, notice TEXT)";
	//最近联系人
	public static final String XS_RECENTLYCONTACTS="CREATE TABLE IF NOT EXISTS XS_RecentlyContacts(ID INTEGER primary key autoincrement, uid TEXT, noRead integer, " +
			"type integer, content varchar(30), lastTime varchar(15), msgID varchar(100), noticeMe TEXT)";
	//公众号表最近记录表
	public static final String COF_XS_PUBLICNUMBER_RECORD="CREATE TABLE IF NOT EXISTS XS_PubAccountList(ID INTEGER primary key autoincrement, accountid text, " +
			"accountReceive integer, accountName text, accountGroup integer, accountType integer, accountAvatar text, accountAdmin text, " +
			"authenticate text, introduction text, isAuth integer, modifiedDate varchar(20), menu text)";
	//群成员表
	public static final String COF_XS_GROUP_USERLIST="CREATE TABLE IF NOT EXISTS XS_Group_UserList(ID INTEGER primary key autoincrement, groupid varchar(100), owner " +
			"varchar(10), nick varchar(100), xuexinid varchar(100), admin varchar(4))";
	//系统消息界面红点记录表
	public static final String COF_XS_NOTIFICATION="CREATE TABLE IF NOT EXISTS XS_Notification(ID INTEGER primary key autoincrement, uid varchar(30), noRead integer, " +
			"type text)";

}
