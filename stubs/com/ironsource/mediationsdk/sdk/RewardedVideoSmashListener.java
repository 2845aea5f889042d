// Stand-in for ironSource's mediation SDK (the host).
package com.ironsource.mediationsdk.sdk;

public interface RewardedVideoSmashListener {
}
