/*
 * Holds the rounded progress that onSeeking receives. It has no setters, and only classes in this
 * package can create one.
 */
package com.melrirex.project628x9.widget.tickseekbar;

/**
 * 拖动中的进度信息
 */
public class SeekParams {
    private final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
