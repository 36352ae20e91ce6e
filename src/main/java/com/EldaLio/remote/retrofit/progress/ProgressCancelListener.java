/*
 * Single-method callback for a cancelled progress indicator; the implementer decides what
 * cancelling does.
 */
package com.EldaLio.remote.retrofit.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
