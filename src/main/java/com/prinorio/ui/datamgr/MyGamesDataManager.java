package com.prinorio.ui.datamgr;

import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.threads.SQLSingleThreadExcutor;

/** Brings "my games" up at start-up. */
public class MyGamesDataManager {

    public static void initLocalGames() {
        SQLSingleThreadExcutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MyGamesDataSource.getInstance().loadGames();
            }
        });
    }
}
