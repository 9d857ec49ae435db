package com.prinorio.ui.datamgr;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.UpdateMyGamesInfo;
import com.prinorio.local.datasource.mygame.MyGameBean;
import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.net.NetSourceListener;
import com.prinorio.net.datasource.gameversion.UpdateGameVersionCodeNetSource;
import com.prinorio.threads.SQLSingleThreadExcutor;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Brings "my games" up at start-up and asks the server about the installed ones: those whose
 * signature is not the center's package are marked pirated, and those with a newer version take
 * its version and download URL, so that their state offers the update.
 */
public class MyGamesDataManager {

    public static void initLocalGames() {
        SQLSingleThreadExcutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final MyGamesDataSource source = MyGamesDataSource.getInstance();
                source.loadGames();
                ArrayList<GameBean> installed = new ArrayList<>();
                for (MyGameBean game : source.getAllGames()) {
                    GameBean local = installedGame(game.gamePkgName);
                    if (local != null) {
                        installed.add(local);
                    }
                }
                new UpdateGameVersionCodeNetSource(new NetSourceListener<UpdateMyGamesInfo>() {
                    @Override
                    public void sendMessage(int code, UpdateMyGamesInfo info) {
                        if (code == 100 && info != null) {
                            source.markPirateGames(info.pirateGames);
                            source.markUpdateGames(info.updateGames);
                        }
                    }
                }).UpdateGamesVersionCode(installed);
            }
        });
    }

    /** The package as installed: its version code and the MD5 of its signature; null if absent. */
    private static GameBean installedGame(String pkgName) {
        try {
            PackageInfo info = BaseApplication.appContext.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            GameBean game = new GameBean();
            game.gamePkgName = pkgName;
            game.gameVersionCode = info.versionCode;
            if (info.signatures != null && info.signatures.length > 0) {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
                game.gameHashcode = String.format("%032x", new BigInteger(1, md5));
            }
            return game;
        } catch (Exception e) {
            return null;
        }
    }
}
