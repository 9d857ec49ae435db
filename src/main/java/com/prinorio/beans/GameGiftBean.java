package com.prinorio.beans;

import java.io.Serializable;

/** A gift (gift code pack) of a game. */
public class GameGiftBean implements Serializable {
}
