/*
 * Plain holder for one food record: name, weight text, time text and drawable ID.
 */
package com.raldevex.food;

public class Food {
	public int food_imageID;
	public String food_name,food_weight,time;
	public Food(String name,String weight,String time,int imageID){
		this.food_imageID=imageID;
		this.food_name=name;
		this.food_weight=weight;
		this.time=time;
	}
}
