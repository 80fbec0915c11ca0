/*
 * Empty event. On arrival HomeFragment redraws the last download's thumbnail.
 */
package com.ellevan.insave.event

class RefreshHomeEvent
