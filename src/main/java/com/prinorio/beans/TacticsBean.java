/*
 * Holds a game guide's code, title and URL copied from a network Tactics; a null Tactics, like the
 * empty constructor, leaves all three null.
 */
package com.prinorio.beans;

import com.prinorio.net.beans.Tactics;

import java.io.Serializable;

/** A game guide, opened in the tactics screen. */
public class TacticsBean implements Serializable {
	public String tacticsCode;
	public String tacticsTitle;
	public String tacticsUrl;

	public TacticsBean() {
	}

	public TacticsBean(Tactics tactics) {
		if (tactics == null)
			return;
		tacticsCode = tactics.getTacticsCode();
		tacticsTitle = tactics.getTacticsTitle();
		tacticsUrl = tactics.getTacticsUrl();
	}
}
