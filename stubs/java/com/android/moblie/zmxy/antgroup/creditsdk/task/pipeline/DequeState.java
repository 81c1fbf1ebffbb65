// Stand-in for the credit SDK's deque state (what CircularDeque keeps to tell empty from full).
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

/** Empty and Full both have head == tail; Normal is anything in between. */
public enum DequeState {
	Empty, Normal, Full
}
