// Stand-in for the credit SDK's pipeline queue type (what CircularDeque implements).
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.util.Queue;

/** A queue of pipeline elements: offer/peek/poll/element/remove in first-in first-out order. */
public interface PipelineQueue<E> extends Queue<E> {
}
