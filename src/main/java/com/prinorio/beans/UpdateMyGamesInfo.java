package com.prinorio.beans;

import com.prinorio.net.AbstractNetData;

import java.util.ArrayList;

/** The installed games the server found with an update, pirated, to replace or with gifts. */
public class UpdateMyGamesInfo extends AbstractNetData {
	public ArrayList<GameBean> updateGames = new ArrayList<GameBean>();
	public ArrayList<GameBean> pirateGames = new ArrayList<GameBean>();
	public ArrayList<GameBean> replaceGames = new ArrayList<GameBean>();
	public ArrayList<GameBean> giftGames = new ArrayList<GameBean>();

	public void addUpdateGame(GameBean game) {
		updateGames.add(game);
	}

	public void addPirateGame(GameBean game) {
		pirateGames.add(game);
	}

	public void addReplaceGame(GameBean game) {
		replaceGames.add(game);
	}

	public void addGiftGames(GameBean game) {
		giftGames.add(game);
	}
}
