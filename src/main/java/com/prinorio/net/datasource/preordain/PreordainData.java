package com.prinorio.net.datasource.preordain;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.beans.GameSubscribeItem;

import java.util.List;

/**
 * One page of the games the user has preordered.
 */
public class PreordainData extends AbstractNetData {
	public List<GameSubscribeItem> result;
}
