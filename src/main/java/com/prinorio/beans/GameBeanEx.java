package com.prinorio.beans;

/** A game of the "necessary games" list. */
public class GameBeanEx extends GameBean {
}
