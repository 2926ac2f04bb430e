/*
 * Stand-in for Google Mobile Ads' AdMob adapter, which no registry serves here: the key that
 * network extras are given under.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
