/*
 * Pages through a game list by list code using the default list tag 0, and adds nothing to its
 * parent.
 */
package com.prinorio.net.datasource.gamesubject;

import com.prinorio.net.datasource.base.SimpleGamePageNetSource;

public class GameSubjectNetsrc extends SimpleGamePageNetSource {
	public GameSubjectNetsrc(String listCode) {
		super(listCode);
	}
}
