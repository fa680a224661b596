/*
 * Stores the app's records in the SQLite file "ACE.db" through one shared helper, with insert,
 * update, delete and query methods for the site, hole, data, mail, user, initial, current and
 * scale tables. instance() must run before any data method, because each of them uses the static
 * db handle that instance() opens; only onCreate, onUpgrade and the create methods use the
 * database passed to them instead. Beans become rows through the Encoder classes and come back
 * through the Decoder classes, one row at a time from a Cursor the query loop has positioned. Most
 * writes run inside a transaction that is marked successful only when the call does not throw.
 * tbl_current is derived from tbl_data and tbl_initial by insertCurrentLatest.
 */
package com.calledor.ace.common.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.MailBean;
import com.calledor.ace.common.dao.bean.ScaleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.dao.bean.UserBean;
import com.calledor.ace.common.dao.codec.decoder.CurrentDecoder;
import com.calledor.ace.common.dao.codec.decoder.DataDecoder;
import com.calledor.ace.common.dao.codec.decoder.HoleDecoder;
import com.calledor.ace.common.dao.codec.decoder.InitialDecoder;
import com.calledor.ace.common.dao.codec.decoder.MailDecoder;
import com.calledor.ace.common.dao.codec.decoder.ScaleDecoder;
import com.calledor.ace.common.dao.codec.decoder.SiteDecoder;
import com.calledor.ace.common.dao.codec.decoder.UserDecoder;
import com.calledor.ace.common.dao.codec.encoder.CurrentEncoder;
import com.calledor.ace.common.dao.codec.encoder.DataEncoder;
import com.calledor.ace.common.dao.codec.encoder.HoleEncoder;
import com.calledor.ace.common.dao.codec.encoder.InitialEncoder;
import com.calledor.ace.common.dao.codec.encoder.MailEncoder;
import com.calledor.ace.common.dao.codec.encoder.ScaleEncoder;
import com.calledor.ace.common.dao.codec.encoder.SiteEncoder;
import com.calledor.ace.common.dao.codec.encoder.UserEncoder;
import com.calledor.ace.common.dao.scheme.CurrentSchema;
import com.calledor.ace.common.dao.scheme.DataSchema;
import com.calledor.ace.common.dao.scheme.HoleSchema;
import com.calledor.ace.common.dao.scheme.InitialSchema;
import com.calledor.ace.common.dao.scheme.MailSchema;
import com.calledor.ace.common.dao.scheme.ScaleSchema;
import com.calledor.ace.common.dao.scheme.SiteSchema;
import com.calledor.ace.common.dao.scheme.TempDataSchema;
import com.calledor.ace.common.dao.scheme.UserSchema;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.util.FileUtils;
import com.calledor.ace.view.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import kr.co.valnevik.util.Logs;

/**
 * sqlite db helper
 */
public class LocalDao extends SQLiteOpenHelper {

    /**
     * Prefix put in front of the method name in the insert and update log lines; the trailing
     * space separates it from that name.
     */
    private static final String TAG = "DBHelper ";

    /**
     * Schema version given to SQLiteOpenHelper; raising it makes onUpgrade drop and rebuild every
     * table, so all stored rows are lost.
     */
    private static final int DB_VERSION = 2;

    /**
     * Shared helper returned by instance(); a new one replaces it whenever the stored user ID
     * changes.
     */
    private static LocalDao dbHelper = null;

    /**
     * User ID from the last instance() call, compared with the ID PrefUtil now holds to decide
     * whether to rebuild the helper.
     */
    private static String mUserId = "";

    /**
     * The one handle that every query and write method below uses; being static, it is shared
     * across helpers and stays null until getWritableDatabase() first succeeds.
     */
    private static SQLiteDatabase db = null;

    /**
     * Returns the shared helper and rebuilds it whenever the stored user ID differs from the one
     * last seen, so each user switch reopens "ACE.db". The static db handle is only replaced when
     * getWritableDatabase() succeeds, and the previous helper is closed then. If it throws, the
     * handle from before stays in use, or stays null on first use.
     */
    public static LocalDao instance(Context context) {
        // Read on every call, so a changed login is noticed even when a helper already exists.
        String userId = PrefUtil.getUserID(context);
        // The comparison handles nulls itself: stored "a" against a current null rebuilds, while
        // null against null does not.
        if (dbHelper == null
                || (mUserId == null ? userId != null : !mUserId.equals(userId))) {
            // The old helper is kept so it is closed only after the new one has opened its
            // database and the static handle points at the new connection.
            LocalDao oldHelper = dbHelper;
            // The file name is fixed, so a user switch reopens the same database file rather than
            // a file of its own.
            dbHelper = new LocalDao(context, "ACE.db", null, DB_VERSION);
            try {
                db = dbHelper.getWritableDatabase();
                if (oldHelper != null) {
                    oldHelper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Recorded even when the open threw, so a later call with the same ID does not try the
        // rebuild again.
        mUserId = userId;
        return dbHelper;
    }

    /**
     * Building a helper directly does not set the static db handle; only instance() does, and
     * every data method reads that handle.
     */
    public LocalDao(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs when the file has no tables yet, and again from onUpgrade; each create method catches
     * its own SQLException, so one failed table does not stop the others being created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "onCreate(SQLiteDatabase db)");
        createSiteTable(db);
        createHoleTable(db);
        createDataTable(db);
        createTempDataTable(db);
        createMailTable(db);
        createUserTable(db);
        createInitialTable(db);
        createCurrentTable(db);
        createScaleTable(db);
    }

    /**
     * Any version change discards all data: every table, tbl_temp_data included, is dropped and
     * rebuilt, whatever oldVersion and newVersion are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        LogUtil.d("LocalDao",
                "onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)");
        // IF EXISTS lets each drop pass when the table is absent, for example after its create
        // failed in onCreate.
        db.execSQL("DROP TABLE IF EXISTS tbl_site;");
        db.execSQL("DROP TABLE IF EXISTS tbl_hole;");
        db.execSQL("DROP TABLE IF EXISTS tbl_data;");
        db.execSQL("DROP TABLE IF EXISTS tbl_mail;");
        db.execSQL("DROP TABLE IF EXISTS tbl_user;");
        db.execSQL("DROP TABLE IF EXISTS tbl_initial;");
        db.execSQL("DROP TABLE IF EXISTS tbl_current;");
        db.execSQL("DROP TABLE IF EXISTS tbl_scale;");
        db.execSQL("DROP TABLE IF EXISTS tbl_temp_data;");

        // Rebuilds with the db argument rather than the static handle, which is not yet assigned
        // while instance() is still inside getWritableDatabase().
        onCreate(db);
    }

    // /////////////////////////////////////
    // ///////// SITE_TABLE start ///////////
    // /////////////////////////////////////
    // 테이블 생성
    protected void createSiteTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createSiteTable");
        try {
            // SiteSchema supplies the CREATE statement; a failure is only printed, and onCreate
            // carries on with the next table.
            db.execSQL(SiteSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 보링위치 insert
    public long insertSite(SiteBean bean) {
        // Stays 0 when insert throws; SQLiteDatabase.insert itself returns -1 on a failed insert,
        // so a caller can see either 0 or -1 when no row was added.
        long id = 0;
        // The transaction begins before the try and ends after the catch; when an exception is
        // caught, setTransactionSuccessful has not run, so endTransaction rolls the insert back.
        db.beginTransaction();
        try {
            id = db.insert("tbl_site", null,
                    SiteEncoder.encode(bean));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        LogUtil.d("LocalDao", TAG + "insertSite() id=" + id + "//bean="
                + bean);
        return id;
    }

    /**
     * Returns the first row whose site_name matches, or null when none does; the same query as
     * getSiteByName.
     */
    public SiteBean isExistSite(String site_name) {
        SiteBean bean = null;
        String selection = "site_name=?";
        // String.valueOf turns a null name into the text "null", so a null argument is bound as
        // that word rather than failing.
        String[] selectionArgs = { String.valueOf(site_name) };
        Cursor c = db.query("tbl_site", null, selection,
                selectionArgs, null, null, null);
        if (c == null) {
            return bean;
        }

        // Only the first match is decoded; with several sites of one name, which comes first is
        // not fixed, because the query sets no order.
        if (c.moveToFirst()) {
            bean = SiteDecoder.decode(c);
        }
        c.close();

        return bean;
    }
    
    /**
     * Same lookup as isExistSite: the first site_name match, or null.
     */
    public SiteBean getSiteByName(String name) {
        SiteBean bean = null;
        String selection = "site_name=?";
        String[] selectionArgs = { String.valueOf(name) };
        Cursor c = db.query("tbl_site", null, selection,
                selectionArgs, null, null, null);
        if (c == null) {
            return bean;
        }

        if (c.moveToFirst()) {
            bean = SiteDecoder.decode(c);
        }
        c.close();

        return bean;
    }
    
    // 업데이트
    public void updateSite(SiteBean bean) {
        // Rows changed: 0 when no row has the bean's id or when update throws; it is only logged,
        // not returned.
        int size = 0;
        try {
            db.beginTransaction();
            size = db.update(
                    "tbl_site",
                    SiteEncoder.encode(bean),
                    "_id=" + bean.getId(),
                    null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();

        LogUtil.d("LocalDao", TAG + "updateSite() id="
                + bean.getId() + "//size=" + size + "//bean="
                + bean);
    }

    // 보링 위치 삭제
    public boolean deleteSite(long id) {
        // Removes only the tbl_site row; holes, readings, current entries and other rows tied to
        // the site stay until deleteHoleFromSite, deleteDataFromSite and deleteCurrentDataFromSite
        // remove them.
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_site";
            String whereClause = "_id=? ";
            String[] whereArgs = { String.valueOf(id) };
            affectedRow = db.delete(table, whereClause, whereArgs);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction sits in finally here, so the transaction closes whatever happens
            // inside the try.
            db.endTransaction();
        }
        // True when at least one row was removed; both a missing id and a caught exception give
        // false.
        return (affectedRow != 0) ? true : false;
    }

    // 보링위치 단일 불러오기
    public SiteBean getSite(long id) {
        // Null when no site has this id.
        SiteBean bean = null;
        String selection = "_id=?";
        String[] selectionArgs = { String.valueOf(id) };
        Cursor c = db.query("tbl_site", null, selection,
                selectionArgs, null, null, null);
        if (c == null) {
            return bean;
        }

        if (c.moveToFirst()) {
            bean = SiteDecoder.decode(c);
        }
        c.close();

        return bean;
    }

    // 보링위치 전체 리스트 불러오기
    public ArrayList<SiteBean> getSiteList() {
        // Reads every site in ascending _id order; an empty table gives an empty list, not null.
        Cursor c = db.query("tbl_site", null, null, null,
                null, null, "_id ASC");
        ArrayList<SiteBean> list = new ArrayList<SiteBean>();
        // On a fresh cursor moveToNext first lands on row one, so the loop visits each row exactly
        // once.
        while (c.moveToNext()) {
            list.add(SiteDecoder.decode(c));
        }
        c.close();
        Logs.e("LocalDao", "사이즈 = " + list.size());

        return list;
    }

    // /////////////////////////////////////
    // ///////// SITE_TABLE end /////////
    // /////////////////////////////////////

    // /////////////////////////////////////
    // ///////// hole_TABLE start ///////////
    // /////////////////////////////////////
    // 테이블 생성
    protected void createHoleTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createHoleTable");
        try {
            // HoleSchema supplies the CREATE statement; a failure is only printed, as with the
            // other tables.
            db.execSQL(HoleSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 보링 hole insert
    public long insertHole(HoleBean bean) {
        // As in insertSite: 0 if insert throws, -1 if SQLite rejects the row, otherwise the new
        // row id.
        long id = 0;
        db.beginTransaction();
        try {
            id = db.insert("tbl_hole", null,
                    HoleEncoder.encode(bean));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        LogUtil.d("LocalDao", TAG + "insertHole() id=" + id + "//bean="
                + bean);
        return id;
    }

    /**
     * Both names must match, so the same hole name under another site counts as a different hole;
     * returns the first match or null.
     */
    public HoleBean isExistHole(String hole_name, String site_name) {
        HoleBean bean = null;
        String selection = "hole_name=? AND site_name=?";
        String[] selectionArgs = { String.valueOf(hole_name),
                String.valueOf(site_name) };
        Cursor c = db.query("tbl_hole", null, selection,
                selectionArgs, null, null, null);
        if (c == null) {
            return bean;
        }

        if (c.moveToFirst()) {
            bean = HoleDecoder.decode(c);
        }
        c.close();

        return bean;
    }

    // 업데이트
    public void updateHole(HoleBean bean) {
        // Rows changed; it is only logged, and 0 means no row had the bean's id or the update
        // threw.
        int size = 0;
        try {
            db.beginTransaction();
            size = db.update(
                    "tbl_hole",
                    HoleEncoder.encode(bean),
                    "_id=" + bean.getId(), null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();

        LogUtil.d("LocalDao", TAG + "updateHole() id="
                + bean.getId() + "//size=" + size + "//bean="
                + bean);
    }

    // 보링 여공 삭제
    public boolean deleteHole(long id) {
        // Exceptions are caught without being logged, so a failure shows up only as a false
        // return.
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_hole";
            String whereClause = "_id=?";
            String[] whereArgs = { String.valueOf(id) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * The id is matched against site_id, so this removes every hole of that site in one delete,
     * and returns true when at least one hole was removed.
     */
    public boolean deleteHoleFromSite(long id) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_hole";
            String whereClause = "site_id=?";
            String[] whereArgs = { String.valueOf(id) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    // 보링 여공 단일 불러오기
    public HoleBean getHole(long id) {
        // Null when no hole has this id.
        HoleBean bean = null;
        String selection = "_id=?";
        String[] selectionArgs = { String.valueOf(id) };
        Cursor c = db.query("tbl_hole", null, selection,
                selectionArgs, null, null, null);
        if (c == null) {
            return bean;
        }

        if (c.moveToFirst()) {
            bean = HoleDecoder.decode(c);
        }
        c.close();

        return bean;
    }

    public ArrayList<HoleBean> getHoleList(long siteId) {
        // The site id goes into the where clause as quoted text rather than a bound argument;
        // there is no ORDER BY, so the list follows whatever order SQLite returns.
        Cursor c = db.query("tbl_hole", null,
                "site_id='" + String.valueOf(siteId) + "'",
                null, null, null, null);
        ArrayList<HoleBean> list = new ArrayList<HoleBean>();
        while (c.moveToNext()) {
            list.add(HoleDecoder.decode(c));
        }
        c.close();
        Logs.e("LocalDao", "getHoleList(" + String.valueOf(siteId)
                + ") 사이즈 = " + list.size());

        return list;
    }

    public ArrayList<HoleBean> getHoleList() {
        // Every hole of every site, in no set order.
        Cursor c = db.query("tbl_hole", null, null, null,
                null, null, null);
        ArrayList<HoleBean> list = new ArrayList<HoleBean>();
        while (c.moveToNext()) {
            list.add(HoleDecoder.decode(c));
        }
        c.close();
        Logs.e("LocalDao", "getHoleList() 사이즈 = " + list.size());

        return list;
    }

    // /////////////////////////////////////
    // ///////// hole_TABLE end /////////
    // /////////////////////////////////////

    // /////////////////////////////////////
    // ///////// DATA_TABLE start ///////////
    // /////////////////////////////////////
    // 테이블 생성
    protected void createDataTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createDataTable");
        try {
            // DataSchema supplies the CREATE statement for tbl_data; a failure is only printed.
            db.execSQL(DataSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates tbl_temp_data; onUpgrade drops it along with the others, but deleteAll does not
     * include it.
     */
    protected void createTempDataTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createDataTable");
        try {
            db.execSQL(TempDataSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one reading; tbl_current is not refreshed here, and insertCurrentLatest rebuilds it
     * from tbl_data when called.
     */
    public long insertData(DataBean bean) {
        long id = 0;
        db.beginTransaction();
        try {
            id = db.insert("tbl_data", null,
                    DataEncoder.encode(bean));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        LogUtil.d("LocalDao", TAG + "insertData() id=" + id + "//bean="
                + bean);
        return id;
    }

    // 업데이트
    public void updateData(DataBean bean) {
        // Rows changed, logged only; 0 means no row had the bean's id or the update threw.
        int size = 0;
        try {
            db.beginTransaction();
            size = db.update(
                    "tbl_data",
                    DataEncoder.encode(bean),
                    "_id=" + bean.getId(), null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();

        LogUtil.d("LocalDao", TAG + "updateHole() id="
                + bean.getId() + "//size=" + size + "//bean="
                + bean);
    }

    /**
     * Only hole_id is matched, with no site_id check, so every reading carrying this hole id is
     * removed.
     */
    public boolean deleteDataFromHole(long holeId) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_data";
            String whereClause = "hole_id=?";
            String[] whereArgs = { String.valueOf(holeId) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * Removes every reading of the site across all its holes in one delete.
     */
    public boolean deleteDataFromSite(long siteId) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_data";
            String whereClause = "site_id=?";
            String[] whereArgs = { String.valueOf(siteId) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * Works on tbl_current, not tbl_data: removes every current entry carrying this hole id.
     */
    public boolean deleteCurrentDataFromHole(long holeId) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_current";
            String whereClause = "hole_id=?";
            String[] whereArgs = { String.valueOf(holeId) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * Removes every current entry of the site in tbl_current.
     */
    public boolean deleteCurrentDataFromSite(long siteId) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_current";
            String whereClause = "site_id=?";
            String[] whereArgs = { String.valueOf(siteId) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * All three values must match, so an _id that belongs to another site or hole removes nothing
     * and returns false.
     */
    public boolean deleteCurrentData(long siteId, long holeId, long id) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_current";
            String whereClause = "site_id=? AND "
                    + "hole_id=? AND "
                    + "_id=?";
            String[] whereArgs = { String.valueOf(siteId),
                    String.valueOf(holeId), String.valueOf(id) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * date must equal the stored text exactly; a null date makes the bind throw, which is caught,
     * so the call returns false.
     */
    public boolean deleteCurrentData(long siteId, long holeId, String date) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_current";
            String whereClause = "site_id=? AND "
                    + "hole_id=? AND "
                    + "date=?";
            String[] whereArgs = { String.valueOf(siteId),
                    String.valueOf(holeId), date };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * Matches the whole stored date text, whereas insertCurrentLatest groups readings by day
     * string, so a date that differs only in time of day is not removed.
     */
    public boolean deleteData(long siteId, long holeId, String date) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_data";
            String whereClause = "site_id=? AND "
                    + "hole_id=? AND "
                    + "date=?";
            String[] whereArgs = { String.valueOf(siteId),
                    String.valueOf(holeId), date };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * Readings of one site/hole pair, in no set order; each row is also written to the debug log.
     */
    public ArrayList<DataBean> getDataList(Long sId, Long hId) {
        String selection = "site_id=? AND "
                + "hole_id=?";
        String[] selectionArgs = { String.valueOf(sId), String.valueOf(hId) };
        Cursor c = db.query("tbl_data", null, selection,
                selectionArgs, null, null, null);
        ArrayList<DataBean> list = new ArrayList<DataBean>();
        while (c.moveToNext()) {
            list.add(DataDecoder.decode(c));

            Log.d("dao_get_data", DataDecoder.decode(c).toString());
        }
        c.close();

        return list;
    }

    /**
     * The same rows, sorted by stored date in descending order; insertCurrentLatest relies on this
     * order to meet the newest reading first.
     */
    public ArrayList<DataBean> getDataListSorted(Long sId, Long hId) {
        String selection = "site_id=? AND "
                + "hole_id=?";
        String[] selectionArgs = { String.valueOf(sId), String.valueOf(hId) };
        Cursor c = db.query("tbl_data", null, selection,
                selectionArgs, null, null, "date DESC");
        ArrayList<DataBean> list = new ArrayList<DataBean>();
        while (c.moveToNext()) {
            list.add(DataDecoder.decode(c));

            Log.d("dao_get_data", DataDecoder.decode(c).toString());
        }
        c.close();

        return list;
    }

    /**
     * Every reading of every site and hole, in no set order.
     */
    public ArrayList<DataBean> getDataList() {
        Cursor c = db.query("tbl_data", null, null, null,
                null, null, null);
        ArrayList<DataBean> list = new ArrayList<DataBean>();
        while (c.moveToNext()) {
            list.add(DataDecoder.decode(c));
        }
        c.close();

        return list;
    }

    // /////////////////////////////////////
    // ///////// DATA_TABLE end /////////
    // /////////////////////////////////////

    // /////////////////////////////////////
    // ///////// Mail_TABLE start ///////////
    // /////////////////////////////////////
    // 테이블 생성
    protected void createMailTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createMailTable");
        try {
            // MailSchema supplies the CREATE statement; a failure is only printed.
            db.execSQL(MailSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 if insert throws, -1 if SQLite rejects the row, otherwise the new row id.
     */
    public long insertMail(MailBean bean) {
        long id = 0;
        db.beginTransaction();
        try {
            id = db.insert("tbl_mail", null,
                    MailEncoder.encode(bean));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        LogUtil.d("LocalDao", TAG + "insertMail() id=" + id + "//bean="
                + bean);
        return id;
    }

    // 업데이트
    public void updateMail(MailBean bean) {
        // Rows changed, logged only; 0 means no row had the bean's id or the update threw.
        int size = 0;
        try {
            db.beginTransaction();
            size = db.update(
                    "tbl_mail",
                    MailEncoder.encode(bean),
                    "_id=" + bean.getId(), null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();

        LogUtil.d("LocalDao", TAG + "updateHole() id="
                + bean.getId() + "//size=" + size + "//bean="
                + bean);
    }

    /**
     * Clears the whole mail table, since there is no per-row delete; returns false when the table
     * was already empty or the delete threw.
     */
    public boolean deleteMail() {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_mail";
            affectedRow = db.delete(table, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * Every mail row, in no set order.
     */
    public ArrayList<MailBean> getMailList() {
        Cursor c = db.query("tbl_mail", null, null, null,
                null, null, null);
        ArrayList<MailBean> list = new ArrayList<MailBean>();
        while (c.moveToNext()) {
            list.add(MailDecoder.decode(c));
        }
        c.close();

        return list;
    }

    // /////////////////////////////////////
    // ///////// Mail_TABLE end /////////
    // /////////////////////////////////////

    // /////////////////////////////////////
    // ///////// User_TABLE start ///////////
    // /////////////////////////////////////
    // 테이블 생성
    protected void createUserTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createUserTable");
        try {
            // UserSchema supplies the CREATE statement; a failure is only printed.
            db.execSQL(UserSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing here checks for an existing row, so several user rows can build up; deleteUser
     * removes them all at once.
     */
    public long insertUser(UserBean bean) {
        long id = 0;
        db.beginTransaction();
        try {
            id = db.insert("tbl_user", null,
                    UserEncoder.encode(bean));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        LogUtil.d("LocalDao", TAG + "insertUser() id=" + id + "//bean="
                + bean);
        return id;
    }

    /**
     * Every user row, in no set order; empty when no user has been inserted.
     */
    public ArrayList<UserBean> getUserList() {
        Cursor c = db.query("tbl_user", null, null, null,
                null, null, null);
        ArrayList<UserBean> list = new ArrayList<UserBean>();
        while (c.moveToNext()) {
            list.add(UserDecoder.decode(c));
        }
        c.close();
        return list;
    }

    /**
     * Empties tbl_user; false when it was already empty or the delete threw.
     */
    public boolean deleteUser() {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_user";
            affectedRow = db.delete(table, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    // /////////////////////////////////////
    // ///////// User_TABLE end /////////
    // /////////////////////////////////////

    // /////////////////////////////////////
    // ///////// Initial_TABLE start ///////////
    // /////////////////////////////////////
    // 테이블 생성
    protected void createInitialTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createInitialTable");
        try {
            // InitialSchema supplies the CREATE statement; a failure is only printed.
            db.execSQL(InitialSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No existing initial for the pair is replaced; getInitial reads only one match, so with
     * several rows for a pair, which one it sees is not fixed.
     */
    public long insertInitial(InitialBean bean) {
        long id = 0;
        db.beginTransaction();
        try {
            id = db.insert("tbl_initial", null,
                    InitialEncoder.encode(bean));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        LogUtil.d("LocalDao", TAG + "insertInitial() id=" + id
                + "//bean=" + bean);
        return id;
    }

    /**
     * Returns the first tbl_initial row for the pair, or null; insertCurrentLatest uses its date
     * as the day at which to stop.
     */
    public InitialBean getInitial(long siteId, long holeId) {
        InitialBean bean = null;
        String selection = "site_id=? AND "
                + "hole_id=?";
        String[] selectionArgs = { String.valueOf(siteId),
                String.valueOf(holeId) };
        Cursor c = db.query("tbl_initial", null, selection,
                selectionArgs, null, null, null);
        if (c == null) {
            return bean;
        }

        if (c.moveToFirst()) {
            bean = InitialDecoder.decode(c);
        }
        c.close();

        return bean;
    }

    /**
     * Every initial row across all sites and holes, in no set order.
     */
    public ArrayList<InitialBean> getInitialList() {
        Cursor c = db.query("tbl_initial", null, null, null,
                null, null, null);
        ArrayList<InitialBean> list = new ArrayList<InitialBean>();
        while (c.moveToNext()) {
            list.add(InitialDecoder.decode(c));

        }
        c.close();
        return list;
    }

    /**
     * Removes every initial row of the pair; after this, insertCurrentLatest has no stopping day
     * for it.
     */
    public boolean deleteInitial(long siteId, long holeId) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_initial";
            String whereClause = "site_id=? AND "
                    + "hole_id=?";
            String[] whereArgs = { String.valueOf(siteId),
                    String.valueOf(holeId) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    // /////////////////////////////////////
    // ///////// Initial_TABLE end /////////
    // /////////////////////////////////////

    // /////////////////////////////////////
    // /////////// Current start /////////
    // /////////////////////////////////////
    // 테이블 생성
    protected void createCurrentTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createCurrentTable");
        try {
            // CurrentSchema supplies the CREATE statement; a failure is only printed.
            db.execSQL(CurrentSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * COUNT(*) yields exactly one row, so the loop body runs once; on any exception the count
     * stays 0, which insertCurrent then reads as room for more entries.
     */
    public int getCurrentCount(long siteId, long holeId) {
        int count = 0;
        try {
            String[] selectionArgs = { String.valueOf(siteId),
                    String.valueOf(holeId) };
            Cursor c = db
                    .rawQuery(
                            "SELECT COUNT(*) FROM tbl_current WHERE site_id=? AND hole_id=?",
                            selectionArgs);
            while (c.moveToNext()) {
                count = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Returns 0 without writing when the pair already has 8 or more entries, the same value an
     * insert that threw returns; the count and the insert are not in one transaction.
     */
    public long insertCurrent(CurrentBean bean) {
        long id = 0;

        // at most 8 current entries per site/hole
        if (getCurrentCount(bean.getSiteId(), bean.getHoleId()) >= 8) {
            // For example, with 8 rows already stored for the pair, a ninth call returns here.
            return 0;
        }

        db.beginTransaction();
        try {
            id = db.insert("tbl_current", null,
                    CurrentEncoder.encode(bean));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        LogUtil.d("LocalDao", TAG + "insertCurrent() id=" + id
                + "//bean=" + bean);
        return id;
    }

    /**
     * Rebuilds tbl_current for one site/hole from tbl_data. It takes readings newest first and
     * keeps one entry per distinct day. It stops at the day of the initial reading or after 8
     * entries, whichever comes first. The return value is always 0. With no tbl_initial row for
     * the pair, each day becomes an entry, up to 8.
     */
    public long insertCurrentLatest(CurrentBean bean) {
        // Never reassigned, so the method returns 0.
        long id = 0;

        long siteId = bean.getSiteId();
        long holeId = bean.getHoleId();

        // Read once, before the delete; the rebuild never touches tbl_initial.
        InitialBean initialBean = getInitial(siteId, holeId);

        // Clearing first makes the rebuild replace the earlier entries instead of adding to them,
        // and lets getCurrentCount start from 0.
        deleteCurrent(siteId, holeId); // 값을 가져오기 전에 모두 지움.

        // Newest first, so the first reading met for a day is the latest one of that day, and its
        // date and direction become that day's entry.
        List<DataBean> datas = getDataListSorted(siteId, holeId);
        String dateTemp = ""; // 날짜가 연속되는지 확인용

        for (int i = 0; i < datas.size(); i++) {
            DataBean dataBean = datas.get(i);

            Log.d("localdao", dataBean.toString());

            // The loop stops at the first reading on the initial's day, so that day and every
            // reading listed after it are left out; for example, an initial on day D with readings
            // on D+2, D+1, D and D-1 gives entries for D+2 and D+1 only.
            if (initialBean != null && FileUtils.toDefaultDateString(dataBean.getDate()).equals(
                    FileUtils.toDefaultDateString(initialBean.getDate()))) {
                break;
            }

            // Re-reads the count from the table on each pass rather than counting locally, so the
            // cap is the same one insertCurrent applies; for example, after 8 days have been
            // inserted, the ninth distinct day ends the loop.
            if (getCurrentCount(siteId, holeId) >= 8) {
                break;
            }

            // Only a change of day string creates an entry; with the list sorted by date, readings
            // of one day sit next to each other, so each day yields one entry.
            if (!FileUtils.toDefaultDateString(dateTemp).equals(
                    FileUtils.toDefaultDateString(dataBean.getDate()))) {
                dateTemp = FileUtils.toDefaultDateString(dataBean.getDate());
                CurrentBean cBeanTemp = new CurrentBean();

                cBeanTemp.setHoleId(holeId);
                cBeanTemp.setSiteId(siteId);
                // The entry keeps the full date of that day's newest reading, not the day string
                // used for grouping.
                cBeanTemp.setDate(dataBean.getDate());
                cBeanTemp.setDirection(dataBean.getDirection());

                // Its return value is not checked; the count check on the next pass is what ends
                // the loop at the cap.
                insertCurrent(cBeanTemp);
            }
        }

        return id;
    }

    /**
     * Newest first, the same order insertCurrentLatest inserts in; at most 8 rows per pair when
     * entries are added only through insertCurrent.
     */
    public ArrayList<CurrentBean> getCurrentList(long siteId, long holeId) {
        String selection = "site_id=? AND "
                + "hole_id=?";
        String[] selectionArgs = { String.valueOf(siteId),
                String.valueOf(holeId) };
        Cursor c = db.query("tbl_current", null, selection,
                selectionArgs, null, null, "date DESC");
        ArrayList<CurrentBean> list = new ArrayList<CurrentBean>();
        while (c.moveToNext()) {
            list.add(CurrentDecoder.decode(c));
        }
        c.close();
        return list;
    }

    /**
     * Every current entry of every pair, in no set order.
     */
    public ArrayList<CurrentBean> getCurrentList() {
        Cursor c = db.query("tbl_current", null, null, null,
                null, null, null);
        ArrayList<CurrentBean> list = new ArrayList<CurrentBean>();
        while (c.moveToNext()) {
            list.add(CurrentDecoder.decode(c));
        }
        c.close();

        return list;
    }

    /**
     * Called by insertCurrentLatest before a rebuild; removes every entry of the pair and returns
     * true when at least one existed.
     */
    public boolean deleteCurrent(long siteId, long holeId) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_current";
            String whereClause = "site_id=? AND "
                    + "hole_id=?";
            String[] whereArgs = { String.valueOf(siteId),
                    String.valueOf(holeId) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    // /////////////////////////////////////
    // /////////// scale start /////////
    // /////////////////////////////////////
    protected void createScaleTable(SQLiteDatabase db) {
        LogUtil.d("LocalDao", "createScaleTable");
        try {
            // ScaleSchema supplies the CREATE statement; a failure is only printed.
            db.execSQL(ScaleSchema.creatTableQuery());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No existing scale for the pair is checked or replaced; getScale then reads only one of the
     * matching rows.
     */
    public long insertScale(ScaleBean bean) {
        long id = 0;
        db.beginTransaction();
        try {
            id = db.insert("tbl_scale", null,
                    ScaleEncoder.encode(bean));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        LogUtil.d("LocalDao", TAG + "insertScale() id=" + id + "//bean="
                + bean);
        return id;
    }

    /**
     * First tbl_scale row for the pair, or null when none exists.
     */
    public ScaleBean getScale(long siteId, long holeId) {
        ScaleBean bean = null;
        String selection = "site_id=? AND "
                + "hole_id=?";
        String[] selectionArgs = { String.valueOf(siteId),
                String.valueOf(holeId) };
        Cursor c = db.query("tbl_scale", null, selection,
                selectionArgs, null, null, null);
        if (c == null) {
            return bean;
        }

        if (c.moveToFirst()) {
            bean = ScaleDecoder.decode(c);
        }
        c.close();

        return bean;
    }

    /**
     * Removes every scale row of the pair, so a later insertScale leaves a single row for getScale
     * to read.
     */
    public boolean deleteScale(long siteId, long holeId) {
        int affectedRow = 0;
        db.beginTransaction();
        try {
            String table = "tbl_scale";
            String whereClause = "site_id=? AND "
                    + "hole_id=?";
            String[] whereArgs = { String.valueOf(siteId),
                    String.valueOf(holeId) };
            affectedRow = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return (affectedRow != 0) ? true : false;
    }

    /**
     * Empties eight tables but keeps the schema and tbl_temp_data; the deletes run with no
     * transaction and no catch, so if one throws, the tables before it are already empty and the
     * exception reaches the caller.
     */
    public void deleteAll() {
        db.delete("tbl_site", null, null);
        db.delete("tbl_hole", null, null);
        db.delete("tbl_data", null, null);
        db.delete("tbl_mail", null, null);
        db.delete("tbl_user", null, null);
        db.delete("tbl_initial", null, null);
        db.delete("tbl_current", null, null);
        db.delete("tbl_scale", null, null);
        LogUtil.d("LocalDao", "deleteAll");
    }
}
