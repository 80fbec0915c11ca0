/*
 * Empty event. HomeFragment shows its ready interstitial or loads one.
 */
package com.ellevan.insave.event

class ShowDetailAdEvent
