/*
 * Builds a fresh TimingExitJob when the job library asks for TimingExitJob.TAG.
 */
package com.dorvidex.taoke.utils.Job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * @description JobServices
 */

public class JobZJCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag){
            case TimingExitJob.TAG:
                return new TimingExitJob();
            default:
                // Returning null tells the job library that this creator does not handle the tag.
                return null;
        }
    }
}
