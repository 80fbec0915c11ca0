/*
 * Empty event. On arrival HomeFragment checks the clipboard for a link.
 */
package com.ellevan.insave.event

class AppResumeEvent
