/*
 * Seven priority levels, UI ones declared before the background ones.
 */
package com.zenvono.sdk.support.download.task;

public enum Priority {
	UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW
}
