/*
 * Holds one leaderboard row's name, distance text, rank text and image resource id, as public
 * mutable fields.
 */
package com.raldevex.rank;

public class RankItem{
	public String name;
	public String distance;
	public String rank;
	public int imageID;
	
	public RankItem(String name,String distance,String rank,int imageID) {
		super();
		this.imageID=imageID;
		this.name=name;
		this.distance=distance;
		this.rank=rank;
	}
}
