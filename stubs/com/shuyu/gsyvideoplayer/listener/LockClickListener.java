// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
