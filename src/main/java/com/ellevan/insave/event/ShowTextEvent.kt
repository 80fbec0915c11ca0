/*
 * Event that carries one mutable show flag to its subscribers.
 */
package com.ellevan.insave.event

class ShowTextEvent(var show: Boolean)
