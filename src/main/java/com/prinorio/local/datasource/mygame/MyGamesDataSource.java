package com.prinorio.local.datasource.mygame;

import com.prinorio.beans.GameBean;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.download.AppManagerCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/** "My games": the games started from the center, by package name, kept in the database. */
public class MyGamesDataSource {

    /** Shown among my games. */
    public static final int FLAG_MYGAME = 1;
    /** The installed copy is not the center's own package. */
    public static final int FLAG_PIRATE = 2;

    private static final String LIST = "mygame";
    private static MyGamesDataSource instance;

    private final LinkedHashMap<String, MyGameBean> games = new LinkedHashMap<>();

    public static synchronized MyGamesDataSource getInstance() {
        if (instance == null) {
            instance = new MyGamesDataSource();
        }
        return instance;
    }

    public synchronized void loadGames() {
        games.clear();
        ArrayList<MyGameBean> saved = GameDAO.getInstance().getLocalGames(LIST, MyGameBean.class);
        for (int i = saved.size() - 1; i >= 0; i--) {
            games.put(saved.get(i).gamePkgName, saved.get(i));
        }
    }

    /** Records the game, or refreshes its record keeping the flags, and returns the record. */
    public synchronized MyGameBean addGame(GameBean game) {
        MyGameBean local = MyGameBean.copyOf(game);
        MyGameBean old = games.remove(game.gamePkgName);
        if (old != null) {
            local.mygameFlag = old.mygameFlag;
        }
        games.put(local.gamePkgName, local);
        GameDAO.getInstance().saveLocalGame(LIST, local.gamePkgName, local);
        return local;
    }

    public synchronized void setMygameFlag(MyGameBean game, int setFlags, int clearFlags) {
        game.mygameFlag = (game.mygameFlag | setFlags) & ~clearFlags;
        GameDAO.getInstance().saveLocalGame(LIST, game.gamePkgName, game);
    }

    public synchronized boolean isPirateGame(String pkgName) {
        MyGameBean game = games.get(pkgName);
        return game != null && (game.mygameFlag & FLAG_PIRATE) != 0;
    }

    public synchronized GameBean getGameByPkgName(String pkgName) {
        return games.get(pkgName);
    }

    /** True when the game is installed or recorded here. */
    public boolean mygamesContain(String pkgName) {
        synchronized (this) {
            if (games.containsKey(pkgName)) {
                return true;
            }
        }
        return AppManagerCenter.isAppExist(pkgName);
    }

    public synchronized ArrayList<MyGameBean> getAllGames() {
        return new ArrayList<>(games.values());
    }

    /** Flags the given games as pirated and clears the flag of the others. */
    public synchronized void markPirateGames(List<GameBean> pirates) {
        HashSet<String> pkgs = new HashSet<>();
        for (GameBean game : pirates) {
            pkgs.add(game.gamePkgName);
        }
        for (MyGameBean game : games.values()) {
            boolean pirate = pkgs.contains(game.gamePkgName);
            setMygameFlag(game, pirate ? FLAG_PIRATE : 0, pirate ? 0 : FLAG_PIRATE);
        }
    }

    /** Takes the newer version and download URL of the given games into their records. */
    public synchronized void markUpdateGames(List<GameBean> updates) {
        for (GameBean update : updates) {
            MyGameBean game = games.get(update.gamePkgName);
            if (game != null) {
                game.gameVersionCode = update.gameVersionCode;
                game.gameDownloadUrl = update.gameDownloadUrl;
                setMygameFlag(game, 0, 0);
            }
        }
    }

    /** The games flagged as my games, the latest started first. */
    public synchronized ArrayList<MyGameBean> getMyGames() {
        ArrayList<MyGameBean> list = new ArrayList<>();
        for (MyGameBean game : games.values()) {
            if ((game.mygameFlag & FLAG_MYGAME) != 0) {
                list.add(0, game);
            }
        }
        return list;
    }
}
