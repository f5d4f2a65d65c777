/*
 * Keeps a search history of words in a local SQLite table, one row per word with a type and a
 * time. Every read and write method first calls openDatabase, which opens the connection only when
 * none is open, so callers need no setup step. The connection sits in a static field, so all
 * DBHelper instances share it, and closeDb affects every one of them.
 */
package com.renbezo.you.dao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renbezo.you.dao.modle.History;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
    public static final String DB_DBNAME = "youdao";
    public static final String DB_TABLENAME = "history";
    public static final int DB_VERSION = 2;
    private Context context = null;
    private MyDBHelper myDBHelper = null;
    private StringBuffer tableCreate = null;
    /**
     * Shared by every instance; null means no connection is open yet or closeDb ran last.
     */
    public static SQLiteDatabase db = null;

    public DBHelper(Context context) {
        this.context = context;
    }

    //打开数据库
    public void openDatabase() {
        if (db == null) {
            myDBHelper = new MyDBHelper(context, DB_DBNAME, DB_VERSION);
            // Opening writable makes the helper run onCreate on a new file or onUpgrade when the
            // stored version differs from DB_VERSION.
            db = myDBHelper.getWritableDatabase();
        }
    }

    public void closeDb() {
        if (db != null) {
            db.close();
            // Setting this back to null lets the next data call reopen the connection instead of
            // using a closed one.
            db = null;
        }
    }

    class MyDBHelper extends SQLiteOpenHelper {

        //只调用父类的构造方法
        public MyDBHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            tableCreate = new StringBuffer();
            tableCreate.append("create table ")
                    .append(DB_TABLENAME)
                    .append(" (")
                    .append("id integer primary key autoincrement,word text")
                    .append(",type int")
                    .append(",time long")
                    .append(")");
            db.execSQL(tableCreate.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change, for example from 1 to 2, drops the table, so all saved history
            // is lost before onCreate builds it again empty.
            String sqlString = "drop table if exists " + DB_TABLENAME;
            db.execSQL(sqlString);
            myDBHelper.onCreate(db);
        }
    }

    public void inster(History history) {
        openDatabase();
        String sql = "insert into " + DB_TABLENAME + "(word,type,time) values(?,?,?)";
        // The id is left out so the autoincrement key assigns it.
        db.execSQL(sql, new Object[]{history.getWord(), history.getType(), history.getSearchTime()});

    }

    public void delete() {
        openDatabase();
        String sql = "delete from " + DB_TABLENAME;
        db.execSQL(sql);
    }

    public List<History> findAll() {
        openDatabase();
        // Sorting by time descending puts the most recent search first.
        String sqlString = "select * from " + DB_TABLENAME + " order by time DESC";
        List<History> histories = new ArrayList<>();
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String word = cursor.getString(cursor.getColumnIndex("word"));
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            histories.add(new History(word, time, type, id));
        }
        cursor.close();
        return histories;
    }

    public void update(History history) {
        openDatabase();
        String sql = "update " + DB_TABLENAME + " set word=?,type=?,time=? where id=?";
        // The row is matched by id, so the History must carry an id read back from this table.
        db.execSQL(sql, new Object[]{history.getWord(), history.getType(), history.getSearchTime(), history.getId()});
    }

    public History findByWord(String word) {
        openDatabase();
        String sqlString = "select * from " + DB_TABLENAME + " where word=?";
        Cursor cursor = db.rawQuery(sqlString, new String[]{word});
        // Only the first matching row is returned if a word appears more than once, and null when
        // there is none.
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String words = cursor.getString(cursor.getColumnIndex("word"));
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            cursor.close();
            return new History(words, time, type, id);
        }
        cursor.close();
        return null;
    }
}
