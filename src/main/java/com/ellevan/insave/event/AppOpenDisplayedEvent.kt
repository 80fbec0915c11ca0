/*
 * Empty event. On arrival HomeFragment marks an app-open ad as visible.
 */
package com.ellevan.insave.event

class AppOpenDisplayedEvent
