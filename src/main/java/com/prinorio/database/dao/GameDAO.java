/*
 * A singleton SQLiteOpenHelper over one database with two tables: download, with one row per
 * package name, and local_game, with one row per list and key pair. Inserts use CONFLICT_REPLACE,
 * so saving an existing package or list/key pair replaces the whole row instead of failing.
 * insertGame writes a task whole, while the update methods change only rows that already exist;
 * getAllDownloadExeTask reads every row back, keyed by package. BaseApplication.appContext must be
 * set before getInstance is first called.
 */
package com.prinorio.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.download.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's game database: download tasks by package name, and the local game lists (my games,
 * favourites, H5 games) by list name and key. Games are kept as JSON.
 */
public class GameDAO extends SQLiteOpenHelper {

    private static final String DB_NAME = "games.db";
    private static final String T_DOWNLOAD = "download";
    private static final String T_LOCAL = "local_game";

    private static GameDAO instance;

    public static synchronized GameDAO getInstance() {
        if (instance == null) {
            instance = new GameDAO(BaseApplication.appContext);
        }
        return instance;
    }

    private GameDAO(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The game column holds the GameBean as JSON; position and total are byte counts of the
        // download.
        db.execSQL("CREATE TABLE " + T_DOWNLOAD + " (pkg TEXT PRIMARY KEY, game TEXT, state INTEGER,"
                + " position INTEGER, total INTEGER, flag INTEGER, pkg_type INTEGER, load_url TEXT)");
        db.execSQL("CREATE TABLE " + T_LOCAL + " (list TEXT, gkey TEXT, game TEXT, time INTEGER,"
                + " PRIMARY KEY (list, gkey))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * total comes from the game's gameSize, not from the task's progress.
     */
    public void insertGame(DownloadTask task) {
        ContentValues values = runValues(task);
        values.put("pkg", task.loadGame.gamePkgName);
        values.put("game", JSON.toJSONString(task.loadGame));
        values.put("total", task.loadGame.gameSize);
        values.put("pkg_type", task.pkgType);
        values.put("load_url", task.loadUrl);
        getWritableDatabase().insertWithOnConflict(T_DOWNLOAD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The whole task, after its game was replaced. */
    public void updateGame(DownloadTask task) {
        insertGame(task);
    }

    /** Flags, state and position: what a start or pause changes. */
    public void updateGameFlag(DownloadTask task) {
        update(task.loadGame.gamePkgName, runValues(task));
    }

    /**
     * Like every update here, this changes nothing when no row has this package.
     */
    public void updateState(String pkgName, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        update(pkgName, values);
    }

    public void updateDownloadSize(String pkgName, long curSize, long totalSize) {
        ContentValues values = new ContentValues();
        values.put("position", curSize);
        values.put("total", totalSize);
        update(pkgName, values);
    }

    public void deleteData(String pkgName) {
        getWritableDatabase().delete(T_DOWNLOAD, "pkg=?", new String[]{pkgName});
    }

    /** Tasks that were receiving bytes when the app stopped come back paused. */
    public HashMap<String, DownloadTask> getAllDownloadExeTask() {
        HashMap<String, DownloadTask> tasks = new HashMap<>();
        try (Cursor c = getReadableDatabase().query(T_DOWNLOAD, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                DownloadTask task = readTask(c);
                tasks.put(task.loadGame.gamePkgName, task);
            }
        }
        return tasks;
    }

    private DownloadTask readTask(Cursor c) {
        DownloadTask task = new DownloadTask();
        task.loadGame = JSON.parseObject(c.getString(c.getColumnIndexOrThrow("game")), GameBean.class);
        int state = c.getInt(c.getColumnIndexOrThrow("state"));
        // A stored state of 3 is read back as 4; every other state is kept as stored.
        task.gameDownloadState = state == 3 ? 4 : state;
        task.loadFlag = c.getInt(c.getColumnIndexOrThrow("flag"));
        task.pkgType = c.getInt(c.getColumnIndexOrThrow("pkg_type"));
        task.loadUrl = c.getString(c.getColumnIndexOrThrow("load_url"));
        // The argument order is total first, then position.
        task.setDownloadSize(c.getLong(c.getColumnIndexOrThrow("total")),
                c.getLong(c.getColumnIndexOrThrow("position")));
        return task;
    }

    /**
     * The columns shared by insertGame and updateGameFlag.
     */
    private ContentValues runValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("state", task.gameDownloadState);
        values.put("position", task.gameDownloadPostion);
        values.put("flag", task.loadFlag);
        return values;
    }

    private void update(String pkgName, ContentValues values) {
        getWritableDatabase().update(T_DOWNLOAD, values, "pkg=?", new String[]{pkgName});
    }

    public void saveLocalGame(String list, String key, Object game) {
        ContentValues values = new ContentValues();
        values.put("list", list);
        values.put("gkey", key);
        values.put("game", JSON.toJSONString(game));
        // The time is set on every save, so saving an existing game again moves it to the front of
        // getLocalGames.
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(T_LOCAL, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteLocalGame(String list, String key) {
        getWritableDatabase().delete(T_LOCAL, "list=? AND gkey=?", new String[]{list, key});
    }

    /** The games of one list, the latest saved first. */
    public <T> ArrayList<T> getLocalGames(String list, Class<T> cls) {
        ArrayList<T> games = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(T_LOCAL, new String[]{"game"}, "list=?",
                new String[]{list}, null, null, "time DESC, rowid DESC")) {
            while (c.moveToNext()) {
                // Each row is parsed into cls, which should match the type that was saved under
                // this list.
                games.add(JSON.parseObject(c.getString(0), cls));
            }
        }
        return games;
    }
}
