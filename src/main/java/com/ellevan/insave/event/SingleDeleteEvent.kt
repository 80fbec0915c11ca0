/*
 * HomeFragment resets its last download to cover when sourceLink matches lastUrl.
 */
package com.ellevan.insave.event

import com.ellevan.insave.db.bean.InsContentBean

class SingleDeleteEvent(var cover: InsContentBean?, var sourceLink: String?)
