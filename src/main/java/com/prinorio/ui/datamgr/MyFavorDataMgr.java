/*
 * Keeps the "favor" list through one lazily created instance. initMyFavorDataMgr only creates that
 * instance, which starts the database load early.
 */
package com.prinorio.ui.datamgr;

import com.prinorio.beans.GameBean;

/** The user's favourite games. */
public class MyFavorDataMgr extends LocalGameListMgr {

    private static MyFavorDataMgr instance;

    private MyFavorDataMgr() {
        super("favor");
    }

    public static synchronized void initMyFavorDataMgr() {
        getInstance();
    }

    public static synchronized MyFavorDataMgr getInstance() {
        if (instance == null) {
            instance = new MyFavorDataMgr();
        }
        return instance;
    }

    public void addMyFavor(GameBean game) {
        addGame(game);
    }

    public void removeMyFavor(GameBean game) {
        // A null game is ignored.
        if (game != null) {
            removeGame(game);
        }
    }
}
