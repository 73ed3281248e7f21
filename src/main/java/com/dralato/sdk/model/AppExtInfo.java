package com.dralato.sdk.model;

/**
 * The game's extra information from the SDK server (game/extinfo).
 */
public class AppExtInfo {
	public String downloadUrl;
	public String updatedesc;
	/** 1: the game must update. */
	public int updatestatus;
	public String phone;
	public String qq;
}
