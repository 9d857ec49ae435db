/*
 * Keeps one named list of games both in memory and in GameDAO. The constructor queues the load of
 * the saved list on SQLSingleThreadExcutor. addGame and removeGame change the in-memory list under
 * this object's lock, then write through the DAO on the caller's thread. Each change posts a copy
 * of the list to the listener on the main thread.
 */
package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.beans.GameBean;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.threads.SQLSingleThreadExcutor;

import java.util.ArrayList;

/** A list of games kept in the database by game code, the latest added first. */
abstract class LocalGameListMgr {

    /** Told on the main thread when the list changes. */
    public interface OnGamesChangedListener {
        void onGamesChanged(ArrayList<GameBean> games);
    }

    private final String list;
    /**
     * Guarded by this object's monitor, because the loader thread and callers both touch it.
     */
    private final ArrayList<GameBean> games = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGamesChangedListener listener;

    LocalGameListMgr(String list) {
        this.list = list;
        SQLSingleThreadExcutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<GameBean> saved = GameDAO.getInstance().getLocalGames(LocalGameListMgr.this.list, GameBean.class);
                synchronized (LocalGameListMgr.this) {
                    games.addAll(saved);
                }
                notifyChanged();
            }
        });
    }

    /**
     * Returns a copy, so callers and listeners cannot change the kept list.
     */
    public synchronized ArrayList<GameBean> getGames() {
        return new ArrayList<>(games);
    }

    public void setOnGamesChangedListener(OnGamesChangedListener listener) {
        this.listener = listener;
    }

    protected void addGame(GameBean game) {
        synchronized (this) {
            // Dropping any entry with the same code first means a re-added game moves to the front
            // instead of appearing twice.
            removeFromList(game.gameCode);
            games.add(0, game);
        }
        GameDAO.getInstance().saveLocalGame(list, game.gameCode, game);
        notifyChanged();
    }

    protected void removeGame(GameBean game) {
        synchronized (this) {
            removeFromList(game.gameCode);
        }
        GameDAO.getInstance().deleteLocalGame(list, game.gameCode);
        notifyChanged();
    }

    private void removeFromList(String gameCode) {
        // Walks backwards so that a removal does not skip the next entry; codes [A, B, A] minus A
        // leave [B]. Entries with a null code never match.
        for (int i = games.size() - 1; i >= 0; i--) {
            if (games.get(i).gameCode != null && games.get(i).gameCode.equals(gameCode)) {
                games.remove(i);
            }
        }
    }

    private void notifyChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so a listener set after a change still
                // receives it.
                if (listener != null) {
                    listener.onGamesChanged(getGames());
                }
            }
        });
    }
}
