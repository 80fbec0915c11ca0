/*
 * Empty event. On arrival HomeFragment clears its app-open-ad-visible flag.
 */
package com.ellevan.insave.event

class AppOpenHiddenEvent
