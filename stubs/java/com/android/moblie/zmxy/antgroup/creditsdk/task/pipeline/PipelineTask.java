// Stand-in for the credit SDK's pipeline task type (what TaskPipeline queues and runs).
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

/** One unit of work that TaskPipeline hands to its executor. */
public interface PipelineTask extends Runnable {
}
