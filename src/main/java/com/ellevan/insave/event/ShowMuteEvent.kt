/*
 * Event that carries one mutable mute flag to its subscribers.
 */
package com.ellevan.insave.event

class ShowMuteEvent(var mute: Boolean)
