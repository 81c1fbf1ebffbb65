// Stand-in for the credit SDK's pipeline listener (what PipelineNotifier implements).
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

/** Told when the pipeline is ready for its next task. */
public interface PipelineListener {
	void onReady();
}
