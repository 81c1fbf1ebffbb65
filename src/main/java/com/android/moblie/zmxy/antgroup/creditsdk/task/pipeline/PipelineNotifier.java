/*
 * Passes a ready signal to the owning pipeline, starting the next queued task only while running
 * is set.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

class PipelineNotifier implements PipelineListener {
    final TaskPipeline pipeline;

    PipelineNotifier(TaskPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void onReady() {
        if (pipeline.running) {
            pipeline.runNext();
        }
    }
}
