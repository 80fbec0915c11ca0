// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
// Only passed as a class to PlayerFactory.setPlayManager.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
    public Exo2PlayerManager() {
    }
}
