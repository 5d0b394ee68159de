/*
 * Contract through which a button reports which on-screen control was clicked.
 */
package com.callevex;

public interface ButtonCallback {
	public void clicked(PlayScreen.ButtonId buttonId);
}
