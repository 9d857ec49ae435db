/*
 * Keeps one lazily built, synchronized instance of a LocalGameListMgr made with the name "h5game",
 * and forwards games to its addGame.
 */
package com.prinorio.ui.datamgr;

import com.prinorio.beans.GameBean;

/** The H5 games the user has played, the latest first. */
public class MyH5GameDataMgr extends LocalGameListMgr {

    private static MyH5GameDataMgr instance;

    private MyH5GameDataMgr() {
        super("h5game");
    }

    /**
     * Calling this at start-up only forces the single instance to be built before its first real
     * use.
     */
    public static synchronized void initMyH5GameDataMgr() {
        getInstance();
    }

    public static synchronized MyH5GameDataMgr getInstance() {
        if (instance == null) {
            instance = new MyH5GameDataMgr();
        }
        return instance;
    }

    public void addMyH5Game(GameBean game) {
        // A null game is dropped quietly, so addGame never gets null from here.
        if (game != null) {
            addGame(game);
        }
    }
}
