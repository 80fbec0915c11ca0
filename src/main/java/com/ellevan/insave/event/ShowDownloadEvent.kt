/*
 * Empty event, posted by HomeFragment when its comment row is tapped.
 */
package com.ellevan.insave.event

class ShowDownloadEvent
