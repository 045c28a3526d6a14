/*
 * Reads and writes class data in a local SQLite database through static helpers. XS_Classes holds
 * the details of each class by classID, and XS_Classes_Relation holds the role and archives flag
 * for each classID. Each method takes a Context, gets the database from getInstance and runs one
 * query or a short sequence of statements. Most methods print an exception and return a default
 * (false, 0, null or an empty list) instead of throwing. saveMyClass and saveClassRelation first
 * call an existence check (hasExistClass, hasClassRelation) and pick UPDATE or INSERT from its
 * answer. updateClassDetail writes to XS_SNS_Info when the id has no XS_Classes row.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.model.snsclass.Classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 班级
 */
public class DBServiceClass extends BaseDBService {

    /**
     * @param context
     * @param classID
     * @return 修改班级角色的时候使用
     */
    public static boolean hasClassRelation(Context context, String classID) {

        // Tells only whether a relation row exists for classID. Selecting the constant 1 means no
        // column is read, and an exception falls through to the false returned at the end.
        Cursor cur = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "select 1 from XS_Classes_Relation where classID=?";
            cur = db.rawQuery(sql, new String[]{classID});
            // moveToFirst is true when at least one row matched, so several rows for the same
            // classID still give true.
            if (cur.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The finally block closes the cursor even after a return inside the try.
            if (cur != null) {
                cur.close();
            }
        }

        return false;
    }

    /**
     * 如果传过来的classid如果有，获取详细班级信息
     */
    public static Classes find_XS_Classes(Context context, String ClassID) {
        // Returns null both when no row matches and when any exception occurs, so null only means
        // that no Classes object was built.
        Cursor cur = null;
        Classes classes = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "select* from XS_Classes where classID = ?";
            cur = db.rawQuery(sql, new String[]{ClassID});
            // Only the first matching row is mapped. classID, roomName, isEffective, createDate,
            // role and subject are not set on the returned object.
            if (cur.moveToFirst()) {
                classes = new Classes();
                classes.setClassName(cur.getString(cur
                        .getColumnIndex("className")));
                classes.setClassNum(cur.getInt(cur
                        .getColumnIndex("classNum")));
                classes.setGrade(cur.getInt(cur
                        .getColumnIndex("grade")));
                classes.setPhase(cur.getInt(cur
                        .getColumnIndex("phase")));
                classes.setAvatar(cur.getString(cur
                        .getColumnIndex("avatar")));
                classes.setUnitName(cur.getString(cur
                        .getColumnIndex("unitName")));
                classes.setIntroduction(cur
                        .getString(cur.getColumnIndex("introduction")));
                classes.setUnitID(cur.getString(cur
                        .getColumnIndex("unitID")));
                classes.setMaxUsers(cur.getInt(cur
                        .getColumnIndex("maxUsers")));
                classes.setMemberCount(cur.getInt(cur
                        .getColumnIndex("memberCount")));
                classes.setSchoolSystem(cur.getInt(cur
                        .getColumnIndex("schoolSystem")));
                // Owner and teacher are both filled from the teacher column. ownerID and
                // ownerAvatar come from teacherID and teacherAvatar, which mirrors how saveMyClass
                // writes getOwner, getOwnerID and getOwnerAvatar into those columns.
                classes.setOwner(cur.getString(cur
                        .getColumnIndex("teacher")));
                classes.setOwnerID(cur.getString(cur
                        .getColumnIndex("teacherID")));
                classes.setTeacher(cur.getString(cur
                        .getColumnIndex("teacher")));
                classes.setOwnerAvatar(cur.getString(cur
                        .getColumnIndex("teacherAvatar")));
                classes.setIdentification(cur.getInt(cur.getColumnIndex("identification")));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return classes;

    }

    /**
     * 获取成员的角色，是学生还是老师，如果没有放回0
     */
    public static int findClassesRole(Context context, String ClassID) {
        Cursor cur = null;
        // role starts at 0, so an unknown classID gives 0 and a failed query also gives 0.
        int role = 0;
        try {
            SQLiteDatabase db = getInstance(context);

            String sql = "select role from XS_Classes_Relation where classID = ?";
            cur = db.rawQuery(sql, new String[]{ClassID});
            // If the classID has several relation rows, only the role of the first row is
            // returned.
            if (cur.moveToFirst()) {
                role = cur.getInt(cur.getColumnIndex("role"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return role;
    }

    /**
     * @param context 判断id在群里面的角色
     * @param length
     * @return
     */
    public static int findClassesRoleByClassAndUid(Context context, String ClassID, String xuexinid, int length) {
        Cursor cur = null;
        int role = 0;
        try {
            SQLiteDatabase db = getInstance(context);

            // length is joined into the SQL text, not bound. SQLite substr counts from 1, so
            // substr(groupid,3,length) takes length characters starting at the third character.
            // For example, groupid "ab1234" with length 4 gives "1234", which matches classID
            // "1234". The returned role comes from XS_Classes_Relation. The group user row only
            // decides whether a row is found for xuexinid.
            String sql = "select b.role  from xs_group_userlist a , XS_Classes_Relation b where  substr(a.groupid,3," + length + ")=b.classID and b.classID=? and a.xuexinid=?";
            cur = db.rawQuery(sql, new String[]{ClassID, xuexinid});
            // If xuexinid is not in a group that maps to this class, no row is returned and role
            // stays 0.
            if (cur.moveToFirst()) {
                role = cur.getInt(cur.getColumnIndex("role"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return role;
    }


    /**
     * Clears the relation rows of every class, whatever its classID. saveClassRelationArray only
     * issues INSERTs, so this is the method in this class that removes relations stored by an
     * earlier sync.
     */
    public static void deleteClassRelation(Context context) {
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "delete from XS_Classes_Relation";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param context
     * @param jsonArray 目的在于同步用户班级信息至本地
     */
    public synchronized static void saveClassRelationArray(
            Context context, JSONArray jsonArray) {
        // The method is synchronized on the class, shared only with saveMyClass, so two calls of
        // these methods cannot interleave their transactions.
        SQLiteDatabase db = null;
        try {
            int i = 0;
            db = getInstance(context);
            // All inserts run in one transaction. If any element fails, for example when it is not
            // a JSONObject, setTransactionSuccessful is skipped and endTransaction rolls back the
            // whole batch.
            db.beginTransaction();
            while (i < jsonArray.length()) {
                JSONObject ope = (JSONObject) jsonArray.get(i);
                // optInt gives 0 and optBoolean gives false when a key is missing or has the wrong
                // type. An element with no fields is therefore stored as classID 0, role 0 and
                // archives false.
                int classID = ope.optInt("classID");
                int role = ope.optInt("role");
                boolean archives = ope.optBoolean("archives");
                String relationSql = "insert into  XS_Classes_Relation" + " (classID,role,archives) values (?,?,?)";
                // archives is bound as a Boolean. getAttendance later reads it with getInt and
                // treats any nonzero value as true.
                db.execSQL(relationSql, new Object[]{classID, role, archives});
                i++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction has its own try, so a failure while committing or rolling back is
            // printed and not thrown to the caller.
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 将无重复的加入班级
     */
    public synchronized static void saveMyClass(Context context, Classes myclass) {
        SQLiteDatabase db = null;
        try {
            db = getInstance(context);
            db.beginTransaction();
            String sql = "";
            // hasExistClass opens and closes its own cursor before the write. A failed lookup
            // counts as "not found", so in that case this method attempts an INSERT.
            if (hasExistClass(context, String.valueOf(myclass.getClassID()))) {
                // Both statements use 19 placeholders in the same order, with classID last. One
                // argument array therefore fills both the UPDATE's where clause and the INSERT's
                // last column. Reordering a column means changing both SQL strings and the array
                // together.
                sql = "update XS_Classes set className=?,roomName=?,avatar=?,grade=?,phase=?,classNum=?,identification=?,isEffective=?, unitName=?, teacher=?, unitID=?, introduction=?, teacherID=?, teacherAvatar=?, memberCount=?, maxUsers=?,schoolSystem=?,createDate=?where classID=?" ;
            } else {
                sql = "INSERT INTO XS_Classes (className, roomName, avatar, grade, phase, classNum, identification, isEffective, unitName, teacher, unitID, introduction,teacherID,teacherAvatar,memberCount,maxUsers, schoolSystem, createDate, classID ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            // The owner fields go into the teacher, teacherID and teacherAvatar columns, which are
            // the columns find_XS_Classes reads them back from.
            db.execSQL(sql,
                    new Object[]{myclass.getClassName(), myclass.getRoomName(),
                            myclass.getAvatar(), myclass.getGrade(),
                            myclass.getPhase(), myclass.getClassNum(),
                            myclass.getIdentification(), myclass.isEffective(),
                            myclass.getUnitName(), myclass.getOwner(),
                            myclass.getUnitID(), myclass.getIntroduction(),
                            myclass.getOwnerID(), myclass.getOwnerAvatar(),
                            myclass.getMemberCount(), myclass.getMaxUsers(),
                            myclass.getSchoolSystem(), myclass.getCreateDate(),
                            myclass.getClassID()});
            // The statement is committed only if execSQL did not throw. Otherwise endTransaction
            // in finally rolls it back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 判断班级是否存在
     */
    public static boolean hasExistClass(Context context, String classID) {
        // Runs the same lookup as hasXS_ClassesByclassID but returns false directly from the
        // catch.
        Cursor cur = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "SELECT classID from XS_Classes where classID=?";
            cur = db.rawQuery(sql, new String[]{classID});
            if (cur.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * 查询所有班级
     *
     * @return
     */
    public static List<Classes> getJoinedClass(Context context) {
        Cursor cur = null;
        List<Classes> data = new ArrayList<Classes>();
        try {
            SQLiteDatabase db = getInstance(context);
            // The inner join keeps only classes that have both a relation row and a details row.
            // Grouping by a.classID collapses duplicate relation rows to one entry per class, and
            // role and subject come from one of the grouped rows. Sorting is by phase ascending,
            // then grade descending, then classNum and identification ascending. For example,
            // phase 1 grade 3 comes before phase 1 grade 2, which comes before phase 2 grade 6.
            String sql = "select distinct b.classID,b.className,b.roomName,b.avatar,b.grade,b.phase, b.classNum,b.identification,b.isEffective,b.introduction,a.role,a.subject from XS_Classes_Relation a inner join XS_Classes b on a.classID = b.classID group by a.classID order by b.phase,b.grade DESC,b.classNum,b.identification";
            cur = db.rawQuery(sql, new String[]{});
            while (cur.moveToNext()) {
                Classes item = new Classes();
                // Columns are read by position, so indexes 0 to 11 follow the select list.
                // Inserting a column in the middle of the select list shifts every later index.
                item.setClassID(cur.getInt(0));
                item.setClassName(cur.getString(1));
                item.setRoomName(cur.getString(2));
                item.setAvatar(cur.getString(3));
                item.setGrade(cur.getInt(4));
                item.setPhase(cur.getInt(5));
                item.setClassNum(cur.getInt(6));
                item.setIdentification(cur.getInt(7));
                // isEffective is stored as a number, and any nonzero value becomes true.
                item.setIsEffective(cur.getInt(8) != 0);
                item.setIntroduction(cur.getString(9));
                item.setRole(cur.getInt(10));
                item.setSubject(cur.getInt(11));
                data.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        // Never returns null. With no rows or an immediate failure the list is empty, and rows
        // read before an exception stay in the list.
        return data;

    }

    /**
     * 根据班级id获取班级头像
     */
    public static String getClassAvatar(Context context, String classID) {
        Cursor cur = null;
        // Stays null when the class has no row or the query fails. getClassAvar runs the same
        // query.
        String avatar = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "SELECT avatar from XS_Classes where classID=?";
            cur = db.rawQuery(sql, new String[]{classID});
            if (cur.moveToFirst()) {
                avatar = cur.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cur != null) {
                cur.close();
            }

        }

        return avatar;
    }

    /**
     * 修改班级，只修改角色和统计
     */
    public static void saveClassRelation(Context context, String classID, int role, boolean attendance, boolean archives) {
        // getInstance is called outside the try, so an exception from it reaches the caller
        // instead of being printed.
        SQLiteDatabase db = getInstance(context);
        try {
            db.beginTransaction();
            // The existence check picks UPDATE or INSERT. Calling this twice for the same classID
            // therefore updates the row instead of adding a second one.
            if (hasClassRelation(context, classID)) {
                String sql = "update XS_Classes_Relation set role=?,archives=? where classID=?";
                // The argument order differs between the two statements: role, archives, classID
                // for the UPDATE and classID, role, archives for the INSERT. Each order matches
                // its own column list.
                db.execSQL(sql, new Object[]{role, archives, classID});
            } else {
                String relationSql = "insert into  XS_Classes_Relation" + " (classID,role,archives) values (?,?,?)";
                db.execSQL(relationSql, new Object[]{classID, role, archives});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新班级角色
     */
    public static void UpdateClassesRole(Context context, String classID, String role) {
        // Updates every relation row with this classID. When none exists nothing is written,
        // unlike saveClassRelation, which inserts in that case.
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "update XS_Classes_Relation set role=?  where classID=?";
            db.execSQL(sql, new Object[]{role, classID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断XS_Classes中是否有该classID的班级信息
     */
    public static boolean hasXS_ClassesByclassID(Context context, String classID) {
        // Any exception is printed and falls through to the false returned at the end, so failure
        // reads the same as "not found".
        Cursor cur = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "SELECT classID from XS_Classes where classID = ?";
            cur = db.rawQuery(sql, new String[]{classID});
            if (cur.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return false;
    }

    public static void updateClassDetail(Context context, String classID, String keyName, String value) {
        // getInstance is outside the try, so its exceptions propagate to the caller, while errors
        // from the updates are printed.
        SQLiteDatabase db = getInstance(context);
        try {
            // If XS_Classes has the row, only the keys className, avatar, introduction and teacher
            // change it. Otherwise the id is used as snsID in XS_SNS_Info. An empty key, an empty
            // value or an unlisted key writes nothing.
            boolean hasUserinfo = hasXS_ClassesByclassID(context, classID);
            if (hasUserinfo) {
                if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("className")) {
                    String sql = "update XS_Classes set className=? where classID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("avatar")) {
                    String sql = "update XS_Classes set avatar=? where classID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("introduction")) {
                    String sql = "update XS_Classes set introduction=? where classID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("teacher")) {
                    String sql = "update XS_Classes set teacher=? where classID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                }
            } else {
                // In XS_SNS_Info, both className and snsName update the snsName column, and
                // teacher updates the owner column.
                if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("className")) {
                    String sql = "update XS_SNS_Info set snsName=? where snsID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("snsName")) {
                    String sql = "update XS_SNS_Info set snsName=? where snsID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("avatar")) {
                    String sql = "update XS_SNS_Info set avatar=? where snsID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("artwork")) {
                    String sql = "update XS_SNS_Info set artwork=? where snsID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("introduction")) {
                    String sql = "update XS_SNS_Info set introduction=? where snsID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("teacher")) {
                    String sql = "update XS_SNS_Info set owner=? where snsID = ?";
                    db.execSQL(sql, new Object[]{value, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && keyName.equals("subject")) {
                    String sql = "update XS_SNS_Info set subject=? where snsID = ?";
                    // Integer.valueOf throws NumberFormatException for a non-numeric value. The
                    // catch below prints it and nothing is written.
                    db.execSQL(sql, new Object[]{Integer.valueOf(value), classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && value.equals("1")
                        && keyName.equals("memberCount")) {
                    // memberCount changes only when value is exactly "1" or "-1". Any other value,
                    // such as "2", is ignored. The current count is read through
                    // DBServiceSns.findXS_SNS_InfoMemberCount and the result is written back. For
                    // example, a count of 20 with value "1" stores 21.
                    String UpdateSNSMember_CountSql = "update XS_SNS_Info set memberCount=? where snsID = ?";
                    db.execSQL(
                            UpdateSNSMember_CountSql,
                            new Object[]{
                                    DBServiceSns.findXS_SNS_InfoMemberCount(
                                            context, classID) + 1, classID});
                } else if (!TextUtils.isEmpty(keyName)
                        && !TextUtils.isEmpty(value)
                        && value.equals("-1")
                        && keyName.equals("memberCount")) {
                    String UpdateSNSMember_CountSql = "update XS_SNS_Info set memberCount=? where snsID = ?";
                    // Same read-then-write as the "1" branch but subtracting one, so 20 becomes
                    // 19. The read and the write are separate statements with no transaction
                    // around them here.
                    db.execSQL(
                            UpdateSNSMember_CountSql,
                            new Object[]{
                                    DBServiceSns.findXS_SNS_InfoMemberCount(
                                            context, classID) - 1, classID});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除班级通知
     *
     * @param classID
     */
    public static void delClassNotice(Context context, String classID) {
        try {
            SQLiteDatabase db = getInstance(context);
            // Removes every COF_WARN row for the class.
            String sql = "delete from COF_WARN where classID=?";
            db.execSQL(sql, new Object[]{classID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除班级信息
     */
    public static void delete_XS_Classes(Context context, String ClassID) {
        try {
            SQLiteDatabase db = getInstance(context);
            // Removes only the details row and leaves relation rows in place;
            // deleteClassesRelative removes those. getJoinedClass uses an inner join, so the class
            // drops out of its list after either delete.
            String sql = "delete from XS_Classes where classID=?";
            db.execSQL(sql, new Object[]{ClassID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除班级关系
     */
    public static void deleteClassesRelative(Context context, String ClassID) {
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "delete from XS_Classes_Relation where classID=?";
            db.execSQL(sql, new Object[]{ClassID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新班级信息表
     *
     * @param max
     * @param classid
     * @param type    0为班级，其他为SNS
     * @param addv    是否加v
     */
    public static void updataClassOrSnsAddV(Context context, int max, String classid, int type, boolean addv) {
        try {
            SQLiteDatabase db = getInstance(context);
            // Type 0 updates xs_classes by classID. Any other type updates xs_sns_info, using the
            // same id as snsID.
            if (type == 0) {
                String sql = "update  xs_classes set identification = ?,maxUsers = ? where classID = ?";
                // In the xs_classes branch the flag is bound as a Boolean. find_XS_Classes reads
                // identification back with getInt.
                db.execSQL(sql, new Object[]{(addv ? true : false), max, classid});
            } else {
                String sql = "update  xs_sns_info set identification = ?,maxUsers = ? where snsID = ?";
                // In the xs_sns_info branch the flag is bound as the integer 1 or 0.
                db.execSQL(sql, new Object[]{(addv ? 1 : 0), max, classid});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 获取班级头像
    public static String getClassAvar(Context context, String classID) {
        String avar = null;
        Cursor cur = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "SELECT avatar from XS_Classes where classID=?";
            cur = db.rawQuery(sql, new String[]{classID});
            if (cur.moveToFirst()) {
                avar = cur.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cur != null) {
                cur.close();
            }

        }

        return avar;
    }

    // 获取班级名
    public static String getClassName(Context context, String classID) {
        // Stays null when the class has no row or the query fails.
        String classname = null;
        Cursor cur = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "SELECT className from XS_Classes where classID=?";
            cur = db.rawQuery(sql, new String[]{classID});
            if (cur.moveToFirst()) {
                classname = cur.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cur != null) {
                cur.close();
            }

        }

        return classname;
    }

    /**
     * @param context
     * @param classID
     * @return 返回boolean，对于arcvies的判断
     */
    public static boolean getAttendance(Context context, int classID) {
        // Returns the archives flag from the relation table, despite the method's name. It is
        // false when there is no row.
        boolean isAttendance = false;
        Cursor cur = null;
        try {
            SQLiteDatabase db = getInstance(context);
            // classID is an int joined into the SQL text, so rawQuery gets no bind arguments.
            String sql = "SELECT archives from XS_Classes_Relation where classID=" + classID;
            cur = db.rawQuery(sql, null);
            if (cur.moveToFirst()) {
                // Only the first matching row is read, and any nonzero value means true.
                int attendance = cur.getInt(cur.getColumnIndex("archives"));
                if (attendance == 0) {
                    isAttendance = false;
                } else {
                    isAttendance = true;
                }
            }
        } catch (Exception e) {
            // The exception is not printed here. The method returns the current value, which is
            // false unless a row was already read.
            return isAttendance;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return isAttendance;
    }

    /**
     * Tells whether any class relation, in any class, has the given role number.
     */
    public static boolean hasRoles(Context context, int roles) {
        Cursor cur = null;
        try {
            SQLiteDatabase db = getInstance(context);
            // roles is an int joined into the SQL text, so no bind arguments are passed. Any
            // exception is printed and gives false.
            String sql = "SELECT role from XS_Classes_Relation where role=" + roles;
            cur = db.rawQuery(sql, null);
            if (cur.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }


}
