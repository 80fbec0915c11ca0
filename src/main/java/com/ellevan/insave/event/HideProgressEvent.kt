/*
 * Event object holding a mutable error message string given at construction.
 */
package com.ellevan.insave.event

class HideProgressEvent(var errMsg: String) {
}
