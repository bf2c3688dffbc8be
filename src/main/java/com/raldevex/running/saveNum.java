/*
 * Holds one float value, starting at 0, behind a plain setter and getter.
 */
package com.raldevex.running;

public class saveNum {
	private float curNum = 0.00f;

	public void setCurNum(float curNum) {
		this.curNum = curNum;
	}

	public float getCurNum() {
		return curNum;
	}
}
